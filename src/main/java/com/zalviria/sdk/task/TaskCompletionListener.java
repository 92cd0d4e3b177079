package com.zalviria.sdk.task;

/**
 * Interface to capture when the task process has been completed.
 */
public interface TaskCompletionListener {

    /**
     * Gets called when the task has been completed.
     */
    void onCompleted();
}
