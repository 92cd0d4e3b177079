package com.zalviria.sdk;

/**
 * Supplies a StudySettings from StudyModule. Each call builds a new instance.
 */
public final class SurveySettingsFactory implements Factory<StudySettings> {
    private final StudyModule module;
    private final MembersInjector<StudySettings> initializer;

    public SurveySettingsFactory(StudyModule module, MembersInjector<StudySettings> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<StudySettings> create(StudyModule module, MembersInjector<StudySettings> initializer) {
        return new SurveySettingsFactory(module, initializer);
    }

    @Override
    public StudySettings get() {
        return Preconditions.checkNotNull(this.module.provideStudySettings(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
