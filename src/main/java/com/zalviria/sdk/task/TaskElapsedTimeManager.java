package com.zalviria.sdk.task;

import com.zalviria.sdk.Provider;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DisplayUtils;

/**
 * This class is responsible for managing and holding the elapsed time that the task took.
 */

public class TaskElapsedTimeManager {
    DisplayUtils deviceInfo;
    Provider<SdkLogger> loggerProvider;

    /**
     * The time in millis that the application went to foreground.
     */
    private long foregroundTimeInMillis;
    /**
     * The total elapsed foreground time since the task started. Acts as an accumulator.
     */
    private long elapsedTimeInMillis;
    /**
     * Whether the task timer is running.
     */
    private boolean timerIsRunning;

    public TaskElapsedTimeManager() {
        this.foregroundTimeInMillis = 0;
        this.elapsedTimeInMillis = 0;
        this.timerIsRunning = false;
    }

    /**
     * Returns the task time at the given time, never less than 0.
     */
    public long computeTimestamp(long currTime){
        // Example: elapsed 5000, foreground at 100000 and currTime 103000 give 8000. The running
        // flag is not consulted. A currTime earlier than the last foreground time gives a negative
        // value, which is clamped to 0.
        long timestamp = elapsedTimeInMillis + (currTime - foregroundTimeInMillis);

        loggerProvider.get().debug("TaskElapsedTimeManager" ,"Timestamp for facetime file is: "+timestamp);

        if (timestamp < 0) {
            loggerProvider.get().debug("TaskElapsedTimeManager" ,"Timestamp for facetime file is: "+ timestamp+" and maybe should be positive");
            timestamp = 0;
        }

        return timestamp;
    }

    /**
     * This method will set the time elapsed on the task to 0 and set it's timer to running.
     */
    public void start() {
        this.timerIsRunning = true;
        // The flag is set before moveToForeground, which records the time only while running.
        // elapsed is cleared so timing restarts from now.
        this.elapsedTimeInMillis = 0;
        this.moveToForeground();
        loggerProvider.get().debug("TaskElapsedTimeManager","Task started at: " + deviceInfo.now());
    }


    /**
     * This method should be called whenever the task stops. It sets the timer to not running.
     */
    public void stop() {
        // The current foreground stretch is not added to elapsed. getElapsedTime returns -1 from
        // now on.
        this.timerIsRunning = false;
    }

    /**
     * This method should be called when the application goes to background. While the timer is running it adds the
     * time since {@link #foregroundTimeInMillis} to the elapsed time field.
     */
    public void moveToBackground() {
        if (this.timerIsRunning) {
            // Example: foreground at 100000 and now 104000 add 4000. Two calls without a
            // moveToForeground in between add the same stretch twice.
            this.elapsedTimeInMillis += deviceInfo.now() - this.foregroundTimeInMillis;
        }
        loggerProvider.get().debug("TaskElapsedTimeManager","Task goes to background with elapsed time: " + elapsedTimeInMillis);
    }

    /**
     * This method should be called when the application goes to foreground. While the timer is running it updates the
     * value of {@link #foregroundTimeInMillis} with the current time.
     */
    public void moveToForeground() {
        if (this.timerIsRunning) {
            this.foregroundTimeInMillis = deviceInfo.now();
        }
        loggerProvider.get().debug("TaskElapsedTimeManager","Task goes to foreground at: " + foregroundTimeInMillis);
    }

    /**
     * This method will return the elapsed time only if the timer is running otherwise this method will return -1.
     *
     * @return the elapsed time if the task timer is running. -1 otherwise
     */
    public long getElapsedTime() {
        // -1 tells a stopped timer apart from a task that has run for 0 ms.
        if (this.timerIsRunning) {
            return this.elapsedTimeInMillis + deviceInfo.now() - this.foregroundTimeInMillis;
        }
        return -1;
    }
}
