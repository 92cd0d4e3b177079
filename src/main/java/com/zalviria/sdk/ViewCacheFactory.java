/*
 * Supplies a new SurveySettings on each call through ViewModule.provideViewCache, which constructs
 * it and applies the stored members injector before returning it.
 */
package com.zalviria.sdk;

public final class ViewCacheFactory implements Factory {
    private final ViewModule module;
    private final MembersInjector<SurveySettings> initializer;

    public ViewCacheFactory(ViewModule module, MembersInjector<SurveySettings> initializer) {
        // These asserts are checked only when assertions are enabled. Otherwise a null argument is
        // stored and fails on the first provide().
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<SurveySettings> create(ViewModule module, MembersInjector<SurveySettings> initializer) {
        return new ViewCacheFactory(module, initializer);
    }

    public SurveySettings provide() {
        return Preconditions.checkNotNull(this.module.provideViewCache(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
