/*
 * Creates a new RecordManager on each provide() through DataModule.provideConfig, which constructs
 * it and applies the stored members injector before returning it.
 */
package com.zalviria.sdk;

public final class ConfigFactory implements Factory {
    private final DataModule module;
    private final MembersInjector<RecordManager> initializer;

    public ConfigFactory(DataModule module, MembersInjector<RecordManager> initializer) {
        // These asserts are enforced only when assertions are enabled. Otherwise a null argument
        // is kept and fails once provide() uses it.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<RecordManager> create(DataModule module, MembersInjector<RecordManager> initializer) {
        return new ConfigFactory(module, initializer);
    }

    public RecordManager provide() {
        return Preconditions.checkNotNull(this.module.provideConfig(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
