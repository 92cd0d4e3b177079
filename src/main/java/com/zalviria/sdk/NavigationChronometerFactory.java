package com.zalviria.sdk;

import com.zalviria.sdk.coordinator.CoordinatorView;

/**
 * Supplies a CoordinatorView from TaskElapsedTimeModule. Each call builds a new instance.
 */
public final class NavigationChronometerFactory implements Factory<CoordinatorView> {
    private final TaskElapsedTimeModule module;

    public NavigationChronometerFactory(TaskElapsedTimeModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<CoordinatorView> create(TaskElapsedTimeModule module) {
        return new NavigationChronometerFactory(module);
    }

    @Override
    public CoordinatorView get() {
        return Preconditions.checkNotNull(this.module.provideCoordinatorView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
