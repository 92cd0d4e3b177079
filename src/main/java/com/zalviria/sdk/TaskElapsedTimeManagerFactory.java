package com.zalviria.sdk;

import com.zalviria.sdk.task.TaskElapsedTimeManager;

/**
 * Supplies a TaskElapsedTimeManager from TaskElapsedTimeModule. Each call builds a new instance.
 */
public final class TaskElapsedTimeManagerFactory implements Factory<TaskElapsedTimeManager> {
    private final TaskElapsedTimeModule module;
    private final MembersInjector<TaskElapsedTimeManager> initializer;

    public TaskElapsedTimeManagerFactory(TaskElapsedTimeModule module, MembersInjector<TaskElapsedTimeManager> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<TaskElapsedTimeManager> create(TaskElapsedTimeModule module, MembersInjector<TaskElapsedTimeManager> initializer) {
        return new TaskElapsedTimeManagerFactory(module, initializer);
    }

    @Override
    public TaskElapsedTimeManager get() {
        return Preconditions.checkNotNull(this.module.provideTaskElapsedTimeManager(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
