package com.zalviria.sdk.utils;

import com.zalviria.sdk.jd;
import com.zalviria.sdk.jj;
import com.zalviria.sdk.log.SdkLogger;

/**
 * Fills the package-private fields of PermissionHelper, which has no constructor taking them.
 * Without injection, logger stays null.
 */
public final class PermissionsMembersInjector implements jd<PermissionHelper> {
    private final jj<AppInfo> permissionProvider;
    private final jj<SdkLogger> loggerProvider;

    public PermissionsMembersInjector(jj<AppInfo> permissionProvider, jj<SdkLogger> loggerProvider) {
        // These asserts run only when assertions are enabled, so a null provider otherwise fails
        // later, in a().
        assert permissionProvider != null;
        this.permissionProvider = permissionProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    public static jd<PermissionHelper> create(jj<AppInfo> permissionProvider, jj<SdkLogger> loggerProvider){
        return new PermissionsMembersInjector(permissionProvider, loggerProvider);
    }
    @Override
    public void a(PermissionHelper instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call to a() fetches fresh values from the providers.
        instance.permissionChecker = permissionProvider.b();
        instance.logger = loggerProvider.b();
    }
}
