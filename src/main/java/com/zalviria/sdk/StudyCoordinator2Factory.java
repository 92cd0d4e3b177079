package com.zalviria.sdk;

import com.zalviria.sdk.coordinator.StudyCoordinator2;

/**
 * Supplies a StudyCoordinator2 from CoordinatorModule. Each call builds a new instance.
 */
public final class StudyCoordinator2Factory implements Factory<StudyCoordinator2> {
    private final CoordinatorModule module;
    private final MembersInjector<StudyCoordinator2> initializer;

    public StudyCoordinator2Factory(CoordinatorModule module, MembersInjector<StudyCoordinator2> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<StudyCoordinator2> create(CoordinatorModule module, MembersInjector<StudyCoordinator2> initializer) {
        return new StudyCoordinator2Factory(module, initializer);
    }

    @Override
    public StudyCoordinator2 get() {
        return Preconditions.checkNotNull(this.module.provideStudyCoordinator2(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
