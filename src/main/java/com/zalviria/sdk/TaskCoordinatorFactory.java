package com.zalviria.sdk;

import com.zalviria.sdk.coordinator.SecondaryCoordinator;

/**
 * Supplies a SecondaryCoordinator from CoordinatorModule. Each call builds a new instance.
 */
public final class TaskCoordinatorFactory implements Factory<SecondaryCoordinator> {
    private final CoordinatorModule module;
    private final MembersInjector<SecondaryCoordinator> initializer;

    public TaskCoordinatorFactory(CoordinatorModule module, MembersInjector<SecondaryCoordinator> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<SecondaryCoordinator> create(CoordinatorModule module, MembersInjector<SecondaryCoordinator> initializer) {
        return new TaskCoordinatorFactory(module, initializer);
    }

    @Override
    public SecondaryCoordinator get() {
        return Preconditions.checkNotNull(this.module.provideSecondaryCoordinator(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
