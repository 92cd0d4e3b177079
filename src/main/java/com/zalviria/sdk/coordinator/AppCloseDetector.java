/*
 * Works out when the host app moves between foreground and background from per-activity show, hide
 * and destroy calls, and can end the session after a long absence. onActivityHidden asks AppInfo
 * whether the app is now in the background, stores the hide time when closeOnTimeout is set and
 * notifies the listener. onActivityShown tracks the activity and may expire the session. On a
 * return to the foreground it also notifies the listener and runs the tasks that runWhenForeground
 * deferred. While ignoreFiltered is true, both handlers skip activities matched by the display
 * helper's filter.
 */
package com.zalviria.sdk.coordinator;

import android.app.Activity;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AppInfo;
import com.zalviria.sdk.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class AppCloseDetector {

    AppInfo appInfo;
    DisplayUtils displayUtils;

    SdkLogger logger;

    private boolean inBackground = false;
    private boolean ignoreFiltered = true;
    private boolean closeOnTimeout = false;
    private AppLifecycleListener lifecycleListener;
    /**
     * Activities seen in onActivityShown and not yet destroyed. closeApplication finishes all of
     * them when the session expires.
     */
    private ArrayList<Activity> activities = new ArrayList<Activity>();
    private List<Runnable> pendingTasks = new ArrayList<Runnable>();
    private long lastHiddenTime;

    /**
     * Runs the queued tasks in the order they were added, then empties the queue so each runs only
     * once.
     */
    private void runPendingTasks(){
        for(final Runnable pendingTask:this.pendingTasks)
            pendingTask.run();
        pendingTasks.clear();
    }

    private void closeApplication(){
        if(lifecycleListener!=null) {
            if(isSessionExpired()) {
                lifecycleListener.onSessionExpired();

                if(activities!=null){
                    for(final Activity activity:activities) {
                        logger.debug("AppCloseDetector", "Finishing activity " + activity.getLocalClassName());
                        activity.finish();
                    }
                }
            }
        }
        // Reset on every call, expired or not, so a later show does not check the same timestamp
        // again.
        lastHiddenTime =0;
    }

    private boolean isSessionExpired(){
        // For example, hidden at 1000000 and shown at 1300000 gives a gap of 300000, which meets
        // the limit and expires. A zero lastHiddenTime means no hide was recorded, so it never
        // expires.
        final boolean expired = displayUtils.now() - lastHiddenTime >= AppCloseDetector.SESSION_EXPIRATION_ON_APP_SWITCH;
        return lastHiddenTime!=0 && expired;
    }

    private static final int SESSION_EXPIRATION_ON_APP_SWITCH = 300000;

    public void onActivityShown(final Activity activity){
        if(ignoreFiltered && displayUtils.isZalviriaActivity(activity))
            return;

        logger.debug("AppCloseDetector", "onActivityShow " + activity.toString());
        if(!activities.contains(activity)) {
            activities.add(activity);
        }

        // Runs before the foreground handling below, so an expired session is reported and its
        // activities finished before onForeground fires.
        if(closeOnTimeout){
           closeApplication();
        }

        if(inBackground){
            logger.info("AppCloseDetector", "L09E002", "Application Enter Foreground");
            inBackground = false;
            if(lifecycleListener!=null)
                lifecycleListener.onForeground();
            runPendingTasks();
        }
    }

    public void setLifecycleListener(AppLifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    /**
     * Runs the task at once while in the foreground. Otherwise it waits for the next
     * onActivityShown that ends a background period.
     */
    public void runWhenForeground(Runnable runnable){
        if(!inBackground)
            runnable.run();
        else
            pendingTasks.add(runnable);
    }

    public void setCloseOnTimeout(boolean closeOnTimeout) {
        this.closeOnTimeout = closeOnTimeout;
    }

    public void onActivityHidden(final Activity activity){
        if(ignoreFiltered && displayUtils.isZalviriaActivity(activity))
            return;
        logger.debug("AppCloseDetector", "onActivityHide " + activity.toString());
        // Assigned from AppInfo on every hide rather than only set to true, so a hide that AppInfo
        // does not judge as backgrounding puts the flag back to false.
        inBackground = appInfo.isAppInBackground(activity);
        if(inBackground){
            logger.info("AppCloseDetector", "L09E001","Application Enter Background");
            if (closeOnTimeout) {
                // Recorded only when closeOnTimeout is on. With it off, lastHiddenTime stays zero
                // and no session can expire.
                lastHiddenTime = displayUtils.now();
            }
            if(lifecycleListener!=null){
                lifecycleListener.onBackground();
            }
        }

    }

    public void setIgnoreFiltered(boolean ignoreFiltered) {
        this.ignoreFiltered = ignoreFiltered;
    }

    public void onActivityDestroyed(final Activity activity) {
        if(activities!=null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public interface AppLifecycleListener {
        void onSessionExpired();
        void onForeground();
        void onBackground();
    }
}
