package com.zalviria.sdk;

import com.zalviria.sdk.coordinator.ExitSurveyCoordinator;

/**
 * Supplies a ExitSurveyCoordinator from CoordinatorModule. Each call builds a new instance.
 */
public final class MainCoordinatorFactory implements Factory<ExitSurveyCoordinator> {
    private final CoordinatorModule module;
    private final MembersInjector<ExitSurveyCoordinator> initializer;

    public MainCoordinatorFactory(CoordinatorModule module, MembersInjector<ExitSurveyCoordinator> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<ExitSurveyCoordinator> create(CoordinatorModule module, MembersInjector<ExitSurveyCoordinator> initializer) {
        return new MainCoordinatorFactory(module, initializer);
    }

    @Override
    public ExitSurveyCoordinator get() {
        return Preconditions.checkNotNull(this.module.provideExitSurveyCoordinator(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
