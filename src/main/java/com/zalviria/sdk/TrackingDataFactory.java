package com.zalviria.sdk;

/**
 * Supplies a TrackingData from TrackingModule. Each call builds a new instance.
 */
public final class TrackingDataFactory implements Factory<TrackingData> {
    private final TrackingModule module;
    private final MembersInjector<TrackingData> initializer;

    public TrackingDataFactory(TrackingModule module, MembersInjector<TrackingData> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<TrackingData> create(TrackingModule module, MembersInjector<TrackingData> initializer) {
        return new TrackingDataFactory(module, initializer);
    }

    @Override
    public TrackingData get() {
        return Preconditions.checkNotNull(this.module.provideTrackingData(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
