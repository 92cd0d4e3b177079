package com.zalviria.sdk;

/**
 * Answers a validation run: the model passed every check, or the reason it did not.
 */
public interface InterceptCallback {
    void onComplete(InterceptJsonModel model, boolean startIntercept);

    void onError(String errorMessage);
}
