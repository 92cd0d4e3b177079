package com.zalviria.sdk;

/**
 * Each method builds a new instance and injects its members before returning it.
 */
public class StudyModule {
    public StudySettings provideStudySettings(MembersInjector<StudySettings> initializer) {
        final StudySettings studySettings = new StudySettings();
        initializer.injectMembers(studySettings);
        return studySettings;
    }

    public ResourceManager provideResourceManager(MembersInjector<ResourceManager> initializer) {
        final ResourceManager resourceManager = new ResourceManager();
        initializer.injectMembers(resourceManager);
        return resourceManager;
    }
}
