/*
 * Builds a vertical bar with header, title and subtitle texts, a horizontal progress bar from 0 to
 * 100, and two buttons, then repaints all of them for one upload state at a time. show decides
 * which parts are visible and which study texts fill them, falling back to built-in strings when a
 * text is null or empty, and then calls onStateShown. Subclasses also receive both button clicks
 * together with the state on screen at the moment of the click. setProgress and setState can be
 * called from any thread because they post their work to a main-thread handler; the constructor
 * shows the uploading state directly.
 */
package com.zalviria.sdk.uploadbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.utils.DimensionConverter;

/**
 * The upload bar: header, title, subtitle and a progress bar while uploading; the success, error
 * and lost-data texts with their buttons otherwise. Updates may come from any thread and are shown
 * on the main thread.
 */
public class UploadBarView extends LinearLayout {
    private final StudySettings texts;
    /**
     * Bound to the main looper, so posted updates run on the UI thread whichever thread calls
     * setProgress or setState.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView header;
    private final TextView title;
    private final TextView subtitle;
    private final ProgressBar progressBar;
    private final Button primaryButton;
    private final Button secondaryButton;
    /**
     * The state currently on screen. The click listeners read it when the click happens, not when
     * the listener was set.
     */
    private UploadProgressManager.UploadState state;

    public UploadBarView(Context context, StudySettings texts, DimensionConverter dimensions) {
        super(context);
        this.texts = texts;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dimensions.dpToPx(16);
        setPadding(padding, padding, padding, padding);
        // text() adds each view as it creates it, so the call order sets the layout order: header,
        // title and subtitle, then the progress bar and the buttons.
        header = text(context, 18);
        title = text(context, 15);
        subtitle = text(context, 13);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        secondaryButton = new Button(context);
        primaryButton = new Button(context);
        // The secondary button is added first, so it is on the left; each button takes half the
        // row.
        buttons.addView(secondaryButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(primaryButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        primaryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrimaryClicked(state);
            }
        });
        secondaryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSecondaryClicked(state);
            }
        });
        // Runs on the constructing thread without the handler, so any override of onStateShown
        // already gets one UPLOADING call during construction.
        show(UploadProgressManager.UploadState.UPLOADING);
    }

    private TextView text(Context context, float sizeSp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static String or(String text, String fallback) {
        // Null or empty text gives the fallback. For example, or("", "OK") gives "OK", while a
        // single space is kept as given.
        return text == null || text.isEmpty() ? fallback : text;
    }

    /** Progress from 0 to 1. */
    public void setProgress(final float progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Scales the 0-to-1 fraction to the bar's maximum of 100; for example, 0.456
                // becomes 46.
                progressBar.setProgress(Math.round(progress * 100));
            }
        });
    }

    public void setState(final UploadProgressManager.UploadState state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                show(state);
            }
        });
    }

    private void show(UploadProgressManager.UploadState newState) {
        state = newState;
        // The progress bar shows only while uploading and the primary button only in the other
        // states; the secondary button appears in the error state alone.
        boolean uploading = newState == UploadProgressManager.UploadState.UPLOADING;
        progressBar.setVisibility(uploading ? VISIBLE : GONE);
        primaryButton.setVisibility(uploading ? GONE : VISIBLE);
        secondaryButton.setVisibility(newState == UploadProgressManager.UploadState.ERROR ? VISIBLE : GONE);
        switch (newState) {
            case UPLOADING:
                setBackgroundColor(texts.getUploadBgColor());
                header.setText(or(texts.getUploadHeader(), "Uploading"));
                title.setText(texts.getUploadTitle());
                subtitle.setText(texts.getUploadSubtitle());
                break;
            case SUCCESS:
                setBackgroundColor(texts.getSendBgColor());
                header.setText(or(texts.getSendHeader(), "Upload complete"));
                title.setText(texts.getSendTitle());
                subtitle.setText("");
                primaryButton.setText(or(texts.getOkText(), "OK"));
                break;
            case ERROR:
                setBackgroundColor(texts.getErrorBgColor());
                header.setText(or(texts.getErrorHeader(), "Upload failed"));
                title.setText(texts.getErrorTitle());
                subtitle.setText(texts.getErrorSubtitle());
                primaryButton.setText(or(texts.getErrorPrimaryButton(), "Retry"));
                secondaryButton.setText(or(texts.getErrorSecondaryButton(), "Cancel"));
                break;
            // Every state other than these three, such as lost data or abort, uses the error
            // colour and the alert texts with a single button.
            default:
                setBackgroundColor(texts.getErrorBgColor());
                header.setText(or(texts.getAlertHeader(), "Upload stopped"));
                title.setText(texts.getAlertTitle());
                subtitle.setText("");
                primaryButton.setText(or(texts.getAlertButton(), "OK"));
                break;
        }
        // Called last, after the views reflect the new state, so a subclass reacting to it can
        // rely on the screen matching.
        onStateShown(newState);
    }

    /** Called on the main thread once a state is shown. */
    protected void onStateShown(UploadProgressManager.UploadState state) {
    }

    protected void onPrimaryClicked(UploadProgressManager.UploadState state) {
    }

    protected void onSecondaryClicked(UploadProgressManager.UploadState state) {
    }
}
