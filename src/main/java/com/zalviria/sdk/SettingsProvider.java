package com.zalviria.sdk;

/**
 * Supplies a DatacenterManager from AppModule. Each call builds a new instance.
 */
public final class SettingsProvider implements Factory<DatacenterManager> {
    private final AppModule module;
    private final MembersInjector<DatacenterManager> initializer;

    public SettingsProvider(AppModule module, MembersInjector<DatacenterManager> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<DatacenterManager> create(AppModule module, MembersInjector<DatacenterManager> initializer) {
        return new SettingsProvider(module, initializer);
    }

    @Override
    public DatacenterManager get() {
        return Preconditions.checkNotNull(this.module.provideDatacenterManager(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
