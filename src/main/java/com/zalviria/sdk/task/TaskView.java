/*
 * Holds the task's title, message, footer, URL, flags and a status string that start, pause and
 * stop move from idle to started, paused or stopped; the setters only store values. The one view
 * it owns is the loader: show builds it over the attached activity's content, and dismiss removes
 * it, which stop, reset and setLoading(false) also do. setVisible acts on the loader and, when
 * hiding, on the face camera window.
 */
package com.zalviria.sdk.task;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zalviria.sdk.coordinator.CoordinatorView;
import com.zalviria.sdk.coordinator.TaskBarManagedCoordinator;
import com.zalviria.sdk.facetime.FaceTimeView;

/**
 * The state of a task-bar (type 11) study's task as its coordinator keeps it: title, message,
 * footer, URL, flags and status, and a loader shown over the current activity while the page asks
 * for it (show / dismiss).
 */
public class TaskView implements CoordinatorView {
    private Activity activity;
    private TaskConfig task;
    private TaskBarManagedCoordinator handler;
    private FaceTimeView faceTimeView;
    private FrameLayout loader;
    private String title = "";
    private String message = "";
    private String footer;
    /**
     * Until the setters run, getUrl returns "android" and getTitle and getMessage return empty
     * strings.
     */
    private String url = "android";
    /**
     * Status is a plain string; start, pause and stop can follow in any order, each overwriting
     * it.
     */
    private String status = "idle";
    /**
     * Starts true and is also read by show, so a loader built while hidden starts gone.
     */
    private boolean visible = true;
    private boolean skippable;
    private boolean cancelable;
    private boolean recording;
    private boolean loading;

    @Override
    public void start() {
        status = "started";
    }

    @Override
    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setFaceTimeView(FaceTimeView faceTimeView) {
        this.faceTimeView = faceTimeView;
    }

    @Override
    public void setTask(TaskConfig task) {
        this.task = task;
    }

    @Override
    public void setHandler(TaskBarManagedCoordinator handler) {
        this.handler = handler;
    }

    @Override
    public void setMessage(String text) {
        this.message = text;
    }

    /**
     * Hides or shows the loader and the face camera window with the app.
     */
    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (loader != null) {
            loader.setVisibility(visible ? FrameLayout.VISIBLE : FrameLayout.GONE);
        }
        // Only the hiding case touches the face window; passing true leaves its visibility as it
        // was.
        if (faceTimeView != null && !visible) {
            faceTimeView.setVisibility(FrameLayout.INVISIBLE);
        }
    }

    @Override
    public void setFlags(boolean skippable, boolean cancelable) {
        this.skippable = skippable;
        this.cancelable = cancelable;
    }

    @Override
    public void stop() {
        status = "stopped";
        dismiss();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void reset() {
        // Reset clears only the footer and the loader; title, message, URL, flags and status keep
        // their values.
        footer = null;
        dismiss();
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        // Turning loading on does not show the loader, since only show does that; turning it off
        // removes it.
        if (!loading) {
            dismiss();
        }
    }

    @Override
    public void pause() {
        status = "paused";
    }

    /** The question the page asked the participant to answer on video. */
    @Override
    public void setFooter(String footer) {
        this.footer = footer;
    }

    @Override
    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getStatus() {
        return status;
    }

    /**
     * Shows the loader over the attached activity.
     */
    @Override
    public void show() {
        // No activity means nowhere to draw, and an existing loader means one is already up, so at
        // most one loader exists at a time.
        if (activity == null || loader != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        loader = new FrameLayout(activity);
        loader.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loader.setVisibility(visible ? FrameLayout.VISIBLE : FrameLayout.GONE);
        content.addView(loader, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void dismiss() {
        // Works with no loader or a detached one; loader is nulled in every case, so a later show
        // builds a fresh one.
        if (loader != null && loader.getParent() instanceof ViewGroup) {
            ((ViewGroup) loader.getParent()).removeView(loader);
        }
        loader = null;
    }
}
