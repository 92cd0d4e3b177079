/*
 * Receives the outcome of ResourceManager.downloadResources: either success or the failing
 * exception.
 */
package com.zalviria.sdk;

public interface ResourceCallback {
    void onSuccess();
    void onError(Exception ex);
}
