/*
 * Counts down one time limit on java.util.Timer threads and tells the listener when it runs out,
 * then resets itself. start keeps whichever deadline comes first, pause cancels the timers and
 * records when it stopped, and resume schedules the remaining time afresh. scheduledDelay,
 * startTime and pausedTime hold the shared state, with -1 meaning unset.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NavigationChronometer {

    private ChronometerListener listener;
    DisplayUtils clock;
    Provider<SdkLogger> logger;
    /**
     * All three are milliseconds: Timer.schedule takes its delay in milliseconds and differences
     * of clock.now() are subtracted from it.
     */
    private long scheduledDelay = -1;
    private long startTime = -1;
    private long pausedTime = -1;
    /**
     * Every Timer created is kept so that pause and reset can cancel all of them.
     */
    private List<Timer> timers = new ArrayList<>();

    private void scheduleTimer() {
        // Taken again on each schedule, including resume, so elapsed time always counts from the
        // latest timer start.
        this.startTime = this.clock.now();
        Timer timer = new Timer();
        this.timers.add(timer);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (NavigationChronometer.this.listener != null) {
                    NavigationChronometer.this.logger.get().info("NavigationTaskChronometer", "L11E008", "Chronometer time limit reached.");
                    NavigationChronometer.this.listener.onTimeLimitReached();
                    // Runs on the timer's own thread; cancelling that Timer from inside its task
                    // is allowed and ends it after this run.
                    reset();
                }
            }
        }, this.scheduledDelay);
    }

    public NavigationChronometer setListener(ChronometerListener listener) {
        this.listener = listener;
        return this;
    }

    public void pause() {
        // A no-op when no timer runs, so a second pause keeps the first pause time.
        if (this.timers.size() > 0) {
            for (Timer timer : this.timers) {
                timer.cancel();
                timer.purge();
            }
            this.timers.clear();
            this.pausedTime = this.clock.now();
            logger.get().verbose("NavigationTaskChronometer", "L11E005", "Chronometer paused after " + (this.pausedTime - this.startTime) / 1000 + " seconds.");
        }
    }

    public void start(long delay) {
        // A non-positive limit is refused and leaves any existing countdown unchanged.
        if (delay <= 0) {
            logger.get().warning("NavigationTaskChronometer", "L11E004", "Cannot start chronometer with limit <= 0. Chronometer will not start.");
            return;
        }

        // Example: a 60000 ms limit with 50000 ms elapsed leaves 10000; start(30000) keeps it,
        // while start(5000) reschedules to 5000.
        if (this.scheduledDelay > 0) {
            // While paused, the time run stops at the pause.
            long timeLeft = this.scheduledDelay - ((this.pausedTime != -1 ? this.pausedTime : this.clock.now()) - this.startTime);
            if (timeLeft < delay) {
                logger.get().verbose("NavigationTaskChronometer", "L11E003", "There is a scheduled chronometer that will be fired before " + (delay / 1000) + " seconds. Chronometer will not be rescheduled.");
                return;
            } else {
                logger.get().verbose("NavigationTaskChronometer", "L11E002", "Chronometer rescheduled to be fired in " + (delay / 1000) + " seconds.");
            }
        } else {
            logger.get().verbose("NavigationTaskChronometer", "L11E001", "Chronometer scheduled to be fired in " + (delay / 1000) + " seconds.");
        }

        this.scheduledDelay = delay;
        // The new timer runs, so a paused one is not resumed on top of it.
        this.pausedTime = -1;

        scheduleTimer();
    }

    public void resume() {
        // Needs both a start and a pause; after reset both are -1, so resume only logs.
        if (this.startTime != -1 && this.pausedTime != -1) {
            // Example: a 60000 ms limit paused 20000 ms in leaves scheduledDelay at 40000, and
            // scheduleTimer then restarts the clock.
            this.scheduledDelay -= this.pausedTime - this.startTime;
            scheduleTimer();
            logger.get().verbose("NavigationTaskChronometer", "L11E006", "Chronometer resumed to be fired in " + (this.scheduledDelay / 1000) + " seconds.");
            this.pausedTime = -1;
        } else {
            logger.get().verbose("NavigationTaskChronometer", "L11E007", "Cannot resume a non-started chronometer.");
        }
    }

    public void reset() {
        if (this.timers.size() > 0) {
            for (Timer timer : this.timers) {
                timer.cancel();
                timer.purge();
            }
            this.timers.clear();
        }
        this.scheduledDelay = -1;
        this.startTime = -1;
        this.pausedTime = -1;
    }

}
