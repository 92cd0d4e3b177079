package com.zalviria.sdk.facade;

/**
 * The study events a host app receives.
 */
public interface ZalviriaSDKCallback {
    void onDeviceNotValid(String reason);

    void onStudyStarted();

    void onStudyFinalized();

    void onNavigationTaskStart();

    void onNavigationTaskEnd();
}
