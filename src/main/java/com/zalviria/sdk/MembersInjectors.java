package com.zalviria.sdk;

public final class MembersInjectors {
    private static final MembersInjector<Object> NO_OP = new MembersInjector<Object>() {
        @Override
        public void injectMembers(Object instance) {
            Preconditions.checkNotNull(instance, "Cannot inject members into a null reference");
        }
    };

    private MembersInjectors() {
    }

    /**
     * An injector for types that have no injected fields.
     */
    @SuppressWarnings("unchecked")
    public static <T> MembersInjector<T> noOp() {
        return (MembersInjector<T>) NO_OP;
    }
}
