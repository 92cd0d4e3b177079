/*
 * Drives a VideoManager screen recorder for the current activity. start reads a JSON config and
 * returns early when the config is null, a recording is running, no activity is attached or
 * external storage is not mounted. Otherwise it sets the replay URL, scale, JPEG quality,
 * participant id and output folder, then starts the recorder on a background task. attachActivity
 * and detachActivity track the activity that touch events and resumes need, and touchListener
 * turns gestures into recorder gesture events while the session is active.
 */
package com.zalviria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DisplayUtils;

import java.io.File;

import org.json.JSONObject;

public class RecordManager {

    private Activity activity;
    /**
     * True from the end of start until stop, so both start and stop act only once per recording.
     */
    private boolean recording;

    VideoManager recorder;
    DisplayUtils deviceInfo;
    SdkLogger logger;
    Context context;
    UrlGenerator urlGenerator;

    /**
     * chooseJpegQuality picks one of these values for setJpegQuality. Tablets get the smaller value
     * in each pair.
     */
    private final int lowJpegQuality = 30;
    private final int highJpegQuality = 60;
    private final int lowJpegQualityFast = 20;
    private final int highJpegQualityFast = 40;


    /**
     * Example: a long side of 1920 px and density 0.75 give 1440, over 1024, so 1024/1440 ≈ 0.711
     * is returned; density 0.5 gives 960, so 0.5 is returned.
     */
    private Float computeScale(int maxWidth) {
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // Uses the longer side, so the result does not depend on orientation.
        int widthPixels = Math.max(metrics.widthPixels, metrics.heightPixels);
        Float density = this.recorder.computeDensity(this.context);
        int expressedWidth = Math.round(widthPixels * density);
        if (expressedWidth > maxWidth) {
            return maxWidth / (float) expressedWidth;
        }
        return density;
    }

    private void prepareTempFolder(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fall back
        // to the internal files folder.
        File extFolder = context.getExternalFilesDir(null);
        if (extFolder == null) {
            // Using internal storage
            File intFolder = context.getFilesDir();
            this.recorder.setOutputFile(intFolder);
        } else {
            // Using external storage
            if (!extFolder.exists() && !extFolder.mkdirs()) {
                this.logger.warning("RecordManager", "L03E010", "Error creating the temp folder");
            }
            this.recorder.setOutputFile(extFolder);
        }
    }

    /**
     * A ql of 0 or a missing ql is derived from gzip: gzip 0 gives 1, anything else gives 2. Any
     * ql other than 1 selects the high-quality value.
     */
    private int chooseJpegQuality(JSONObject data) {
        int ql = data.optInt("ql", 0);
        int gzip = data.optInt("gzip", 0);
        // Example: no ql and gzip 1 give ql 2, so a tablet gets 40 and other devices 60.
        ql = (ql == 0) ? (gzip == 0) ? 1 : 2 : ql;
        boolean fastDevice = this.deviceInfo.isTablet();
        if (ql == 1) {
            return fastDevice ? this.lowJpegQualityFast : this.lowJpegQuality;
        } else {
            return fastDevice ? this.highJpegQualityFast : this.highJpegQuality;
        }
    }

    private boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public void stop() {
        if (!this.recording) {
            return;
        }
        // Cleared before stopping the recorder, so a later start can begin a new recording.
        this.recording = false;
        this.recorder.stopRecording();
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
        // While recording, the recorder is told about the new activity so capture follows it.
        if (this.recording) {
            this.recorder.onActivityResumed(this.activity);
        }
    }

    public void addSensitiveView(View view) {
        this.recorder.addRecordedView(view);
    }

    public void setListener(VideoManager.AppEvent listener) {
        this.recorder.onAppEvent(listener);
    }

    public void setCallback(SessionListener callback) {
        this.recorder.setListener(callback);
    }

