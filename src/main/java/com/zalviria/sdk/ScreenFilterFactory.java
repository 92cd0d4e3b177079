/*
 * Supplies a new ScreenFilter on each call through PageModule.provideScreenFilter, which
 * constructs the filter and applies the stored members injector.
 */
package com.zalviria.sdk;

public final class ScreenFilterFactory implements Factory {
    private final PageModule module;
    private final MembersInjector<ScreenFilter> initializer;

    public ScreenFilterFactory(PageModule module, MembersInjector<ScreenFilter> initializer) {
        // These asserts are checked only when assertions are enabled. Otherwise a null argument is
        // stored and fails on the first provide().
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<ScreenFilter> create(PageModule module, MembersInjector<ScreenFilter> initializer) {
        return new ScreenFilterFactory(module, initializer);
    }

    public ScreenFilter provide() {
        return Preconditions.checkNotNull(this.module.provideScreenFilter(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
