/*
 * Fills the package-private appInfo and logger fields of a PermissionHelper from two providers,
 * calling get() on each at injection time.
 */
package com.zalviria.sdk.utils;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.log.SdkLogger;

public final class PermissionsMembersInjector implements MembersInjector<PermissionHelper> {
    private final Provider<AppInfo> appInfoProvider;
    private final Provider<SdkLogger> loggerProvider;

    public PermissionsMembersInjector(Provider<AppInfo> appInfoProvider, Provider<SdkLogger> loggerProvider) {
        // These asserts are checked only when assertions are enabled. Otherwise a null provider is
        // stored and fails inside injectMembers.
        assert appInfoProvider != null;
        this.appInfoProvider = appInfoProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    public static MembersInjector<PermissionHelper> create(Provider<AppInfo> appInfoProvider, Provider<SdkLogger> loggerProvider){
        return new PermissionsMembersInjector(appInfoProvider, loggerProvider);
    }
    @Override
    public void injectMembers(PermissionHelper instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // With appInfo assigned here, the status methods skip building their own from a context.
        instance.appInfo = appInfoProvider.get();
        instance.logger = loggerProvider.get();
    }
}
