/*
 * Sends sessions on a pausable thread pool and reports upload progress. Outside POLL mode enqueue
 * runs a session at once. Callers report back through onSuccess, which counts a completion, or
 * onFailure, which moves the session to a pending set with a later retry time. A Timer started by
 * startScheduler, or a call to flush, moves due pending sessions back onto the pool. Progress is
 * the share of sessions completed since the last enterBulkMode, and it reaches the listener after
 * each success, failure or flush.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.uploadbar.UploadProgressListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class OperationQueue {

    public OperationQueue(String queueName, int corePoolSize, int maxPoolSize) {
        // Field initializers run before this body, so taskQueue already exists when it is handed
        // to the executor.
        executor = new PausableThreadPoolExecutor(corePoolSize, maxPoolSize, 10L, TimeUnit.SECONDS, taskQueue, createThreadFactory());
        suspended = false;
        this.queueName = queueName;
    }

    // Injected objects
    Lazy<SdkLogger> logger;
    StudySettings config;

    // Listeners
    private UploadProgressListener progressListener;

    private enum QueueMode {
        POLL, BULK
    }

    private QueueMode mode;
    /**
     * The completion count at enterBulkMode; progress counts only completions after it.
     */
    private int baseline = 0;

    private Timer timer = new Timer();
    private LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();

    private int completedCount = 0;

    /**
     * Synchronized sets, since the timer thread, callbacks and callers all touch them.
     */
    private Set<ExpiringSession> runningOps = Collections.synchronizedSet(new HashSet<ExpiringSession>());
    private Set<ExpiringSession> pendingOps = Collections.synchronizedSet(new HashSet<ExpiringSession>());
    private PausableThreadPoolExecutor executor;

    private boolean suspended;

    private final String queueName;

    private Runnable toRunnable(final ExpiringSession op) {
            Runnable r = new Runnable() {
            @Override
            public void run() {
                op.reset();
            }
        };
        return r;
    }

    /**
     * Stops the scheduler timer
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Compute the upload progress as a fraction between 0 and 1
     *
     * @return the progress
     */
    private float getProgress() {
        if (baseline < 0) {
            return 0f;
        }
        int delta = completedCount - baseline;
        float target = delta + runningOps.size() + pendingOps.size();
        // Example: baseline 5, completed 8, 2 running and 1 pending give delta 3 and target 6, so
        // 0.5; nothing left and no new completions gives target 0 and reports 1.
        return (target == 0) ? 1 : ((float) delta / target);
    }

    /**
     * If some session is available for transmission it will be put into the queue.
     */
    private synchronized void dispatchPending() {
        try {
            // Iterating a snapshot lets the loop remove from pendingOps without a
            // ConcurrentModificationException.
            for (ExpiringSession op : new HashSet<>(pendingOps)) {
                // A session is due once its timestamp is strictly in the past.
                if (op.getTimestamp() < currentTime()) {
                    // Only the log line depends on isExpired; a due session is dispatched either
                    // way.
                    if (op.isExpired()) {
                        logger.get().verbose("QueueManager", "L01E001", "Adding to operation queue ("
                                + pendingOps.size() + "): " + op.getId());
                    }

                    // Moved to the running set before execution, so it is still counted by
                    // progress and getQueuedCount.
                    pendingOps.remove(op);
                    runningOps.add(op);
                    executor.execute(toRunnable(op));
                }
            }
        } catch (Exception ex){
            logger.get().error("QueueManager", "L01E014", "Error to operation queue with message:" + ex.getMessage());
        }
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    private void updateProgress() {
        if (progressListener != null) {
            progressListener.setProgress(getProgress());
            // The upload is reported finished only when nothing is running; sessions that wait to
            // be retried make it an error.
            if (runningOps.size() == 0) {
                progressListener.onFinished(pendingOps.size() != 0);
            }
        }
    }

    private ThreadFactory createThreadFactory() {
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r);
            }
        };
        return threadFactory;
    }

    public void startScheduler() {
        // Runs first at once, then every event-send interval, so config must be injected first;
        // after enterBulkMode has cancelled the timer, scheduling on it throws
        // IllegalStateException.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dispatchPending();
            }
        }, 0, config.getEventSendInterval());
    }

    public void enqueue(ExpiringSession session) {
        // Any other mode, including the unset default, runs the session on the pool right away.
        if (mode == QueueMode.POLL) {
            pendingOps.add(session);
        } else {
            runningOps.add(session);
            executor.execute(toRunnable(session));
        }
    }

    public synchronized void onFailure(ExpiringSession session, String responseCode) {
        if (session.isExpired()) {
            logger.get().warning("QueueManager", "L01E003", "Error: " + session.getId() + " (" + responseCode.toString() + ")");
        }
        // Set up the session for retry
        session.setTimestamp(currentTime() + config.getResponsePeriod());
        runningOps.remove(session);
        pendingOps.add(session);
        updateProgress();
    }

    public void setProgressListener(UploadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void suspend() {
        // The logger may not be injected yet
        if (logger != null && !suspended && queueName.equals("SDKQueue")) {
            logger.get().info("QueueManager", "L01E005", "Operation queue suspended: Y");
        }
        suspended = true;
        executor.pause();
    }

    public synchronized void onSuccess(ExpiringSession session) {
        runningOps.remove(session);
        completedCount += 1;
        if (session.isExpired()) {
            logger.get().verbose("QueueManager", "L01E002", "Success: " + session.getId());
        }
        updateProgress();
    }

    public void resume() {
        if (logger != null && suspended && queueName.equals("SDKQueue")) {
            logger.get().info("QueueManager", "L01E006", "Operation queue suspended: N");
        }
        suspended = false;
        executor.resume();
    }

    public void enterBulkMode() {
        // Progress restarts from zero here, and with the timer cancelled, pending sessions now
        // leave only through flush.
        baseline = completedCount;
        stopTimer();
        mode = QueueMode.BULK;
    }

    public synchronized void flush() {
        logger.get().info("QueueManager", "L01E008", "Forcing enqueue of " + pendingOps.size() + " packets");
        // A timestamp of 0 makes every pending session due, so the dispatch below sends all of
        // them. Synchronized like the timer's dispatch, so the set does not change while it is
        // iterated.
        for (ExpiringSession op : pendingOps) {
            op.setTimestamp(0);
        }
        dispatchPending();
        updateProgress();
    }

    public int getQueuedCount() {
        // Sessions enqueued but not yet reported as successful.
        return pendingOps.size() + runningOps.size();
    }
}
