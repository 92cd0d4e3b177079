package com.zalviria.sdk;

import android.content.Context;
import com.zalviria.sdk.utils.DisplayUtils;
import java.util.Arrays;
import java.util.List;

/**
 * Each method but the first builds a new instance and injects its members before returning it.
 */
public class TrackingModule {
    /**
     * The listeners that receive every touch the gesture tracker reads: the tracking manager's and
     * the record manager's.
     */
    public List<TouchListener> provideTouchListeners(TrackingManager trackingManager, RecordManager recordManager) {
        return Arrays.asList(trackingManager.gestureListener, recordManager.touchListener);
    }

    public TrackingPacket provideTrackingPacket(MembersInjector<TrackingPacket> initializer) {
        final TrackingPacket trackingPacket = new TrackingPacket();
        initializer.injectMembers(trackingPacket);
        return trackingPacket;
    }

    public TrackingData provideTrackingData(MembersInjector<TrackingData> initializer) {
        final TrackingData trackingData = new TrackingData();
        initializer.injectMembers(trackingData);
        return trackingData;
    }

    public TrackingManager provideTrackingManager(MembersInjector<TrackingManager> initializer, TrackingData trackingData, DisplayUtils displayUtils) {
        final TrackingManager trackingManager = new TrackingManager(trackingData, displayUtils);
        initializer.injectMembers(trackingManager);
        return trackingManager;
    }

    public GestureTracker provideGestureTracker(MembersInjector<GestureTracker> initializer, Context context) {
        final GestureTracker gestureTracker = new GestureTracker(context);
        initializer.injectMembers(gestureTracker);
        return gestureTracker;
    }

    public ActivityTimelineTracker provideActivityTimelineTracker(MembersInjector<ActivityTimelineTracker> initializer) {
        final ActivityTimelineTracker activityTimelineTracker = new ActivityTimelineTracker();
        initializer.injectMembers(activityTimelineTracker);
        return activityTimelineTracker;
    }

    public AutomaticTouchInterceptManager provideAutomaticTouchInterceptManager(MembersInjector<AutomaticTouchInterceptManager> initializer) {
        final AutomaticTouchInterceptManager automaticTouchInterceptManager = new AutomaticTouchInterceptManager();
        initializer.injectMembers(automaticTouchInterceptManager);
        return automaticTouchInterceptManager;
    }
}
