package com.zalviria.sdk;

/**
 * Supplies a UrlGenerator from AppModule. Each call builds a new instance.
 */
public final class StudyStoreProvider implements Factory<UrlGenerator> {
    private final AppModule module;
    private final MembersInjector<UrlGenerator> initializer;

    public StudyStoreProvider(AppModule module, MembersInjector<UrlGenerator> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<UrlGenerator> create(AppModule module, MembersInjector<UrlGenerator> initializer) {
        return new StudyStoreProvider(module, initializer);
    }

    @Override
    public UrlGenerator get() {
        return Preconditions.checkNotNull(this.module.provideUrlGenerator(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
