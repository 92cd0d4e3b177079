/*
 * Callback NavigationChronometer invokes from its timer thread once the time limit elapses.
 */
package com.zalviria.sdk;

public interface ChronometerListener {
    public void onTimeLimitReached();
}
