/*
 * Callback for connectivity changes, receiving true when a connected network is available.
 */
package com.zalviria.sdk.connectivity;

public interface ConnectivityListener {
    void onConnectivityChanged(boolean connected);
}
