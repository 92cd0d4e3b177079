/*
 * Builds the facetime-related objects: each method constructs one new instance, runs the caller's
 * MembersInjector on it and only then returns it.
 */
package com.zalviria.sdk;

import android.content.Context;
import com.zalviria.sdk.camera.VideoRecorder;
import com.zalviria.sdk.facetime.FacetimeManager;
import com.zalviria.sdk.facetime.FacetimeUploadTask;

/**
 * Each method builds a new instance and injects its members before returning it.
 */
public class FacetimeModule {
    /**
     * The Context goes to the upload task's constructor, so it is already in place before
     * injection starts.
     */
    public FacetimeUploadTask provideFacetimeUploadTask(MembersInjector<FacetimeUploadTask> initializer, Context context) {
        final FacetimeUploadTask facetimeUploadTask = new FacetimeUploadTask(context);
        initializer.injectMembers(facetimeUploadTask);
        return facetimeUploadTask;
    }

    /**
     * Takes no Context; the recorder is constructed with a null argument and then injected.
     */
    public VideoRecorder provideVideoRecorder(MembersInjector<VideoRecorder> initializer) {
        final VideoRecorder videoRecorder = new VideoRecorder(null);
        initializer.injectMembers(videoRecorder);
        return videoRecorder;
    }

    public FacetimeManager provideFacetimeManager(MembersInjector<FacetimeManager> initializer) {
        final FacetimeManager facetimeManager = new FacetimeManager();
        initializer.injectMembers(facetimeManager);
        return facetimeManager;
    }
}
