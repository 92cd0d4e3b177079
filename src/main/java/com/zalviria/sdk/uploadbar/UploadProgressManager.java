package com.zalviria.sdk.uploadbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.SharedPrefsUtils;

/**
 * Tracks the upload state and progress, and shows the upload progress bar.
 *
 * Doubles as {@link com.zalviria.sdk.uploadbar.UploadProgressListener}, and:
 *  - is notified with progress data when upload is in progress.
 *  - is notified when the upload finishes, with or without errors.
 */
public class UploadProgressManager implements UploadProgressListener {
  public enum UploadState {
    UPLOADING,
    ERROR,
    SUCCESS,
    ABORT,
    LOST_DATA
  }

  private float progress;

  private UploadBarListener task;
  private UploadBarView barView;
  private UploadBarCallback listener;

  SdkLogger logger;
  private UploadState state;
  OperationQueue operationQueue;
  Context context;

  /**
   * Clears the stored upload flag on every call, but moves to SUCCESS only from UPLOADING, so a
   * finish that arrives after abort() leaves ABORT in place.
   */
  private void finishSuccessfully() {
    this.clearUploadFlag();
    if (this.state == UploadState.UPLOADING) {
      this.logger.info("UploadProgressManager", "L01E009", "Upload finished without errors");
      this.setState(UploadState.SUCCESS);
    }
  }

  /**
   * Unlike the success path, this leaves the stored upload flag as it is. Only UPLOADING changes
   * to ERROR.
   */
  private void finishWithError() {
    if (this.state == UploadState.UPLOADING) {
      this.logger.warning("UploadProgressManager", "L01E010", "Upload finished with errors");
      this.setState(UploadState.ERROR);
    }
  }

  /**
   * Leaves the state and the attached view unchanged. A new upload after reset starts its progress
   * from 0.
   */
  public void reset() {
    this.progress = 0f;
    this.task = null;
  }

  /**
   * Raises the shown progress; lower values and updates outside an upload are ignored.
   */
  @Override
  public void setProgress(float percentage) {
    // Progress only grows. For example, 40 followed by 30 keeps 40, and updates in any state other
    // than UPLOADING are dropped.
    if (percentage > this.progress && this.state == UploadState.UPLOADING) {
      this.progress = percentage;

      if (this.barView != null) {
        this.barView.setProgress(this.progress);
      }
    }
  }

  /**
   * Marks the upload as started and opens the upload progress bar from the given {@link Activity}.
   */
  public void startUpload(Activity activity, UploadBarListener task) {
    // The flag is stored before the bar activity is started, so it is set even if no view ever
    // attaches.
    this.setUploadFlagDelayed();
    this.task = task;
    this.setState(UploadState.UPLOADING);

    this.operationQueue.enterBulkMode();
    this.logger.verbose("UploadProgressManager", "L01E007", "Showing upload progress bar");

    Intent intent =
        new Intent(activity, UploadBarActivity.class);
    activity.startActivity(intent);
  }

  public void attachView(UploadBarView barView) {
    this.barView = barView;
    // Pushes the progress reached so far so that a view attached mid-upload does not start at
    // zero. It does not push the state.
    this.barView.setProgress(this.progress);
  }

  public void setListener(UploadBarCallback listener) {
    this.listener = listener;
  }

  /**
   * The state reaches the view only when one is attached. A view attached later gets the progress
   * but not this state.
   */
  public void setState(UploadState state) {
    this.state = state;
    if (this.barView != null) {
      this.barView.setState(state);
    }
  }

  @Override
  public void onFinished(boolean error) {
    if (error) {
      this.finishWithError();
    } else {
      this.finishSuccessfully();
    }
  }

  public UploadState getState() {
    return this.state;
  }

  public void markUploading() {
    this.setState(UploadState.UPLOADING);
  }

  public void abort() {
    this.clearUploadFlag();
    this.setState(UploadState.ABORT);
  }

  public void setUploadFlagDelayed() {
    // The key holds 500 from the start of an upload until clearUploadFlag writes 0.
    SharedPrefsUtils.putValue(this.context, "UZProgressBarStartedUploading", 500l);
  }

  public void clearUploadFlag() {
    SharedPrefsUtils.putValue(this.context, "UZProgressBarStartedUploading", 0l);
  }

  public UploadBarListener getTask() {
    return this.task;
  }
}