    /**
     * Start video recording
     *
     * @param data recorder configuration
     */
    public void start(JSONObject data) {
        if (data == null) {
            return;
        }

        // Set before the early returns, so a start during a running recording still updates the
        // session key.
        this.recorder.setSessionKey(data.optString("sr-id"));

        if (this.recording) {
            return;
        }
        if (this.activity == null) {
            // No activity attached
            return;
        }

        if (!isStorageMounted()) {
            // recording stays false, so a later start can try again once storage is mounted.
            this.recorder.setInitialized(false);
            this.recorder.setSessionActive(false);
            return;
        }

        // Defaults to 1024 when the config has no maxWidth.
        int maxWidth = data.optInt("maxWidth", 1024);
        this.recorder.setReplayUrl(this.urlGenerator.getParticipantStatusUrl());

        this.recorder.setInitialized(true);
        this.recorder.setSessionActive(true);
        this.recorder.setDensity(computeScale(maxWidth));
        this.recorder.onActivityResumed(this.activity);
        this.recorder.setContext(this.context);
        this.recorder.applyConfig(data);
        this.recorder.setJpegQuality(chooseJpegQuality(data));
        // An empty config leaves the participant id alone; otherwise a missing uc sets it to
        // empty.
        if (data.length() > 0) {
            this.recorder.setParticipantId(data.optString("uc", ""));
        }
        prepareTempFolder(this.activity);
        // startWhenReady runs off the calling thread, and recording is set true right away, before
        // the background start has finished.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                RecordManager.this.recorder.startWhenReady();
                return null;
            }
        }.execute();
        this.recording = true;
    }


    /**
     * Block or unblock the session recording
     *
     * @param blocked true to block recording
     */
    public void setBlocked(boolean blocked) {
        if (blocked) {
            this.logger.info("RecordManager", "L03E004", "Block record: ON");
        } else {
            this.logger.info("RecordManager", "L03E005", "Block record: OFF");
        }
        this.recorder.setPrivacyMode(blocked);
    }

    /**
     * Detach from the app activity
     */
    public void detachActivity() {
        // Recording goes on; raw touch events are ignored until an activity is attached again.
        this.activity = null;
    }

    /**
     * Remove a view from the recorder's view list.
     *
     * @param obscured the view
     */
    public void removeSensitiveView(View obscured) {
        this.recorder.removeRecordedView(obscured);
    }

    public void setPaused(boolean paused) {
        this.recorder.setPaused(paused);
    }

    public void setSendEnabled(boolean enabled) {
        this.recorder.setSendEnabled(enabled);
    }

    public boolean isRecording() {
        return this.recording;
    }

    /**
     * Gestures are forwarded only while the recorder's session is active. As coded, onTap sends
     * SCALE, onScrollStart sends TAP and onDoubleTap sends TAP_LONG, while touch-down, touch-up
     * and scroll-move are ignored.
     */
    public TouchListener touchListener = new TouchListener() {
        @Override
        public void onTouchDown(int x, int y, int pointerId) {

        }

        @Override
        public void onTap(int x, int y) {
            if (RecordManager.this.recorder.isSessionActive()) {
                RecordManager.this.recorder.onGestureEvent(VideoManager.GestureType.SCALE);
            }
        }

        @Override
        public void onScrollStart(int x, int y, int pointerId) {
            if (RecordManager.this.recorder.isSessionActive()) {
                RecordManager.this.recorder.onGestureEvent(VideoManager.GestureType.TAP);
            }
        }

        @Override
        public void onScrollMove(int x, int y, int pointerId) {

        }

        @Override
        public void onDoubleTap(int x, int y) {
            if (RecordManager.this.recorder.isSessionActive()) {
                RecordManager.this.recorder.onGestureEvent(VideoManager.GestureType.TAP_LONG);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Raw events also need an attached activity and a running recording, since the
            // recorder receives the activity with each event.
            if ((RecordManager.this.activity != null) && RecordManager.this.recording && RecordManager.this.recorder.isSessionActive()) {
                RecordManager.this.recorder.onTouchEvent(RecordManager.this.activity, event);
            }
        }

        @Override
        public void onTouchUp(int x, int y, int pointerId) {
        }

        @Override
        public void onDrag(String direction, int x, int y) {
            // Direction is compared ignoring case; any direction other than LEFT or RIGHT sends
            // nothing.
            if (direction.equalsIgnoreCase("LEFT") && RecordManager.this.recorder.isSessionActive()) {
                RecordManager.this.recorder.onGestureEvent(VideoManager.GestureType.SWIPE_LEFT);
            }
            if (direction.equalsIgnoreCase("RIGHT") && RecordManager.this.recorder.isSessionActive()) {
                RecordManager.this.recorder.onGestureEvent(VideoManager.GestureType.SWIPE_RIGHT);
            }
        }
    };
}
