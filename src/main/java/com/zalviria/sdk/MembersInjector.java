package com.zalviria.sdk;

/**
 * Fills the fields of an existing instance.
 */
public interface MembersInjector<T> {
    void injectMembers(T instance);
}
