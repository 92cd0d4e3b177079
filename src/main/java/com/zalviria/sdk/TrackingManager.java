/*
 * Turns app activity and gestures into tracking events. When tracking is enabled, each event
 * writes orientation, a timestamp and three tags into one shared TrackingData and hands it to
 * ClickStreamManager, so each event overwrites the previous values in the same object. The
 * constructor sets the page tag and screen size once, and the other setters update screen, task,
 * user and client between events. trackEvent uses logger, context, studyUtils and
 * clickStreamManager without null checks, so injection must come before the first enabled event.
 */
package com.zalviria.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;

import java.util.Date;
import java.util.TimeZone;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.task.EndTaskInfoManager;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.StudyUtils;

public class TrackingManager {

    ClickStreamManager clickStreamManager;
    Context context;
    SdkLogger logger;
    Provider<TrackingPacket> packetProvider;
    EndTaskInfoManager endTaskInfo;
    StudyUtils studyUtils;
    private final String tag = "TrackingManager";
    private TrackingData trackingData;
    private DisplayUtils displayUtils;

    /**
     * Starts false, so trackEvent does nothing until enable() is called.
     */
    private boolean enabled = false;

    // Turns recognised gestures into tracking events
    public TouchListener gestureListener = new TouchListener() {
        // Each callback ignores its coordinates and pointer and sends only a fixed tag triple.
        // onTouchEvent sends nothing.
        @Override
        public void onTap(int x, int y) {
            trackEvent("UZ", "GESTURE", "PINCH");
        }

        @Override
        public void onTouchDown(int x, int y, int pointer) {
            trackEvent("UZ", "TOUCH", "START");
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
        }

        @Override
        public void onDrag(String direction, int x, int y) {
            trackEvent("UZ", "GESTURE", "SWIPE");
        }

        @Override
        public void onDoubleTap(int x, int y) {
            trackEvent("UZ", "GESTURE", "LONG_PRESS");
        }

        @Override
        public void onTouchUp(int x, int y, int pointer) {
            // TOUCH END is the one triple that TrackingData names "gesture". recordClick runs
            // after trackEvent returns, whether or not tracking is enabled.
            trackEvent("UZ", "TOUCH", "END");
            if (endTaskInfo != null) {
                endTaskInfo.recordClick();
            }
        }

        @Override
        public void onScrollStart(int x, int y, int pointer) {
            trackEvent("UZ", "GESTURE", "TAP");
        }

        @Override
        public void onScrollMove(int x, int y, int pointer) {
            trackEvent("UZ", "GESTURE", "DOUBLE_TAP");
        }
    };


    public TrackingManager(TrackingData trackingData, DisplayUtils displayUtils) {

        this.trackingData = trackingData;
        this.displayUtils = displayUtils;

        this.trackingData.setPageTag("150");
        // Screen size in dp is read only here, so sw and sh keep their first values, while
        // orientation is refreshed on every event.
        this.trackingData.setScreenWidth(String.valueOf(this.displayUtils.getScreenSizeDp().width()));
        this.trackingData.setScreenHeight(String.valueOf(this.displayUtils.getScreenSizeDp().height()));

    }

    public TrackingData getTrackingData() {
        return trackingData;
    }


    public void trackActivity(Activity activity) {

        // getLocalClassName gives the activity class name relative to the app package. It becomes
        // lt in the packet JSON and sf in the event JSON.
        trackingData.setScreenName(activity.getLocalClassName());
    }

    public void setClientType(String clientType) {
        trackingData.setClientType(clientType);
    }

    public void trackEvent(String tag1, String tag2, String tag3) {

        if (!enabled) {
            return;
        }


        logger.verbose(tag,"L04E001", "Send event with (tag1, tag2, tag3) = (" + tag1 + ", " + tag2 + ", " +
                tag3 + ")");


        // Any value other than portrait, including landscape or undefined, is reported as "0".
        int orientation = context.getResources().getConfiguration().orientation;
        boolean orientationIsPortrait = Configuration.ORIENTATION_PORTRAIT == orientation;
        trackingData.setOrientation(orientationIsPortrait ? "1" : "0");

        // Subtracts the default time zone's current offset from the study clock. In a UTC+2 zone
        // that removes 7,200,000 ms.
        long localTimestamp = studyUtils.getTimestampMillis() -
                TimeZone.getDefault().getOffset(new Date().getTime());

        trackingData.setTimestamp(String.valueOf(localTimestamp));


        trackingData.setTag1(tag1);
        trackingData.setTag2(tag2);
        trackingData.setTag3(tag3);

        // The same TrackingData instance is passed on every event and is changed again by the next
        // event.
        clickStreamManager.onEvent(trackingData);

    }

    /**
     * The task's code goes with each event as its keyword.
     */
    public void setTask(String taskCode) {
        trackingData.setKeyword(taskCode);
    }

    public void setUserCode(String uc) {
        trackingData.setUserCode(uc);
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }


}
