package com.zalviria.sdk;

import com.zalviria.sdk.camera.VideoRecorder;

/**
 * Supplies a VideoRecorder from FacetimeModule. Each call builds a new instance.
 */
public final class VideoRecorderFactory implements Factory<VideoRecorder> {
    private final FacetimeModule module;
    private final MembersInjector<VideoRecorder> initializer;

    public VideoRecorderFactory(FacetimeModule module, MembersInjector<VideoRecorder> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<VideoRecorder> create(FacetimeModule module, MembersInjector<VideoRecorder> initializer) {
        return new VideoRecorderFactory(module, initializer);
    }

    @Override
    public VideoRecorder get() {
        return Preconditions.checkNotNull(this.module.provideVideoRecorder(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
