package com.zalviria.sdk;

/**
 * Supplies a SystemInformationParams from SystemInformationModule. Each call builds a new instance.
 */
public final class SystemInformationParamsFactory implements Factory<SystemInformationParams> {
    private final SystemInformationModule module;
    private final MembersInjector<SystemInformationParams> initializer;

    public SystemInformationParamsFactory(SystemInformationModule module, MembersInjector<SystemInformationParams> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<SystemInformationParams> create(SystemInformationModule module, MembersInjector<SystemInformationParams> initializer) {
        return new SystemInformationParamsFactory(module, initializer);
    }

    @Override
    public SystemInformationParams get() {
        return Preconditions.checkNotNull(this.module.provideSystemInformationParams(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
