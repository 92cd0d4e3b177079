package com.zalviria.sdk;

/**
 * A Provider that builds its value from a module.
 */
public interface Factory<T> extends Provider<T> {
}
