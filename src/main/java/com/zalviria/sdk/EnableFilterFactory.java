/*
 * Supplies a new EnableFilter on each call through PageModule.provideEnableFilter, which builds it
 * and applies the stored members injector.
 */
package com.zalviria.sdk;

public final class EnableFilterFactory implements Factory {
    private final PageModule module;
    private final MembersInjector<EnableFilter> initializer;

    public EnableFilterFactory(PageModule module, MembersInjector<EnableFilter> initializer) {
        // These asserts are checked only when assertions are enabled. Otherwise a null argument is
        // stored and fails on the first provide().
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<EnableFilter> create(PageModule module, MembersInjector<EnableFilter> initializer) {
        return new EnableFilterFactory(module, initializer);
    }

    public EnableFilter provide() {
        return Preconditions.checkNotNull(this.module.provideEnableFilter(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
