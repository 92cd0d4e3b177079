/*
 * Supplies ConnectivityCoordinator objects by handing each get() to ConnectivityModule, which
 * constructs a fresh coordinator, runs the stored MembersInjector on it and returns it.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.connectivity.ConnectivityCoordinator;

/**
 * Supplies a ConnectivityCoordinator from ConnectivityModule. Each call builds a new instance.
 */
public final class ConnectivityCoordinatorProviderFactory implements Factory<ConnectivityCoordinator> {
    private final ConnectivityModule module;
    private final MembersInjector<ConnectivityCoordinator> initializer;

    public ConnectivityCoordinatorProviderFactory(ConnectivityModule module, MembersInjector<ConnectivityCoordinator> initializer) {
        // These asserts run only when assertions are enabled with -ea; otherwise a null module or
        // injector is stored silently, and the failure shows up as a NullPointerException at get()
        // or inside the module.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<ConnectivityCoordinator> create(ConnectivityModule module, MembersInjector<ConnectivityCoordinator> initializer) {
        return new ConnectivityCoordinatorProviderFactory(module, initializer);
    }

    @Override
    public ConnectivityCoordinator get() {
        return Preconditions.checkNotNull(this.module.provideConnectivityCoordinator(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
