package com.zalviria.sdk.intercept.custom;

/**
 * The participant's answers to the invitation.
 */
public interface IInterceptCallback {
    void accept();

    void cancel();

    void close();

    void openPrivacyPolicy();
}
