/*
 * Reacts to connectivity changes by suspending or resuming an operation queue, showing a blocking
 * connection-lost dialog with retry and exit buttons, and publishing a ConnectivityState object to
 * Observable observers. onConnectivityChanged is driven by a listener source such as
 * ConnectivityBroadcast, while showDialog is called separately to put up the dialog. The dialog's
 * show callback pauses recording and turns sending off until a retry succeeds or the user exits.
 * The injected fields must be set, as the companion factory does, before any method runs. The
 * dialogs list also serves as the marker that a dialog is on screen.
 */
package com.zalviria.sdk.connectivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;

import com.zalviria.sdk.InterceptJsonModel;
import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.SessionReplayCapture;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.VideoManager;
import com.zalviria.sdk.log.SdkLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ConnectivityCoordinator extends Observable implements ConnectivityListener{

    Context context;

    StudySettings texts;

    InterceptJsonModel profile;

    SdkLogger logger;

    OperationQueue operationQueue;

    RecordManager recordManager;

    /**
     * Replaced with a fresh instance by showDialog, so the dismissed and retried flags describe
     * only the current dialog. Observers receive this same object each time.
     */
    private ConnectivityState state = new ConnectivityState();

    private List<AlertDialog> dialogs = new ArrayList<AlertDialog>();
    /**
     * When false, showDialog still informs the record manager but builds no dialog.
     */
    private boolean dialogsEnabled = true;
    private String lastConnectionType;

    /**
     * Copies the window's current attributes and overrides only width and height, so the other
     * window settings stay as they were. showDialog calls this after show.
     */
    private void sizeDialogToContent(final Dialog dialog) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

    }

    /**
     * setChanged must come first, because Observable.notifyObservers does nothing unless the
     * object is marked changed.
     */
    private void notifyStateChanged() {
        setChanged();
        notifyObservers(state);
    }

    private void updateGate(boolean locked){
        //if it is a ST11 study we should not modify audio recording state.
        if(!profile.isStudyST11())
            recordManager.setPaused(locked);
    }

    /**
     * A dismiss that throws is logged and skipped, so the remaining dialogs are still dismissed.
     * The list is cleared in every case, which lets showDialog build a new dialog next time.
     */
    public void dismissDialogs() {
        for (final Dialog dialog : dialogs)
            try {
                dialog.dismiss();
            } catch (Exception ex) {
                logger.debug("CoordinatorManager", "Error dismissing the connectivity dialog.");
            }
        dialogs.clear();
    }

    /**
     * Exit button: closes the dialog, marks the state dismissed and unpauses recording directly,
     * without going through updateGate.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialogs();
            state.setDismissed(true);
            notifyStateChanged();
            recordManager.setPaused(false);
        }
    };

    /**
     * Retry button: does nothing while still offline, so the dialog stays up. Once connected, it
     * closes the dialog, marks the state retried, lifts the pause through updateGate and turns
     * sending back on. v is not read, which lets onConnectivityChanged call it with null.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            logger.info("CoordinatorManager", "L09E007", "Retrying connectivity check");
            if (ConnectivityBroadcast.isConnected(context)) {
                dismissDialogs();
                state.setRetried(true);
                notifyStateChanged();
                updateGate(false);
                recordManager.setSendEnabled(true);
            }
        }
    };

    /**
     * The record manager is told about the lost connection before the enable and duplicate checks,
     * so this happens even when no dialog is shown.
     */
    public void showDialog(final Context context) {
        if (recordManager.isRecording())
            recordManager.setListener(VideoManager.AppEvent.CONNECTIVITY_LOST);

        if(!dialogsEnabled)
            return;
        // Keeps at most one dialog. A second call while one is listed returns here.
        if (!dialogs.isEmpty())
            return;

        state = new ConnectivityState();

        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_Dialog))
                .setCancelable(false)
        .setTitle(texts.getConnectionLostTitle())
        .setMessage(texts.getConnectionLostMessage())
                .setPositiveButton(texts.getRetryLabel(), null)
                .setNegativeButton(texts.getExitLabel(), null).create();

        // The button listeners are attached in onShow instead of through the builder, which passes
        // null. Set this way, they replace the default click handling that would close the dialog
        // on any press, so retry can leave it open while offline.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getWindow().getDecorView().setTag(SessionReplayCapture.viewTagKey);
                    updateGate(true);
                    recordManager.setSendEnabled(false);
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(retryListener);
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(dismissListener);
                }
            });

        dialog.setCancelable(false);
        // If show throws, the dialog is not added to the list, so a later call can try again.
        try {
            dialog.show();
            sizeDialogToContent(dialog);
            dialogs.add(dialog);
        } catch (Exception ex) {
            logger.debug("CoordinatorManager", "Trying to show the dialog on the background" + ex);
        }
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        // Queued operations are held while offline and resumed on reconnect.
        if(!connected)
            operationQueue.suspend();
        else
            operationQueue.resume();

        // Logs only when the type string differs from the previous one. lastConnectionType starts
        // null and equals(null) is false, so the first call always logs.
        if (!getConnectionType().equals(lastConnectionType))
            logger.warning("CoordinatorManager", "L09E004", "Connectivity change: " + getConnectionType());
        lastConnectionType = getConnectionType();
        state.setConnected(connected);
        // A dialog on screen is treated as a pending retry. When the connection returns, the
        // dialog closes by itself, while an offline callback leaves it showing.
        if (!dialogs.isEmpty())
            retryListener.onClick(null);
        notifyStateChanged();
    }

    /**
     * Gives WiFi or Cellular for a connected network of those types. Any other type, or no
     * connected network, gives No connection.
     */
    public String getConnectionType() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()
                && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
            return "WiFi";
        if (activeNetwork != null && activeNetwork.isConnected()
                && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
            return "Cellular";
        return "No connection";
    }

    public void setDialogsEnabled(boolean enabled) {
        this.dialogsEnabled = enabled;

        // Observers are notified again only while the last reported state is offline.
        if(!state.connected)
            this.notifyStateChanged();
    }

    public class ConnectivityState {
        private boolean connected;
        private boolean dismissed;
        private boolean retried;

        private void setConnected(boolean connected) {
            this.connected = connected;
        }

        private void setDismissed(boolean dismissed) {
            this.dismissed = dismissed;
        }

        private void setRetried(boolean retried) {
            this.retried = retried;
        }

        public boolean isConnected() {
            return connected;
        }

        public boolean isDismissed() {
            return dismissed;
        }

        public boolean isRetried() {
            return retried;
        }
    }
}
