/*
 * Supplies a new UploadTask on each call by delegating to DataModule.provideSessionTracker, which
 * constructs it and runs the stored members injector on it.
 */
package com.zalviria.sdk;

public final class SessionTrackerFactory implements Factory {
    private final DataModule module;
    private final MembersInjector<UploadTask> initializer;

    public SessionTrackerFactory(DataModule module, MembersInjector<UploadTask> initializer) {
        // These asserts run only when assertions are enabled. Otherwise a null module or injector
        // stays stored until provide() dereferences it.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<UploadTask> create(DataModule module, MembersInjector<UploadTask> initializer) {
        return new SessionTrackerFactory(module, initializer);
    }

    public UploadTask provide() {
        return Preconditions.checkNotNull(this.module.provideSessionTracker(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
