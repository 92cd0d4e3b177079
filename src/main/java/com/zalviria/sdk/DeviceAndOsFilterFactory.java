/*
 * Supplies a new DeviceAndOsFilter on each call via PageModule.provideDeviceAndOsFilter, which
 * constructs the filter and applies the stored members injector.
 */
package com.zalviria.sdk;

public final class DeviceAndOsFilterFactory implements Factory {
    private final PageModule module;
    private final MembersInjector<DeviceAndOsFilter> initializer;

    public DeviceAndOsFilterFactory(PageModule module, MembersInjector<DeviceAndOsFilter> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<DeviceAndOsFilter> create(PageModule module, MembersInjector<DeviceAndOsFilter> initializer) {
        return new DeviceAndOsFilterFactory(module, initializer);
    }

    public DeviceAndOsFilter provide() {
        // Unlike provideCookieFilter, this path ignores the module's flags. Whether the filter
        // ends up in the check list is decided later, in buildPageList.
        return Preconditions.checkNotNull(this.module.provideDeviceAndOsFilter(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
