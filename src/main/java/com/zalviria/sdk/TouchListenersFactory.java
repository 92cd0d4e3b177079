package com.zalviria.sdk;

import java.util.List;

/**
 * Supplies the touch listeners of the tracking manager and the record manager from TrackingModule.
 */
public final class TouchListenersFactory implements Factory<List<TouchListener>> {
    private final TrackingModule module;
    private final Provider<TrackingManager> trackingManagerProvider;
    private final Provider<RecordManager> recordManagerProvider;

    public TouchListenersFactory(TrackingModule module, Provider<TrackingManager> trackingManagerProvider, Provider<RecordManager> recordManagerProvider) {
        assert module != null;
        this.module = module;
        assert trackingManagerProvider != null;
        this.trackingManagerProvider = trackingManagerProvider;
        assert recordManagerProvider != null;
        this.recordManagerProvider = recordManagerProvider;
    }

    public static Factory<List<TouchListener>> create(TrackingModule module, Provider<TrackingManager> trackingManagerProvider, Provider<RecordManager> recordManagerProvider) {
        return new TouchListenersFactory(module, trackingManagerProvider, recordManagerProvider);
    }

    @Override
    public List<TouchListener> get() {
        return Preconditions.checkNotNull(this.module.provideTouchListeners(this.trackingManagerProvider.get(), this.recordManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
