/*
 * Supplies FeedbackTask objects from TaskConfigModule; unlike most factories here it holds no
 * injector, so provideFeedbackTask receives no arguments.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.task.FeedbackTask;

/**
 * Supplies a FeedbackTask from TaskConfigModule. Each call builds a new instance.
 */
public final class FeedbackTaskFactory implements Factory<FeedbackTask> {
    private final TaskConfigModule module;

    public FeedbackTaskFactory(TaskConfigModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<FeedbackTask> create(TaskConfigModule module) {
        return new FeedbackTaskFactory(module);
    }

    @Override
    public FeedbackTask get() {
        // Every call goes to the module again, and its result is checked with
        // Preconditions.checkNotNull.
        return Preconditions.checkNotNull(this.module.provideFeedbackTask(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
