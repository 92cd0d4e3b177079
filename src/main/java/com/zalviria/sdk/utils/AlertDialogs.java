/*
 * Builds and shows modal alert dialogs on the light device-default dialog theme. The two static
 * helpers take their labels from the caller and fall back to "Ok" and "Cancel" when a label is
 * null. The instance methods read title, message and button labels from the injected
 * StudySettings, so strings must be set by AlertDialogsMembersInjector before they run. Every
 * dialog is marked not cancelable. The instance dialogs also tag their window's decor view with
 * SessionReplayCapture.viewTagKey once they are shown.
 */
package com.zalviria.sdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.zalviria.sdk.SessionReplayCapture;
import com.zalviria.sdk.StudySettings;

public class AlertDialogs {

	/**
	 * Null until injected; confirmWithCallbacks and confirmWithLocalizedText read it while
	 * building their dialogs.
	 */
	StudySettings strings;

	public static void showMessage(Context activity, String title, String okTitle, Runnable onDismiss) {
		if (okTitle == null) {
			okTitle = "Ok";
		}

		// The ContextThemeWrapper applies the light dialog theme on top of whatever theme the
		// caller's context has.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
			new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Light_Dialog));

    // Because the dialog is not cancelable, the back key and outside taps do not close it, and the
    // OK button is how the user leaves. onDismiss, if given, runs from that button or from an
    // explicit cancel.
    dialogBuilder
      .setCancelable(false)
      .setTitle("")
      .setMessage(title)
      .setPositiveButton(okTitle,
            new AlertDialog.OnClickListener() {
              // Button clicks also dismiss an AlertDialog, so onDismiss runs as the dialog closes.
              public void onClick(DialogInterface dialog, int which) {
                if (onDismiss != null) {
                  onDismiss.run();
                }
              }
            })
      .setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          if (onDismiss != null) {
            onDismiss.run();
          }
        }
      }).create().show();
  }

  /**
   * Only the positive button runs a callback; the negative button just closes the dialog.
   */
  public static void showMessageWithCancel(Context activity, String title, String okTitle, String cancelTitle, Runnable onOk) {
    if (okTitle == null) {
      okTitle = "Ok";
    }

    if (cancelTitle == null) {
      cancelTitle = "Cancel";
    }

    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
        new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Light_Dialog));

    dialogBuilder
        .setCancelable(false)
        .setTitle("")
        .setMessage(title)
        .setPositiveButton(okTitle,
            new AlertDialog.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                if (onOk != null) {
                  onOk.run();
                }
              }
            })
        .setNegativeButton(cancelTitle, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Only dismisses the dialog.
          }
        }).create().show();
  }

  /**
   * Behaves like confirmWithCallbacks with no cancel action, so the cancel button only closes the
   * dialog.
   */
  public void confirm(Context activity, Runnable onConfirm) {
    confirmWithCallbacks(activity, onConfirm, null);
  }

  /**
   * onConfirm must be non-null because the positive button runs it without a check; onCancel may
   * be null. The cancel label is a negative button and the cancel listener both lead to onCancel.
   */
  public void confirmWithCallbacks(Context activity, final Runnable onConfirm, final Runnable onCancel) {
    final AlertDialog dialog = new AlertDialog.Builder(
        new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Light_Dialog))
        .setCancelable(false)
        .setTitle("Confirm")
        .setMessage(strings.getConfirmMessage())
        .setPositiveButton(strings.getConfirmOption(),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                onConfirm.run();
              }
            })
        .setNegativeButton(strings.getConfirmCancel(), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (onCancel != null) {
              onCancel.run();
            }
          }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            if (onCancel != null) {
              onCancel.run();
            }
          }
        })
        .create();
    // The tag is set once the dialog is shown, so it lands on the decor view of the dialog's own
    // window and marks it with SessionReplayCapture.viewTagKey.
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialogInterface) {
        dialog.getWindow().getDecorView().setTag(SessionReplayCapture.viewTagKey);
      }
    });
    dialog.show();
  }

  /**
   * Shows a prompt whose title, message and retry and exit labels all come from StudySettings;
   * either callback may be null. Unlike confirmWithCallbacks, it registers no cancel listener, so
   * only the two buttons run callbacks.
   */
  public void confirmWithLocalizedText(Context activity, final Runnable onConfirm, final Runnable onCancel) {
    final AlertDialog dialog = new AlertDialog.Builder(
        new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Light_Dialog))
        .setCancelable(false)
        .setTitle(strings.getConnectionLostTitle())
        .setMessage(strings.getConnectionLostMessage())
        .setPositiveButton(strings.getRetryLabel(),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                if (onConfirm != null) {
                  onConfirm.run();
                }
              }
            })
        .setNegativeButton(strings.getExitLabel(), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (onCancel != null) {
              onCancel.run();
            }
          }
        })
        .create();
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialogInterface) {
        dialog.getWindow().getDecorView().setTag(SessionReplayCapture.viewTagKey);
      }
    });
    dialog.show();
  }
}
