/*
 * Thread pool that can hold back tasks. pause sets a flag under a lock, and each worker checks it
 * in beforeExecute, waiting on a condition until resume clears the flag and wakes all waiters.
 * Tasks already running keep going; only tasks about to start are held.
 */
package com.zalviria.sdk;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

class PausableThreadPoolExecutor extends ThreadPoolExecutor {
    /**
     * Read and written only while pauseLock is held.
     */
    private boolean paused;
    private ReentrantLock pauseLock = new ReentrantLock();
    private Condition resumed = pauseLock.newCondition();

    public PausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory){
        super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, workQueue, threadFactory);
    }

    /**
     * Pause the execution of the next task.
     */
    public void pause() {
        pauseLock.lock();
        try {
            paused = true;
        } finally {
            pauseLock.unlock();
        }
    }

    /**
     * Resume the execution of the next task, if any.
     */
    public void resume() {
        pauseLock.lock();
        try {
            paused = false;
            // Wakes every worker waiting in beforeExecute, not just one, so all held tasks can
            // start.
            resumed.signalAll();
        } finally {
            pauseLock.unlock();
        }
    }

    @Override
    protected void beforeExecute(Thread thread, Runnable runnable) {
        super.beforeExecute(thread, runnable);
        pauseLock.lock();
        try {
            // A loop rather than one await, because await can return early or the pool can be
            // paused again; the flag is rechecked each time.
            while (paused) {
                resumed.await();
            }
        } catch (InterruptedException ie) {
            // Restores the interrupt flag so the task can see it; beforeExecute then returns and
            // the task runs without waiting for resume.
            thread.interrupt();
        } finally {
            pauseLock.unlock();
        }
    }
}
