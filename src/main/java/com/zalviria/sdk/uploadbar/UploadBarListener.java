package com.zalviria.sdk.uploadbar;

/**
 * What the upload bar asks of the study.
 */
public interface UploadBarListener {
    void onUploaded();

    void onRetryUpload();

    void onAbort();

    void onRetry();
}
