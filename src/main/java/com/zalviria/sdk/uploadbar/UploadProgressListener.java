package com.zalviria.sdk.uploadbar;

/**
 * Told by the operation queue how far an upload is, and when nothing is left running.
 */
public interface UploadProgressListener {
    void setProgress(float percentage);

    /**
     * error: some uploads are left to retry.
     */
    void onFinished(boolean error);
}
