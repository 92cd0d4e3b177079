package com.zalviria.sdk;

/**
 * Supplies a TrackingParams from AppModule. Each call builds a new instance.
 */
public final class TrackingParamsFactory implements Factory<TrackingParams> {
    private final AppModule module;
    private final MembersInjector<TrackingParams> initializer;

    public TrackingParamsFactory(AppModule module, MembersInjector<TrackingParams> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<TrackingParams> create(AppModule module, MembersInjector<TrackingParams> initializer) {
        return new TrackingParamsFactory(module, initializer);
    }

    @Override
    public TrackingParams get() {
        return Preconditions.checkNotNull(this.module.provideTrackingParams(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
