/*
 * Shows the upload bar pinned to the bottom of the screen and connects it to the shared upload
 * progress manager. The manager is given the view, the view starts on the manager's current state,
 * and the bar's callbacks drive the study's task through onUploaded, onRetry and onAbort. A
 * broadcast receiver registered on the application context moves the manager into the lost-data
 * state while the activity lives. Without a shared coordinator component nothing can be injected,
 * so the activity closes at once.
 */
package com.zalviria.sdk.uploadbar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.coordinator.Coordinator;
import com.zalviria.sdk.utils.AlertDialogs;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;

/**
 * Shows the upload bar while the study's uploads finish. Success tells the study and closes; an
 * error offers retry, or abort after a confirmation; lost data (a new invitation link while
 * uploading) is told to the participant.
 */
public class UploadBarActivity extends Activity {
    /**
     * Action of the in-app broadcast that switches the bar to the lost-data state.
     */
    static final String LOST_DATA = "com.zalviria.surveyapp.LOST_DATA";

    UploadProgressManager uploadManager;
    DimensionConverter dimensions;
    DisplayUtils displayUtils;
    StudySettings settings;

    private BroadcastReceiver lostDataReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing here happens before inject, so every field stays null. The early return also
        // leaves lostDataReceiver null, and so onDestroy skips unregistering.
        if (Coordinator.sharedComponent == null) {
            finish();
            return;
        }
        Coordinator.sharedComponent.inject(this);

        UploadBarView view = new UploadBarView(this, settings, dimensions) {
            @Override
            protected void onStateShown(UploadProgressManager.UploadState state) {
                // Success only tells the task; the bar stays open until the participant presses
                // the primary button.
                if (state == UploadProgressManager.UploadState.SUCCESS) {
                    if (uploadManager.getTask() != null) {
                        uploadManager.getTask().onUploaded();
                    }
                } else if (state == UploadProgressManager.UploadState.ABORT) {
                    finish();
                }
            }

            @Override
            protected void onPrimaryClicked(UploadProgressManager.UploadState state) {
                // The primary button retries only in the error state and only when a task is
                // present. In every other state, or when there is no task, it closes the activity.
                if (state == UploadProgressManager.UploadState.ERROR && uploadManager.getTask() != null) {
                    uploadManager.getTask().onRetry();
                } else {
                    finish();
                }
            }

            @Override
            protected void onSecondaryClicked(UploadProgressManager.UploadState state) {
                // Aborting is not immediate: a dialog with the study's texts asks first, and
                // onAbort runs only from the dialog's runnable.
                AlertDialogs.showMessageWithCancel(UploadBarActivity.this,
                        settings.getErrorActionMessage(), settings.getErrorActionPrimary(),
                        settings.getErrorActionSecondary(), new Runnable() {
                            @Override
                            public void run() {
                                if (uploadManager.getTask() != null) {
                                    uploadManager.getTask().onAbort();
                                }
                            }
                        });
            }
        };
        FrameLayout root = new FrameLayout(this);
        root.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        uploadManager.attachView(view);
        // The view builds itself in the uploading state, so a state the manager has already
        // reached is applied here; otherwise the bar would show uploading until the next change.
        if (uploadManager.getState() != null) {
            view.setState(uploadManager.getState());
        }

        lostDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                uploadManager.setState(UploadProgressManager.UploadState.LOST_DATA);
            }
        };
        IntentFilter filter = new IntentFilter(LOST_DATA);
        // From API 33 (TIRAMISU) a receiver registered at runtime must say whether it is exported.
        // NOT_EXPORTED limits it to broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getApplicationContext().registerReceiver(lostDataReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getApplicationContext().registerReceiver(lostDataReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lostDataReceiver != null) {
            // Unregistered on the application context, the same context that registration used, so
            // the receiver does not outlive the activity.
            getApplicationContext().unregisterReceiver(lostDataReceiver);
        }
    }
}
