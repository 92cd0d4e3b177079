package com.zalviria.sdk.utils;

import android.content.Context;

/**
 * Keeps the application context of the SDK.
 */
public class Utils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
