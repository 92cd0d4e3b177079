package com.zalviria.sdk.intercept.custom;

/**
 * Set by a host that shows its own invitation instead of the SDK's.
 */
public interface IShowCustomInterceptCallback {
    void showCustomIntercept(IInterceptCallback callback);
}
