/*
 * Adapts TrackingModule to the Factory interface for ActivityTimelineTracker. The constructor
 * stores the module and a MembersInjector, and get() hands that injector to
 * provideActivityTimelineTracker. A null result from the module fails through
 * Preconditions.checkNotNull.
 */
package com.zalviria.sdk;

/**
 * Supplies a ActivityTimelineTracker from TrackingModule. Each call builds a new instance.
 */
public final class ActivityTimelineTrackerFactory implements Factory<ActivityTimelineTracker> {
    private final TrackingModule module;
    private final MembersInjector<ActivityTimelineTracker> initializer;

    public ActivityTimelineTrackerFactory(TrackingModule module, MembersInjector<ActivityTimelineTracker> initializer) {
        // These asserts run only when the JVM enables assertions; otherwise a null argument is
        // stored and surfaces at get().
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<ActivityTimelineTracker> create(TrackingModule module, MembersInjector<ActivityTimelineTracker> initializer) {
        return new ActivityTimelineTrackerFactory(module, initializer);
    }

    @Override
    public ActivityTimelineTracker get() {
        return Preconditions.checkNotNull(this.module.provideActivityTimelineTracker(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
