/*
 * Fills the five package-visible dependency fields of an ActivityTimelineTracker from providers
 * given at construction. Each injectMembers call asks every provider for one value, in a fixed
 * order (session state, event tracker, activity filter, fragment tracker, task manager), and
 * writes it straight into the field. Injection has to happen before any lifecycle method runs,
 * since those methods use the fields without null checks.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.task.EndTaskInfoManager;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.FragmentStateParser;

public final class ActivityTimelineTrackerMembersInjector implements MembersInjector<ActivityTimelineTracker> {
    private final Provider<TrackingData> sessionStateProvider;
    private final Provider<TrackingManager> eventTrackerProvider;
    private final Provider<DisplayUtils> activityFilterProvider;
    private final Provider<FragmentStateParser> fragmentTrackerProvider;
    private final Provider<EndTaskInfoManager> taskManagerProvider;

    public ActivityTimelineTrackerMembersInjector(Provider<TrackingData> sessionStateProvider, Provider<TrackingManager> eventTrackerProvider, Provider<DisplayUtils> activityFilterProvider, Provider<FragmentStateParser> fragmentTrackerProvider, Provider<EndTaskInfoManager> taskManagerProvider) {
        // These asserts run only when Java assertions are enabled; otherwise a null provider is
        // accepted here and fails later inside injectMembers.
        assert sessionStateProvider != null;
        this.sessionStateProvider = sessionStateProvider;
        assert eventTrackerProvider != null;
        this.eventTrackerProvider = eventTrackerProvider;
        assert activityFilterProvider != null;
        this.activityFilterProvider = activityFilterProvider;
        assert fragmentTrackerProvider != null;
        this.fragmentTrackerProvider = fragmentTrackerProvider;
        assert taskManagerProvider != null;
        this.taskManagerProvider = taskManagerProvider;
    }

    /**
     * Static factory that only calls the constructor and returns the result typed as the
     * MembersInjector interface.
     */
    public static MembersInjector<ActivityTimelineTracker> create(Provider<TrackingData> sessionStateProvider, Provider<TrackingManager> eventTrackerProvider, Provider<DisplayUtils> activityFilterProvider, Provider<FragmentStateParser> fragmentTrackerProvider, Provider<EndTaskInfoManager> taskManagerProvider) {
        return new ActivityTimelineTrackerMembersInjector(sessionStateProvider, eventTrackerProvider, activityFilterProvider, fragmentTrackerProvider, taskManagerProvider);
    }

    @Override
    public void injectMembers(ActivityTimelineTracker instance) {
        // A null instance is rejected up front, so no provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.sessionState = this.sessionStateProvider.get();
            instance.eventTracker = this.eventTrackerProvider.get();
            instance.activityFilter = this.activityFilterProvider.get();
            instance.fragmentTracker = this.fragmentTrackerProvider.get();
            instance.taskManager = this.taskManagerProvider.get();
        }
    }
}
