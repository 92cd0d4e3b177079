/*
 * Assembles the ordered list of InterceptCheck objects. provide() fetches one filter from each of
 * six providers and passes them to PageModule.buildPageList, whose flags decide which filters are
 * kept and in what order.
 */
package com.zalviria.sdk;

import java.util.List;

public final class PageListFactory implements Factory {
    private final PageModule module;
    /**
     * There is one provider per filter type, and the order of these fields matches the parameter
     * order of buildPageList.
     */
    private final Provider<RandomFilter> randomFilterProvider;
    private final Provider<IpFilter> ipFilterProvider;
    private final Provider<DeviceAndOsFilter> deviceAndOsFilterProvider;
    private final Provider<EnableFilter> enableFilterProvider;
    private final Provider<ScreenFilter> screenFilterProvider;
    private final Provider<CookieFilter> cookieFilterProvider;

    public PageListFactory(PageModule module, Provider<RandomFilter> randomFilterProvider, Provider<IpFilter> ipFilterProvider, Provider<DeviceAndOsFilter> deviceAndOsFilterProvider, Provider<EnableFilter> enableFilterProvider, Provider<ScreenFilter> screenFilterProvider, Provider<CookieFilter> cookieFilterProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null module or provider
        // is stored and fails when provide() reaches it.
        assert module != null;
        this.module = module;
        assert randomFilterProvider != null;
        this.randomFilterProvider = randomFilterProvider;
        assert ipFilterProvider != null;
        this.ipFilterProvider = ipFilterProvider;
        assert deviceAndOsFilterProvider != null;
        this.deviceAndOsFilterProvider = deviceAndOsFilterProvider;
        assert enableFilterProvider != null;
        this.enableFilterProvider = enableFilterProvider;
        assert screenFilterProvider != null;
        this.screenFilterProvider = screenFilterProvider;
        assert cookieFilterProvider != null;
        this.cookieFilterProvider = cookieFilterProvider;
    }

    public static Factory<List<InterceptCheck>> create(PageModule module, Provider<RandomFilter> randomFilterProvider, Provider<IpFilter> ipFilterProvider, Provider<DeviceAndOsFilter> deviceAndOsFilterProvider, Provider<EnableFilter> enableFilterProvider, Provider<ScreenFilter> screenFilterProvider, Provider<CookieFilter> cookieFilterProvider) {
        return new PageListFactory(module, randomFilterProvider, ipFilterProvider, deviceAndOsFilterProvider, enableFilterProvider, screenFilterProvider, cookieFilterProvider);
    }

    public List<InterceptCheck> provide() {
        // All six providers are called on every provide(), in argument order, even when the
        // module's flags drop some filters from the result. For example, with extended flow
        // enabled the cookie filter is still fetched but left out of the five-element list. The
        // list comes from Arrays.asList, so callers cannot add to it or remove from it.
        return Preconditions.checkNotNull(this.module.buildPageList(this.randomFilterProvider.get(), this.ipFilterProvider.get(), this.deviceAndOsFilterProvider.get(), this.enableFilterProvider.get(), this.screenFilterProvider.get(), this.cookieFilterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
