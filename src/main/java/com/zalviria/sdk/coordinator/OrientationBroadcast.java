/*
 * Reports orientation changes by listening for configuration-change broadcasts and reading the
 * current orientation from the context's resources. register creates the receiver and subscribes
 * it. onReceive maps the configuration value to LANDSCAPE, PORTRAIT or UNDEFINED and calls the
 * listener only when the result differs from the previous one.
 */
package com.zalviria.sdk.coordinator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

public class OrientationBroadcast extends BroadcastReceiver {
    public enum Orientation {LANDSCAPE, PORTRAIT, UNDEFINED}

    private final OrientationListener listener;
    private Orientation lastOrientation;

    public OrientationBroadcast(OrientationListener listener, Context context) {
        this.listener = listener;
        // Starts as UNDEFINED and reports nothing at construction, so the first broadcast that
        // yields landscape or portrait always reaches the listener.
        lastOrientation = Orientation.UNDEFINED;
    }

    public static OrientationBroadcast register(Context context, OrientationListener listener) {
        OrientationBroadcast broadcast = new OrientationBroadcast(listener, context);
        context.registerReceiver(broadcast, new IntentFilter("android.intent.action.CONFIGURATION_CHANGED"));
        return broadcast;
    }

    public static void unregister(final Context context, final BroadcastReceiver broadcastReceiver) {
        context.unregisterReceiver(broadcastReceiver);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("android.intent.action.CONFIGURATION_CHANGED")) {

            int orientation = context.getResources().getConfiguration().orientation;
            Orientation orientationReadable = Orientation.UNDEFINED;
            // Any other configuration value leaves the result UNDEFINED.
            switch (orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    orientationReadable = Orientation.LANDSCAPE;
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    orientationReadable = Orientation.PORTRAIT;
                    break;

            }

            // For example, a broadcast while portrait gives one callback. A second configuration
            // change while still portrait maps to the same value and is dropped.
            if (lastOrientation != orientationReadable) {
                lastOrientation = orientationReadable;
                listener.onOrientationChanged(orientationReadable);
            }

        }
    }


    public interface OrientationListener {

        public void onOrientationChanged(Orientation orientation);
    }
}
