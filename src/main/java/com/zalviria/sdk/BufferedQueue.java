package com.zalviria.sdk;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Delivers JSON objects to a listener in batches, after a fixed delay or when the buffer reaches
 * maxBufferSize. start must be called first because it creates the buffer.
 */
public class BufferedQueue {

    public interface FlushListener {
        void onFlush(JSONArray data);
    }

    protected final String name = "BufferedQueue";

    // flush message
    private final int messageId = 1;

    // flush parameters & data
    protected int flushDelayMs = 5000;
    protected int maxBufferSize = 100;
    private List<JSONObject> buffer;

    // flush behaviour
    private Runnable flushTask;
    private Handler handler;
    private FlushListener listener;

    public BufferedQueue() {
    }

    /**
     * Constructor for a buffered queue.
     *
     * @param delayMs Time in ms in between flushes.
     * @param maxSize Maximum size in objects for a batch.
     */
    public BufferedQueue(int delayMs, int maxSize) {
        flushDelayMs = delayMs;
        maxBufferSize = maxSize;
    }

    private void scheduleFlush() {
        cancelScheduledFlush();
        // Each scheduling removes any pending flush first, so at most one delayed flush is queued.
        handler.sendEmptyMessageDelayed(messageId, flushDelayMs);
    }

    /**
     * Copies and clears the buffer under its lock, then calls the listener outside the lock. Empty
     * batches are never delivered. The timer is always restarted, including after a size-triggered
     * flush.
     */
    public void flush() {
        cancelScheduledFlush();
        JSONArray json = new JSONArray();
        synchronized (buffer) {
            for (JSONObject udapterJson : buffer) {
                json.put(udapterJson);
            }
            buffer.clear();
        }
        if (listener != null && json.length() > 0) {
            listener.onFlush(json);
        }
        scheduleFlush();
    }

    /**
     * Starts the flush schedule w/ a given flush listener.
     */
    public void start(final FlushListener listener) {
        buffer = Collections.synchronizedList(new ArrayList<JSONObject>());

        flushTask = new Runnable() {
            @Override
            public void run() {
                flush();
            }
        };

        // The no-argument Handler binds to the calling thread's Looper. Each flush then runs on a
        // new thread, so the listener is called off that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                new Thread(flushTask).start();
            }
        };

        this.listener = listener;
        scheduleFlush();
    }

    /**
     * Adds a JSON object to the queue. If the buffer is full (maxBufferSize reached), an immediate
     * flush is sent to the registered flush listener.
     */
    public void add(JSONObject json) {
        buffer.add(json);
        // Equality check: with maxBufferSize 100, the 100th add flushes synchronously on the
        // caller's thread.
        if (buffer.size() == maxBufferSize) {
            flush();
        }
    }

    /**
     * Cancels a scheduled flush from happening. Creates the handler if there is none yet.
     */
    public void cancelScheduledFlush() {
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeMessages(messageId);
        }
    }
}
