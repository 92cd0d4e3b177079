package com.zalviria.sdk;

import com.zalviria.sdk.uploadbar.UploadProgressManager;

/**
 * Supplies a UploadProgressManager from CoordinatorModule. Each call builds a new instance.
 */
public final class UploadBarManagerFactory implements Factory<UploadProgressManager> {
    private final CoordinatorModule module;
    private final MembersInjector<UploadProgressManager> initializer;

    public UploadBarManagerFactory(CoordinatorModule module, MembersInjector<UploadProgressManager> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<UploadProgressManager> create(CoordinatorModule module, MembersInjector<UploadProgressManager> initializer) {
        return new UploadBarManagerFactory(module, initializer);
    }

    @Override
    public UploadProgressManager get() {
        return Preconditions.checkNotNull(this.module.provideUploadProgressManager(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
