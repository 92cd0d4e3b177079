/*
 * Creates the individual page filters and combines them into the check list. Two instance flags
 * and one static flag select which filters are included and in what order, and the empty-flow flag
 * also locks cookie filters built after it is set.
 */
package com.zalviria.sdk;

import java.util.Arrays;
import java.util.List;

public class PageModule {
    /**
     * This field is static and mutable, so setting it affects every PageModule in the process. It
     * is consulted only when extendedFlow is false.
     */
    public static boolean alternateOrder = false;

    /**
     * Both instance flags start false and can only be switched on, through enableExtendedFlow and
     * enableEmptyFlow; this class has no way to clear them.
     */
    private boolean extendedFlow = false;
    private boolean emptyFlow = false;

    public CookieFilter provideCookieFilter(MembersInjector<CookieFilter> initializer) {
        final CookieFilter list = new CookieFilter();
        // lock() runs before injection, and only for filters built after enableEmptyFlow was
        // called.
        if (emptyFlow) list.lock();
        initializer.injectMembers(list);
        return list;
    }

    // The flags choose which intercept checks are used
    List<InterceptCheck> buildPageList(final  RandomFilter randomFilter, final  IpFilter ipFilter,
                                       final DeviceAndOsFilter deviceAndOsFilter, final  EnableFilter enableFilter,
                                       final ScreenFilter screenFilter, final CookieFilter cookieFilter) {

        // The flags are checked in priority order: extended flow wins over alternateOrder, which
        // wins over empty flow. For example, with both emptyFlow and alternateOrder set, the
        // result is the five-filter list without the device filter, not an empty list.
        if (extendedFlow) {
            return Arrays.asList(randomFilter, ipFilter, deviceAndOsFilter, enableFilter, screenFilter);
        }

        if (alternateOrder) {
            return Arrays.asList(randomFilter, ipFilter, enableFilter, screenFilter, cookieFilter);
        }

        if (emptyFlow) {
            return Arrays.asList();
        }

        return Arrays.asList(randomFilter, ipFilter, deviceAndOsFilter, enableFilter, screenFilter, cookieFilter);
    }

    public void enableExtendedFlow() {
        this.extendedFlow = true;
    }

    public DeviceAndOsFilter provideDeviceAndOsFilter(MembersInjector<DeviceAndOsFilter> initializer) {
        final DeviceAndOsFilter list = new DeviceAndOsFilter();
        initializer.injectMembers(list);
        return list;
    }

    public void enableEmptyFlow() {
        this.emptyFlow = true;
    }

    public EnableFilter provideEnableFilter(MembersInjector<EnableFilter> initializer) {
        final EnableFilter list = new EnableFilter();
        initializer.injectMembers(list);
        return list;
    }

    public IpFilter provideIpFilter(MembersInjector<IpFilter> initializer) {
        final IpFilter list = new IpFilter();
        initializer.injectMembers(list);
        return list;
    }

    public RandomFilter provideRandomFilter(MembersInjector<RandomFilter> initializer) {
        final RandomFilter list = new RandomFilter();
        initializer.injectMembers(list);
        return list;
    }

    public ScreenFilter provideScreenFilter(MembersInjector<ScreenFilter> initializer) {
        final ScreenFilter list = new ScreenFilter();
        initializer.injectMembers(list);
        return list;
    }
}
