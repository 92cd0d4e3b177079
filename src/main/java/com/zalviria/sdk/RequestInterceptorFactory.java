/*
 * Supplies a new InterceptState on each call from InterceptModule.provideRequestInterceptor. It
 * takes no members injector because that module method builds the state without injection.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.intercept.InterceptState;

public final class RequestInterceptorFactory implements Factory {
    private final InterceptModule module;

    public RequestInterceptorFactory(InterceptModule module) {
        // This check runs only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public static Factory<InterceptState> create(InterceptModule module) {
        return new RequestInterceptorFactory(module);
    }

    public InterceptState provide() {
        return Preconditions.checkNotNull(this.module.provideRequestInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
