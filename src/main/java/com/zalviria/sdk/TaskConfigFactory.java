package com.zalviria.sdk;

import com.zalviria.sdk.task.TaskConfig;

/**
 * Supplies a TaskConfig from TaskConfigModule. Each call builds a new instance.
 */
public final class TaskConfigFactory implements Factory<TaskConfig> {
    private final TaskConfigModule module;
    private final Provider<StudySettings> studySettingsProvider;

    public TaskConfigFactory(TaskConfigModule module, Provider<StudySettings> studySettingsProvider) {
        assert module != null;
        this.module = module;
        assert studySettingsProvider != null;
        this.studySettingsProvider = studySettingsProvider;
    }

    public static Factory<TaskConfig> create(TaskConfigModule module, Provider<StudySettings> studySettingsProvider) {
        return new TaskConfigFactory(module, studySettingsProvider);
    }

    @Override
    public TaskConfig get() {
        return Preconditions.checkNotNull(this.module.provideTaskConfig(this.studySettingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
