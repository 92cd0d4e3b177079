/*
 * Wraps the window callback of tracked activities in a TouchInterceptWindowCallback so touches
 * reach gestureManager, and unwraps them again. Activities are remembered in a WeakHashMap, so a
 * collected activity drops out without an explicit untrack. The enabled flag decides whether
 * trackActivity installs the wrapper at once; enable installs on every remembered activity, and
 * disable restores their original callbacks.
 */
package com.zalviria.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DisplayUtils;

import java.util.HashMap;
import java.util.WeakHashMap;

public class AutomaticTouchInterceptManager {
    GestureTracker gestureManager;

    DisplayUtils activityFilter;

    SdkLogger logger;

    TrackingManager eventTracker;

    private final boolean disabled = false;

    private boolean enabled;
    /**
     * True from construction until onFirstActivity has acted once.
     */
    private boolean first = false;
    private WeakHashMap<Activity, Void> trackedActivities;
    private HashMap<Integer, String> eventNames;
    /**
     * Overwritten by every trackActivity call and read when a wrapper is built, so the last value
     * applies to later installs: trackActivity(a, true), then trackActivity(b, false), then
     * enable() wraps both a and b with false.
     */
    private boolean trackDetails;

    @SuppressLint("UseSparseArrays")
    public AutomaticTouchInterceptManager() {
        first = true;
        trackedActivities = new WeakHashMap<Activity, Void>();
        eventNames = new HashMap<Integer, String>();
        eventNames.put(AccessibilityEvent.TYPE_VIEW_CLICKED, "CLICK");
        eventNames.put(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED, "LONGCLICK");
        eventNames.put(AccessibilityEvent.TYPE_VIEW_FOCUSED, "FOCUS");
        eventNames.put(AccessibilityEvent.TYPE_VIEW_SELECTED, "SELECTED");
    }

    /**
     * Activities that activityFilter.isZalviriaActivity accepts are never wrapped. Checking for an
     * existing wrapper stops repeated installs on one window from nesting wrappers. Any exception
     * while reading or replacing the callback is logged with code L04E004 rather than thrown.
     */
    private void installInterceptor(Activity activity) {
        if (activityFilter.isZalviriaActivity(activity)) {
            return;
        }
        try {
            Window window = activity.getWindow();
            Window.Callback original = window.getCallback();
            if (!(original instanceof TouchInterceptWindowCallback)) {
                TouchInterceptWindowCallback callback = new TouchInterceptWindowCallback(
                        gestureManager, original, activity, trackDetails, eventTracker, logger);
                window.setCallback(callback);
            }
        } catch (Exception ex) {
            logger.error("AutomaticTouchInterceptManager",
                    "L04E004",
                    "Automatic Tracking could not be correctly initialized");
        }
    }

    /**
     * Restores the wrapped callback before clearing the wrapper; a window whose callback is not a
     * TouchInterceptWindowCallback is left as it is.
     */
    private void removeInterceptor(Activity activity) {
        Window window = activity.getWindow();
        if (window.getCallback() instanceof TouchInterceptWindowCallback) {
            TouchInterceptWindowCallback curCallback = (TouchInterceptWindowCallback) window
                    .getCallback();
            window.setCallback(curCallback.getWrappedCallback());
            curCallback.clearCallbacks();
        }
    }

    /**
     * Installs only on a change from disabled to enabled, so a second enable call in a row
     * installs nothing.
     */
    public void enable() {
        if (!enabled) {
            for (Activity activity : trackedActivities.keySet()) {
                installInterceptor(activity);
            }
        }

        enabled = true;
    }

    /**
     * Acts only once, and only while no activity is tracked yet. It installs without checking
     * enabled and without adding the activity to trackedActivities, so enable and disable leave
     * this activity alone unless trackActivity is later called for it.
     */
    public void onFirstActivity(Activity activity) {
        if (this.trackedActivities.size() == 0 && first) {
            this.installInterceptor(activity);
            this.first = false;

            eventTracker.trackActivity(activity);
        }
    }

    public void trackActivity(Activity activity, boolean trackDetails) {
        this.trackDetails = trackDetails;
        // An activity that is already tracked is not installed again, though the trackDetails
        // value above still changes.
        if (!trackedActivities.containsKey(activity)) {
            trackedActivities.put(activity, null);
            //if the SDK is enabled, then install the touch interceptor
            if (enabled) {
                installInterceptor(activity);
            }
        }
    }

    public void disable() {
        if (enabled) {
            for (Activity activity : trackedActivities.keySet()) {
                removeInterceptor(activity);
            }
        }

        enabled = false;
    }

    /**
     * Untracked activities are ignored; a tracked one is unwrapped whether or not the manager is
     * enabled.
     */
    public void untrackActivity(Activity activity) {
        if (trackedActivities.containsKey(activity)) {
            removeInterceptor(activity);
            trackedActivities.remove(activity);
        }
    }
}
