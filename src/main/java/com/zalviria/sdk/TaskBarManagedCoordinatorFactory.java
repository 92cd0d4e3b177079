package com.zalviria.sdk;

import com.zalviria.sdk.coordinator.TaskBarManagedCoordinator;

/**
 * Supplies a TaskBarManagedCoordinator from CoordinatorModule. Each call builds a new instance.
 */
public final class TaskBarManagedCoordinatorFactory implements Factory<TaskBarManagedCoordinator> {
    private final CoordinatorModule module;
    private final MembersInjector<TaskBarManagedCoordinator> initializer;

    public TaskBarManagedCoordinatorFactory(CoordinatorModule module, MembersInjector<TaskBarManagedCoordinator> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<TaskBarManagedCoordinator> create(CoordinatorModule module, MembersInjector<TaskBarManagedCoordinator> initializer) {
        return new TaskBarManagedCoordinatorFactory(module, initializer);
    }

    @Override
    public TaskBarManagedCoordinator get() {
        return Preconditions.checkNotNull(this.module.provideTaskBarManagedCoordinator(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
