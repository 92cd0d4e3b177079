package com.zalviria.sdk.task;

/**
 * Shared by the study coordinator and the tooltip: the coordinator sets the listener that the
 * tooltip tells when it goes away.
 */
public class FeedbackTask {
    public PauseListener pauseListener;
}
