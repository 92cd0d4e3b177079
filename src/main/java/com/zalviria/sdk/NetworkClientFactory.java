/*
 * Supplies a new VideoManager on each call by delegating to DataModule.provideNetworkClient, which
 * constructs it and runs the stored members injector on it.
 */
package com.zalviria.sdk;

public final class NetworkClientFactory implements Factory {
    private final DataModule module;
    private final MembersInjector<VideoManager> initializer;

    public NetworkClientFactory(DataModule module, MembersInjector<VideoManager> initializer) {
        // These asserts run only when assertions are enabled. Otherwise a null argument is stored
        // and fails on the first provide().
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<VideoManager> create(DataModule module, MembersInjector<VideoManager> initializer) {
        return new NetworkClientFactory(module, initializer);
    }

    public VideoManager provide() {
        return Preconditions.checkNotNull(this.module.provideNetworkClient(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
