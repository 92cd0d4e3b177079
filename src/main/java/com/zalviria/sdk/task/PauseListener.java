package com.zalviria.sdk.task;

/**
 * This listener gets notified when the tooltip activity is paused.
 */
public interface PauseListener {
    /**
     * Called when the tooltip activity is paused.
     */
    void onTooltipPause();
}
