/*
 * Tracks whether the device has a connected network and reports each change to a
 * ConnectivityListener. register builds the receiver, which reports the current state from its
 * constructor, and then subscribes it to connectivity-change broadcasts. onReceive reads the state
 * again and calls the listener only when it differs from the value kept in connected. unregister
 * removes a receiver that register returned.
 */
package com.zalviria.sdk.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public class ConnectivityBroadcast extends BroadcastReceiver {

    private final ConnectivityListener listener;
    private boolean connected;

    public ConnectivityBroadcast(ConnectivityListener listener, Context context) {
        this.listener = listener;
        // Seeds the stored state so the first broadcast is compared against the real starting
        // value. The listener hears the initial state once here, even if no broadcast ever
        // arrives.
        this.connected = ConnectivityBroadcast.isConnected(context);

        listener.onConnectivityChanged(this.connected);
    }

    public static BroadcastReceiver register(Context context, ConnectivityListener listener) {
        ConnectivityBroadcast broadcast = new ConnectivityBroadcast(listener, context);
        context.registerReceiver(broadcast, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        return broadcast;
    }

    private String describeIntent(Intent intent) {
        String result = "";
        result = result + "action: " + intent + intent.getAction() + " component: " + intent.getComponent() + " ";
        String extraVal = "";
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet())
                extraVal = extraVal + "key [" + key + "]: " + extras.get(key);
        } else {
            extraVal = " no extras";
        }
        result = result + extraVal;
        return result;

    }

    public static void unregister(final Context context, final BroadcastReceiver broadcastReceiver) {
        context.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Returns false both when there is no active network and when the active network is not
     * connected, so a null NetworkInfo counts as offline.
     */
    public static boolean isConnected(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            describeIntent(intent);
            final boolean currentlyConnected = isConnected(context);
            // Drops repeated broadcasts. For example, stored true and current true gives no
            // callback, while stored true and current false updates the field and calls the
            // listener with false.
            if(connected!=currentlyConnected) {
                connected = currentlyConnected;
                listener.onConnectivityChanged(connected);
            }
        }
    }
}
