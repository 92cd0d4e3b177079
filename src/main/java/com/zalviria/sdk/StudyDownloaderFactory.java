package com.zalviria.sdk;

/**
 * Supplies a ResourceManager from StudyModule. Each call builds a new instance.
 */
public final class StudyDownloaderFactory implements Factory<ResourceManager> {
    private final StudyModule module;
    private final MembersInjector<ResourceManager> initializer;

    public StudyDownloaderFactory(StudyModule module, MembersInjector<ResourceManager> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<ResourceManager> create(StudyModule module, MembersInjector<ResourceManager> initializer) {
        return new StudyDownloaderFactory(module, initializer);
    }

    @Override
    public ResourceManager get() {
        return Preconditions.checkNotNull(this.module.provideResourceManager(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
