package com.zalviria.sdk.facade;

import android.app.Activity;
import android.content.Context;

import com.zalviria.sdk.coordinator.Coordinator;
import com.zalviria.sdk.intercept.custom.IShowCustomInterceptCallback;
import com.zalviria.sdk.log.LOG_LEVEL;
import com.zalviria.sdk.utils.AppInfo;

import org.json.JSONObject;

/**
 * What a host app calls. One Coordinator per process, created by the first init or show. Settings
 * given before it exists are kept and applied once it does; those that live in a study's component
 * are applied again after each start, since a new study may bring a new component.
 */
public final class ZalviriaSDK {
    /** The SDK version the code sends with its requests. */
    private static final String SDK_VERSION = "19.1.5.2";

    private static Coordinator coordinator;
    private static ZalviriaSDKCallback callback;

    private static LOG_LEVEL logLevel;
    private static boolean customInterceptSet;
    private static IShowCustomInterceptCallback customInterceptCallback;
    private static Integer iconResource;
    private static Boolean recordBlocked;
    private static boolean clearExpirationPending;
    private static boolean exitSurveyPending;

    private static String closeAppAlertMessageText;
    private static String closeAppButtonText;
    private static final JSONObject customVars = new JSONObject();

    private ZalviriaSDK() {
    }

    private static Coordinator coordinator(Activity activity) {
        if (coordinator == null) {
            coordinator = new Coordinator(activity.getApplication());
            coordinator.setCallback(callback);
            if (clearExpirationPending) {
                clearExpirationPending = false;
                coordinator.clearExpirationData();
            }
            if (exitSurveyPending) {
                exitSurveyPending = false;
                coordinator.setExitSurveyMode(true);
            }
        }
        applySettings();
        coordinator.setPendingActivity(activity);
        return coordinator;
    }

    /**
     * Hands the kept settings to the Coordinator and so to the current study's component.
     */
    private static void applySettings() {
        if (coordinator == null || Coordinator.sharedComponent == null) {
            return;
        }
        if (logLevel != null) {
            coordinator.setLogLevel(logLevel);
        }
        if (customInterceptSet) {
            coordinator.setCustomInterceptCallback(customInterceptCallback);
        }
        if (iconResource != null) {
            coordinator.setNotificationIcon(iconResource);
        }
        if (recordBlocked != null) {
            coordinator.setRecordBlocked(recordBlocked);
        }
    }

    public static void init(Activity activity) {
        coordinator(activity);
    }

    public static void init(Activity activity, String art) {
        Coordinator c = coordinator(activity);
        c.setCurrentTag(art);
        c.start(art, true);
        applySettings();
    }

    /**
     * Starts a study from an invitation link: the link's params stand for the initial JSON, and
     * its web URL is the base of the welcome page.
     */
    public static void init(Activity activity, String csBase64, String webUrl, int dataType, JSONObject params) {
        Coordinator c = coordinator(activity);
        c.setParams(params);
        c.setUrlTag(webUrl);
        c.setInvitationTag(webUrl);
        c.startByUrl(csBase64, dataType);
        applySettings();
    }

    public static void show(Activity activity) {
        coordinator(activity).startWithStoredTag();
        applySettings();
    }

    public static void show(Activity activity, String art) {
        Coordinator c = coordinator(activity);
        c.setCurrentTag(art);
        c.start(art, false);
        applySettings();
    }

    /**
     * The study events reach this callback.
     */
    public static void setCallback(ZalviriaSDKCallback studyCallback) {
        callback = studyCallback;
        if (coordinator != null) {
            coordinator.setCallback(studyCallback);
        }
    }

    public static void sendEvent(String category, String action, String label) {
        if (coordinator != null && Coordinator.sharedComponent != null) {
            coordinator.sendEvent(category, action, label);
        }
    }

    public static void finalizeStudy() {
        if (coordinator != null) {
            coordinator.finalizeStudy();
        }
    }

    public static void blockRecord(boolean block) {
        recordBlocked = block;
        applySettings();
    }

    public static void deactivateAppAfterStudy(Context context) {
        AppInfo.checkApplicationContext(context);
        Coordinator.setDeactivateAfterStudy(true);
    }

    /**
     * The two texts are the message and the button of the dialog shown before the app closes.
     */
    public static void deactivateAppAfterStudy(Context context, String message, String buttonText) {
        closeAppAlertMessageText = message;
        closeAppButtonText = buttonText;
        deactivateAppAfterStudy(context);
    }

    public static String getCloseAppAlertMessageText() {
        return closeAppAlertMessageText;
    }

    public static String getCloseAppButtonText() {
        return closeAppButtonText;
    }

    public static void setIconResourceNotification(int iconResource) {
        ZalviriaSDK.iconResource = iconResource;
        applySettings();
    }

    public static void clearExpirationData() {
        if (coordinator != null) {
            coordinator.clearExpirationData();
        } else {
            clearExpirationPending = true;
        }
    }

    public static void setDebugLevel(LOG_LEVEL level) {
        logLevel = level;
        applySettings();
    }

    public static String getInfo() {
        return SDK_VERSION;
    }

    public static void useExitSurvey() {
        if (coordinator != null) {
            coordinator.setExitSurveyMode(true);
        } else {
            exitSurveyPending = true;
        }
    }

    public static void setShowCustomInterceptCallback(IShowCustomInterceptCallback callback) {
        customInterceptCallback = callback;
        customInterceptSet = true;
        applySettings();
    }

    /**
     * The custom variables sent with the SDK info; none is set through the facade.
     */
    public static JSONObject customVars() {
        return customVars;
    }
}
