package com.zalviria.sdk;

/**
 * A placeholder for a provider that is built later: objects built before it is set keep this one
 * and reach the real provider through it.
 */
public final class DelegateProvider<T> implements Provider<T> {
    private Provider<T> delegate;

    public void setDelegate(Provider<T> delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException();
        }
        if (this.delegate != null) {
            throw new IllegalStateException();
        }
        this.delegate = delegate;
    }

    @Override
    public T get() {
        if (delegate == null) {
            throw new IllegalStateException();
        }
        return delegate.get();
    }
}
