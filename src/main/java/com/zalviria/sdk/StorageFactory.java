/*
 * Supplies a new SessionReplayCapture on each call by delegating to DataModule.provideStorage,
 * which constructs it and applies the stored members injector before returning it.
 */
package com.zalviria.sdk;

public final class StorageFactory implements Factory {
    private final DataModule module;
    private final MembersInjector<SessionReplayCapture> initializer;

    public StorageFactory(DataModule module, MembersInjector<SessionReplayCapture> initializer) {
        // These asserts run only when assertions are enabled. Otherwise a null argument is kept
        // and fails once provide() calls the module.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<SessionReplayCapture> create(DataModule module, MembersInjector<SessionReplayCapture> initializer) {
        return new StorageFactory(module, initializer);
    }

    public SessionReplayCapture provide() {
        return Preconditions.checkNotNull(this.module.provideStorage(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
