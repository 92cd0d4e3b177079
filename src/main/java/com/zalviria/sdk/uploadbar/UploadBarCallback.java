package com.zalviria.sdk.uploadbar;

/**
 * A listener the upload progress manager keeps for the bar; it asks nothing of it.
 */
public interface UploadBarCallback {
}
