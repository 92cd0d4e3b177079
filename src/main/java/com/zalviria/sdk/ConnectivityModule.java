package com.zalviria.sdk;

import com.zalviria.sdk.connectivity.ConnectivityCoordinator;

/**
 * Each method builds a new instance and injects its members before returning it.
 */
public class ConnectivityModule {
    public ConnectivityCoordinator provideConnectivityCoordinator(MembersInjector<ConnectivityCoordinator> initializer) {
        final ConnectivityCoordinator connectivityCoordinator = new ConnectivityCoordinator();
        initializer.injectMembers(connectivityCoordinator);
        return connectivityCoordinator;
    }
}
