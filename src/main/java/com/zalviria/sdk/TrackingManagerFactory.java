package com.zalviria.sdk;

import com.zalviria.sdk.utils.DisplayUtils;

/**
 * Supplies a TrackingManager from TrackingModule. Each call builds a new instance.
 */
public final class TrackingManagerFactory implements Factory<TrackingManager> {
    private final TrackingModule module;
    private final MembersInjector<TrackingManager> initializer;
    private final Provider<TrackingData> trackingDataProvider;
    private final Provider<DisplayUtils> displayUtilsProvider;

    public TrackingManagerFactory(TrackingModule module, MembersInjector<TrackingManager> initializer, Provider<TrackingData> trackingDataProvider, Provider<DisplayUtils> displayUtilsProvider) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
        assert trackingDataProvider != null;
        this.trackingDataProvider = trackingDataProvider;
        assert displayUtilsProvider != null;
        this.displayUtilsProvider = displayUtilsProvider;
    }

    public static Factory<TrackingManager> create(TrackingModule module, MembersInjector<TrackingManager> initializer, Provider<TrackingData> trackingDataProvider, Provider<DisplayUtils> displayUtilsProvider) {
        return new TrackingManagerFactory(module, initializer, trackingDataProvider, displayUtilsProvider);
    }

    @Override
    public TrackingManager get() {
        return Preconditions.checkNotNull(this.module.provideTrackingManager(this.initializer, this.trackingDataProvider.get(), this.displayUtilsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
