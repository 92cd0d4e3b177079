/*
 * Supplies a new IpFilter on each call through PageModule.provideIpFilter, which constructs the
 * filter and applies the stored members injector.
 */
package com.zalviria.sdk;

public final class IpFilterFactory implements Factory {
    private final PageModule module;
    private final MembersInjector<IpFilter> initializer;

    public IpFilterFactory(PageModule module, MembersInjector<IpFilter> initializer) {
        // These asserts are checked only when assertions are enabled. Otherwise a null argument is
        // stored and fails on the first provide().
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<IpFilter> create(PageModule module, MembersInjector<IpFilter> initializer) {
        return new IpFilterFactory(module, initializer);
    }

    public IpFilter provide() {
        return Preconditions.checkNotNull(this.module.provideIpFilter(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
