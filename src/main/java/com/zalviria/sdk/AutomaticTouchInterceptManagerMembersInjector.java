/*
 * Sets the four package-visible fields of an AutomaticTouchInterceptManager from providers, taking
 * one value from each provider per injectMembers call. Injection has to come before trackActivity,
 * enable or onFirstActivity, since installing an interceptor reads activityFilter, gestureManager,
 * eventTracker and logger.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DisplayUtils;

public final class AutomaticTouchInterceptManagerMembersInjector implements MembersInjector<AutomaticTouchInterceptManager> {
    private final Provider<GestureTracker> gestureManagerProvider;
    private final Provider<DisplayUtils> activityFilterProvider;
    private final Provider<SdkLogger> loggerProvider;
    private final Provider<TrackingManager> eventTrackerProvider;

    public AutomaticTouchInterceptManagerMembersInjector(Provider<GestureTracker> gestureManagerProvider, Provider<DisplayUtils> activityFilterProvider, Provider<SdkLogger> loggerProvider, Provider<TrackingManager> eventTrackerProvider) {
        // These null checks act only with Java assertions enabled; without them a null provider
        // fails at injection time instead.
        assert gestureManagerProvider != null;
        this.gestureManagerProvider = gestureManagerProvider;
        assert activityFilterProvider != null;
        this.activityFilterProvider = activityFilterProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
        assert eventTrackerProvider != null;
        this.eventTrackerProvider = eventTrackerProvider;
    }

    /**
     * Factory that does nothing beyond calling the constructor.
     */
    public static MembersInjector<AutomaticTouchInterceptManager> create(Provider<GestureTracker> gestureManagerProvider, Provider<DisplayUtils> activityFilterProvider, Provider<SdkLogger> loggerProvider, Provider<TrackingManager> eventTrackerProvider) {
        return new AutomaticTouchInterceptManagerMembersInjector(gestureManagerProvider, activityFilterProvider, loggerProvider, eventTrackerProvider);
    }

    @Override
    public void injectMembers(AutomaticTouchInterceptManager instance) {
        // A null target fails before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.gestureManager = this.gestureManagerProvider.get();
            instance.activityFilter = this.activityFilterProvider.get();
            instance.logger = this.loggerProvider.get();
            instance.eventTracker = this.eventTrackerProvider.get();
        }
    }
}
