/*
 * Blocking check that the screen size in dp, as reported by DisplayUtils, is at least the
 * profile's minimum width and height.
 */
package com.zalviria.sdk;

import android.content.Context;
import android.graphics.Rect;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DisplayUtils;

public class ScreenFilter implements InterceptCheck {

    DisplayUtils deviceInfo;
    SdkLogger logger;
    InterceptJsonModel profile;
    Context context;

    private String reason = "";

    @Override
    public boolean isPassed() {
        Rect screen;
        screen = deviceInfo.getScreenSizeDp();

        // Width is checked first, so when both fall short the reason mentions only the width; a
        // 320x480 screen with a minimum width of 360 fails here.
        if (screen.width() < profile.getMinWidth()) {
            reason = "Not enough width (" + screen.width() + "). Minimum is " + profile.getMinWidth();
            return false;
        }
        if (screen.height() < profile.getMinHeight()) {
            reason = "Not enough height (" + screen.height() + "). Minimum is " + profile.getMinHeight();
            return false;
        }
        return true;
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
        return "ScreenFilter";
    }
}
