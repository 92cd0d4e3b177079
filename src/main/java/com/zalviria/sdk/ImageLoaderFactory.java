/*
 * Supplies a new RequestBatch on each call by delegating to DataModule.provideImageLoader, which
 * constructs it and applies the stored members injector.
 */
package com.zalviria.sdk;

public final class ImageLoaderFactory implements Factory {
    private final DataModule module;
    private final MembersInjector<RequestBatch> initializer;

    public ImageLoaderFactory(DataModule module, MembersInjector<RequestBatch> initializer) {
        // These asserts run only when assertions are enabled. Otherwise a null argument is kept
        // and fails once provide() calls the module.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<RequestBatch> create(DataModule module, MembersInjector<RequestBatch> initializer) {
        return new ImageLoaderFactory(module, initializer);
    }

    public RequestBatch provide() {
        return Preconditions.checkNotNull(this.module.provideImageLoader(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
