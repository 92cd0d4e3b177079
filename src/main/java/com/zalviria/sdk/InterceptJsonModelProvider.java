package com.zalviria.sdk;

/**
 * Supplies a InterceptJsonModel from SettingsModule. Each call builds a new instance.
 */
public final class InterceptJsonModelProvider implements Factory<InterceptJsonModel> {
    private final SettingsModule module;

    public InterceptJsonModelProvider(SettingsModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<InterceptJsonModel> create(SettingsModule module) {
        return new InterceptJsonModelProvider(module);
    }

    @Override
    public InterceptJsonModel get() {
        return Preconditions.checkNotNull(this.module.provideInterceptJsonModel(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
