package com.zalviria.sdk;

import com.zalviria.sdk.utils.StudyUtils;

/**
 * Supplies a StudyUtils from AppModule. Each call builds a new instance.
 */
public final class StudyRecorderProvider implements Factory<StudyUtils> {
    private final AppModule module;
    private final MembersInjector<StudyUtils> initializer;

    public StudyRecorderProvider(AppModule module, MembersInjector<StudyUtils> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<StudyUtils> create(AppModule module, MembersInjector<StudyUtils> initializer) {
        return new StudyRecorderProvider(module, initializer);
    }

    @Override
    public StudyUtils get() {
        return Preconditions.checkNotNull(this.module.provideStudyUtils(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
