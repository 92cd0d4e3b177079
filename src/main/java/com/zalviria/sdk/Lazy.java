package com.zalviria.sdk;

/**
 * A value taken from its provider on the first get() and kept after that.
 */
public interface Lazy<T> {
    T get();
}
