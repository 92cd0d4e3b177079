/*
 * Supplies a new InterceptManager on each call via InterceptModule.provideResponseInterceptor,
 * which constructs it and applies the stored members injector before returning it.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.intercept.InterceptManager;

public final class ResponseInterceptorFactory implements Factory {
    private final InterceptModule module;
    private final MembersInjector<InterceptManager> initializer;

    public ResponseInterceptorFactory(InterceptModule module, MembersInjector<InterceptManager> initializer) {
        // These asserts are enforced only when assertions are enabled. Otherwise a null module or
        // injector is kept until provide() dereferences it.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<InterceptManager> create(InterceptModule module, MembersInjector<InterceptManager> initializer) {
        return new ResponseInterceptorFactory(module, initializer);
    }

    public InterceptManager provide() {
        // The injector runs on each new manager, so its members are set per instance rather than
        // once for the factory.
        return Preconditions.checkNotNull(this.module.provideResponseInterceptor(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
