/*
 * Supplies a new RandomFilter on each call through PageModule.provideRandomFilter, which
 * constructs the filter and applies the stored members injector.
 */
package com.zalviria.sdk;

public final class RandomFilterFactory implements Factory {
    private final PageModule module;
    private final MembersInjector<RandomFilter> initializer;

    public RandomFilterFactory(PageModule module, MembersInjector<RandomFilter> initializer) {
        // These asserts are checked only when assertions are enabled. Otherwise a null argument is
        // stored and fails on the first provide().
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<RandomFilter> create(PageModule module, MembersInjector<RandomFilter> initializer) {
        return new RandomFilterFactory(module, initializer);
    }

    public RandomFilter provide() {
        return Preconditions.checkNotNull(this.module.provideRandomFilter(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
