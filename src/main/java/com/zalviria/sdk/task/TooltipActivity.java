package com.zalviria.sdk.task;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.browser.WebBrowserWrapper;
import com.zalviria.sdk.chatheads.ChatHeadsManager;
import com.zalviria.sdk.coordinator.Coordinator;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;

/**
 * Full-screen activity that shows the tooltip over the app. Its fields are filled by injection
 * before onCreate uses them. It finishes at once when Coordinator.sharedComponent is null.
 */
public class TooltipActivity extends Activity {
    DisplayUtils screenInfo;
    StudySettings studySettings;
    DimensionConverter dimensionConverter;
    SdkLogger logger;
    ChatHeadsManager chatHeads;
    FeedbackTask feedbackTask;
    WebBrowserWrapper webBridge;
    Lazy<RecordManager> recordManager;

    private TooltipView tooltipView;
    private Handler handler;
    private Runnable hideRunnable;
    /**
     * Auto-hide delay in milliseconds: the tooltip dismisses itself 10 s after onCreate unless the
     * user dismisses it first.
     */
    private final int timeoutMillis = 10000;
    private PauseListener pauseListener;

    /*
     * Create related methods
     */

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            // Any touch on the tooltip view dismisses it the same way as the back key. Returning
            // false leaves the touch event unconsumed.
            onBackPressed();
            return false;
        }
    };

    /**
     * Creates the tooltip custom view using the activity context and injects that view into the current content view.
     */

    private void createTooltipView() {
        this.tooltipView = new TooltipView(this, this.studySettings, this.dimensionConverter, this.chatHeads, this.screenInfo);
        this.setContentView(this.tooltipView);
    }

    /*
     * Override methods & event handlers
     */

    @Override
    public void onBackPressed() {
        // Cancels the pending auto-hide, so the hide sequence does not run a second time after a
        // manual dismissal. super.onBackPressed is not called; the activity finishes at the end of
        // animateOut instead.
        handler.removeCallbacks(hideRunnable);
        this.chatHeads.restore();
        this.tooltipView.animateOut(true);
    }

    /**
     * Called when the activity starts. Creates the tooltip view.
     *
     * @param savedInstanceState the saved instance
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Coordinator.sharedComponent == null) {
            finish(); // there is no component to work with, so the tooltip is closed right away
        } else {

            Coordinator.sharedComponent.inject(this);
            // keep the pause listener of the injected task, if there is one
            if (feedbackTask != null) {
                pauseListener = feedbackTask.pauseListener;
            }

            createTooltipView();

            // Chat heads stay faded while the tooltip is up. Both the back/touch path and the
            // timeout path restore them.
            chatHeads.fadeOut();

            tooltipView.setOnTouchListener(touchListener);

            this.handler = new Handler(Looper.getMainLooper());
            this.hideRunnable = new Runnable() {
                @Override
                public void run() {
                    chatHeads.restore();
                    tooltipView.animateOut(true);
                }
            };
            // if timeout is reached, hide the tooltip and restore the chat heads
            this.handler.postDelayed(this.hideRunnable, this.timeoutMillis);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending timeout hide would act on this destroyed activity.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.hideRunnable);
        }
    }

    /**
     * Functions to run when the activity is paused
     */

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is disabled while the tooltip is paused and re-enabled in onResume.
        recordManager.get().setPaused(false);

        // notify listener about tooltip pause
        if (pauseListener != null) {
            pauseListener.onTooltipPause();
        }

        // interacts with the bridge
        webBridge.loadUrl("javascript:UZ.bridge.sdk.on_tooltip_disappear()");
    }

    /**
     * Functions to run when the activity is resumed
     */

    @Override
    protected void onResume() {
        super.onResume();
        recordManager.get().setPaused(true);
        // animateIn first resets the views to the hidden state, so every resume replays the whole
        // entry animation.
        tooltipView.animateIn();
    }

    /**
     * Functions to run when the activity enters the foreground.
     */

    @Override
    protected void onStart() {
        super.onStart();
        this.logger.verbose("TooltipActivity", "L02E006", "Presenting tooltip...");
    }

    /**
     * Functions to run when the activity leaves the foreground.
     */

    @Override
    protected void onStop() {
        super.onStop();
        this.logger.verbose("TooltipActivity", "L02E007", "Dismissing tooltip...");
    }

}
