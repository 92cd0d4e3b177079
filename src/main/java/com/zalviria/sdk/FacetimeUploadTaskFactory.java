/*
 * Supplies FacetimeUploadTask objects: each get() takes a Context from contextProvider and gives
 * it, with the injector, to FacetimeModule.provideFacetimeUploadTask. That method passes the
 * Context to the task's constructor and then injects the task.
 */
package com.zalviria.sdk;

import android.content.Context;
import com.zalviria.sdk.facetime.FacetimeUploadTask;

/**
 * Supplies a FacetimeUploadTask from FacetimeModule. Each call builds a new instance.
 */
public final class FacetimeUploadTaskFactory implements Factory<FacetimeUploadTask> {
    private final FacetimeModule module;
    private final MembersInjector<FacetimeUploadTask> initializer;
    /**
     * Kept as a Provider so each new task receives whatever Context the provider returns at that
     * moment.
     */
    private final Provider<Context> contextProvider;

    public FacetimeUploadTaskFactory(FacetimeModule module, MembersInjector<FacetimeUploadTask> initializer, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static Factory<FacetimeUploadTask> create(FacetimeModule module, MembersInjector<FacetimeUploadTask> initializer, Provider<Context> contextProvider) {
        return new FacetimeUploadTaskFactory(module, initializer, contextProvider);
    }

    @Override
    public FacetimeUploadTask get() {
        // Nothing is reused between calls: each get() makes one Context lookup and builds one new
        // task.
        return Preconditions.checkNotNull(this.module.provideFacetimeUploadTask(this.initializer, this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
