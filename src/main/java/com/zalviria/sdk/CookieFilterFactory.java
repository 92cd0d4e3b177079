/*
 * Supplies a new CookieFilter on each call from PageModule.provideCookieFilter. Before injecting
 * the filter's members, that method locks the filter when the module's empty-flow flag is set.
 */
package com.zalviria.sdk;

public final class CookieFilterFactory implements Factory {
    private final PageModule module;
    private final MembersInjector<CookieFilter> initializer;

    public CookieFilterFactory(PageModule module, MembersInjector<CookieFilter> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<CookieFilter> create(PageModule module, MembersInjector<CookieFilter> initializer) {
        return new CookieFilterFactory(module, initializer);
    }

    public CookieFilter provide() {
        // The flag is read at call time, so calling enableEmptyFlow on the module affects only the
        // filters built after that call.
        return Preconditions.checkNotNull(this.module.provideCookieFilter(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
