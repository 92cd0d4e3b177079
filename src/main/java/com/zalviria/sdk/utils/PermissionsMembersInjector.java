package com.zalviria.sdk.utils;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.log.SdkLogger;

/**
 * Fills the package-private fields of PermissionHelper, which has no constructor taking them.
 * Without injection, logger stays null.
 */
public final class PermissionsMembersInjector implements MembersInjector<PermissionHelper> {
    private final Provider<AppInfo> permissionProvider;
    private final Provider<SdkLogger> loggerProvider;

    public PermissionsMembersInjector(Provider<AppInfo> permissionProvider, Provider<SdkLogger> loggerProvider) {
        // These asserts run only when assertions are enabled, so a null provider otherwise fails
        // later, in a().
        assert permissionProvider != null;
        this.permissionProvider = permissionProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    public static MembersInjector<PermissionHelper> create(Provider<AppInfo> permissionProvider, Provider<SdkLogger> loggerProvider){
        return new PermissionsMembersInjector(permissionProvider, loggerProvider);
    }
    @Override
    public void injectMembers(PermissionHelper instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call to a() fetches fresh values from the providers.
        instance.permissionChecker = permissionProvider.get();
        instance.logger = loggerProvider.get();
    }
}
