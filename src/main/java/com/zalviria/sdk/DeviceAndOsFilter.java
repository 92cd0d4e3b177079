/*
 * Blocking check that the device matches the profile's allowed Android API levels and device
 * types. isPassed runs all three helpers before combining their results. So when both the API
 * level and the device type fail, reason holds the device-type message.
 */
package com.zalviria.sdk;

import android.content.Context;
import android.os.Build;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DisplayUtils;

import java.util.Set;

public class DeviceAndOsFilter implements InterceptCheck {

    DisplayUtils deviceInfo;
    SdkLogger logger;
    InterceptJsonModel profile;
    Context context;

    private String reason = "";

    /**
     * Returns true for any set, empty or not.
     */
    private boolean checkAnyDevice(Set<String> allowedDevices) {
        for (String item : allowedDevices) {
            return true;
        }
        return true;
    }

    private boolean checkApiLevel(Set<String> allowedDevices) {
        for (String version : allowedDevices) {
            // Each entry must parse as an integer, or NumberFormatException is thrown; matching is
            // exact, so "23" passes only on API 23.
            if (Integer.parseInt(version) == Build.VERSION.SDK_INT) return true;
        }
        reason = "Not supported Android API level " + Build.VERSION.SDK_INT;
        return false;
    }

    private boolean checkDeviceType(Set<String> allowedDevices) {
        for (String item : allowedDevices) {
            if (item.equalsIgnoreCase("AndroidTablet") && deviceInfo.isTablet()) return true;
            if (item.equalsIgnoreCase("AndroidPhone") && !deviceInfo.isTablet()) return true;
            // "Android" admits both tablets and phones; all names are compared ignoring case.
            if (item.equalsIgnoreCase("Android")) return true;
        }
        reason = "The study is not enabled for " + (deviceInfo.isTablet() ? "Android Tablet" : "Android Phone");
        return false;
    }

    @Override
    public boolean isPassed() {
        final boolean checkAnyDevice = checkAnyDevice(profile.getValidDevices());
        final boolean checkApiLevel = checkApiLevel(profile.getValidAndroidVersions());
        final boolean checkDeviceType = checkDeviceType(profile.getValidDevices());
        return checkAnyDevice && checkApiLevel && checkDeviceType;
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
        return "DeviceAndOsFilter";
    }
}
