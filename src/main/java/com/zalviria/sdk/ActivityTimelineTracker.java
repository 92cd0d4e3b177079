/*
 * Turns activity lifecycle callbacks into timeline events: each tracked activity produces APPEAR
 * and DISAPPEAR events. While an activity is shown, a global layout listener on its decor view
 * reports fragments that come and go, plus title changes. sessionState holds the current screen
 * name and tracking label, which onActivityAppear and onActivityDisappear overwrite before events
 * are sent. A disappear caused by a configuration change sets configurationChanging, and the next
 * onActivityAppear consumes it, so a rotation sends neither DISAPPEAR nor APPEAR. Only one layout
 * listener is held at a time, so an appear for a new activity replaces the previous one.
 */
package com.zalviria.sdk;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.view.ViewTreeObserver;

import com.zalviria.sdk.task.EndTaskInfoManager;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.FragmentStateParser;
import com.zalviria.sdk.utils.ReflectionUtils;

import java.lang.ref.WeakReference;

public class ActivityTimelineTracker {
    TrackingData sessionState;

    TrackingManager eventTracker;

    DisplayUtils activityFilter;

    FragmentStateParser fragmentTracker;

    EndTaskInfoManager taskManager;

    private final String tag = "TimelineCallback";
    /**
     * Carries the configuration-change state from onActivityDisappear to the next
     * onActivityAppear; a rotation sets it on the disappear, and the following appear reads it and
     * clears it.
     */
    private boolean configurationChanging = false;

    /**
     * Turns fragmentTracker's diff for this manager into one FRAME_APPEAR event per added fragment
     * name and one FRAME_DISAPPEAR event per removed one, with all added names sent before any
     * removed ones.
     */
    private void trackFragments(FragmentManager manager) {
        FragmentStateParser.FragmentChanges changes = fragmentTracker.diffFragments(manager);

        for (String fragment : changes.added) {
            eventTracker.trackEvent("UZ", "FRAME_APPEAR",
                    fragment);
        }

        for (String fragment : changes.removed) {
            eventTracker.trackEvent("UZ", "FRAME_DISAPPEAR",
                    fragment);
        }
    }

    /**
     * Prefers the platform action bar and falls back to reflection only when getActionBar returns
     * null, so an activity that has both reports the platform title; a null title from either path
     * sends nothing.
     */
    private void trackTitle(Activity activity) {
        String title = null;
        ActionBar bar = activity.getActionBar();

        if (bar != null) {
            //native action bar
            title = bar.getTitle() != null ? bar.getTitle().toString() : null;
        } else {
            //support library action bar, read through reflection
            title = readSupportActionBarTitle(activity);
        }

        //report the title only when setTrackingLabel accepts it
        if (title != null && sessionState.setTrackingLabel(title)) {
            eventTracker.trackEvent("UZ", "TITLE", title);
        }
    }

    //read the title from the support library action bar
    private String readSupportActionBarTitle(Activity activity) {
        // Any exception from the reflective calls is swallowed, so an activity without
        // getSupportActionBar, a null bar and a null title all end in the null return below.
        try {
            Object bar = ReflectionUtils.invokeMethod(activity,
                    "getSupportActionBar", 0);

            if (bar != null) {
                Object title = ReflectionUtils.invokeMethod(bar, "getTitle", 0);
                if (title != null) {
                    return title.toString();
                }
            }
        } catch (Exception ex) {
        }

        return null;
    }

    /**
     * Listener for the activity currently shown; onActivityAppear replaces it and
     * onActivityDisappear detaches it. It reaches the activity only through a WeakReference, so it
     * does not keep a finished activity alive.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private void removeLayoutListener(Activity activity) {
        activity.getWindow().getDecorView().getViewTreeObserver()
                .removeOnGlobalLayoutListener(layoutListener);
    }

    public void onActivityAppear(final Activity activity) {
        if (activityFilter.isZalviriaActivity(activity)) {
            return;
        }

        // Swallows the APPEAR event of the single appear that follows a disappear caused by a
        // configuration change, then resets the flag. The recreated activity still gets its layout
        // listener below.
        final boolean recreated = configurationChanging;
        configurationChanging = false;

        // A local class name that differs from the stored screen name counts as a new visit;
        // coming back to the same class, as after a rotation, does not call recordVisit.
        final String screenName = activity.getLocalClassName();
        if (!sessionState.getScreenName().equals(screenName)) {
            taskManager.recordVisit();
        }

        sessionState.setScreenName(activity.getLocalClassName());
        sessionState.setTrackingLabel(activity.getTitle() != null ? activity
                .getTitle().toString() : "");

        if (!recreated) {
            eventTracker.trackEvent("UZ", "APPEAR", activity.getLocalClassName());
        }

        // Detaches the previous listener before the field is overwritten, because once the field
        // is replaced the old listener can no longer be reached to remove it.
        removeLayoutListener(activity);

        // Held weakly because the listener lives on in the view tree and in a field; after the
        // activity is collected, the callback does nothing.
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(
                activity);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Activity ref = activityRef.get();
                if (ref != null) {
                    trackFragments(ref.getFragmentManager());
                    trackTitle(ref);
                }
            }
        };

        activity.getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);

        // Runs once right away, so fragments and the title present at appearance are reported
        // without waiting for a layout pass.
        trackFragments(activity.getFragmentManager());
        trackTitle(activity);
    }

    public void onActivityCreated(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityDisappear(Activity activity) {
        if (activityFilter.isZalviriaActivity(activity)) {
            return;
        }

        //skip the disappear/appear pair caused by a configuration change
        if (activity.isChangingConfigurations()) {
            configurationChanging = true;
            return;
        }

        // Still records the leaving activity's name and label before DISAPPEAR is sent.
        sessionState.setScreenName(activity.getLocalClassName());
        sessionState
                .setTrackingLabel(activity.getTitle() != null ? activity
                        .getTitle().toString() : "");

        eventTracker.trackEvent("UZ", "DISAPPEAR",
                activity.getLocalClassName());

        // The fragment tracker is reset and the listener detached only once a listener has been
        // created; before the first appear this step is skipped.
        if (layoutListener != null) {
            fragmentTracker.clear();
            removeLayoutListener(activity);
        }
    }
}
