package com.zalviria.sdk;

/**
 * Memoizing wrappers: the wrapped provider is asked once, and its value is kept.
 */
public final class Providers {
    private static final Object UNSET = new Object();

    private Providers() {
    }

    /**
     * A provider that returns one instance for the life of the component.
     */
    public static <T> Provider<T> scoped(Provider<T> provider) {
        Preconditions.checkNotNull(provider);
        if (provider instanceof Memo) {
            return provider;
        }
        return new Memo<>(provider);
    }

    /**
     * A Lazy that asks the provider on its first get().
     */
    public static <T> Lazy<T> lazy(Provider<T> provider) {
        if (provider instanceof Lazy) {
            @SuppressWarnings("unchecked")
            final Lazy<T> lazy = (Lazy<T>) provider;
            return lazy;
        }
        return new Memo<>(Preconditions.checkNotNull(provider));
    }

    private static final class Memo<T> implements Provider<T>, Lazy<T> {
        private volatile Provider<T> provider;
        private volatile Object instance = UNSET;

        Memo(Provider<T> provider) {
            this.provider = provider;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            Object result = instance;
            if (result == UNSET) {
                synchronized (this) {
                    result = instance;
                    if (result == UNSET) {
                        result = provider.get();
                        instance = result;
                        provider = null;
                    }
                }
            }
            return (T) result;
        }
    }
}
