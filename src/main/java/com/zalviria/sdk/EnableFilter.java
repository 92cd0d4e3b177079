/*
 * Blocking check that passes exactly when the profile reports itself enabled; otherwise it leaves
 * "Profile not enabled" as the reason.
 */
package com.zalviria.sdk;

public class EnableFilter implements InterceptCheck {

    com.zalviria.sdk.log.SdkLogger logger;
    InterceptJsonModel profile;

    private String reason = "";

    @Override
    public boolean isPassed() {
        if (!profile.isEnabled()) {
            reason = "Profile not enabled";
        }
        return profile.isEnabled();
    }

    @Override
    public String getErrorMessage() {
        return reason;
    }

    @Override
    public boolean isBlocking() {
        return true;
    }

    @Override
    public String getName() {
        return "EnableFilter";
    }

}
