/*
 * Shows and cancels one high-importance notification whose icon, texts and tap action come from an
 * injected SurveySettings. The constructor gets the NotificationManager and, on Android O and
 * later, registers the channel that buildNotification later names by the same id. show builds the
 * notification, whose content intent is a broadcast to CloseAppBroadcastReceiver carrying the
 * settings as extras, and posts it under a fixed id. cancel removes it under that same id.
 * settings must be set before show is called, because building reads it throughout.
 */
package com.zalviria.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalviria.sdk.coordinator.CloseAppBroadcastReceiver;
import com.zalviria.sdk.utils.AppInfo;

import java.util.Date;

public class ExitNotifier {
    /**
     * Set by ExitNotifierMembersInjector, not by the constructor; it must hold a value before show
     * runs.
     */
    SurveySettings settings;

    private NotificationManager notificationManager;
    private Context context;

    public ExitNotifier(Context context) {
        AppInfo.checkApplicationContext(context);
        this.context = context;
        this.notificationManager =
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; this id must match the one passed to setChannelId in
        // buildNotification.
        if(notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String id = "ZalviRia01";
            NotificationChannel notificationChannel = new NotificationChannel(id, "ZalviRiaChannel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Every text and the icon are read from settings at build time, so each show reflects the
     * settings as they are then.
     */
    private Notification.Builder buildNotification() {
        Notification.Builder builder = new Notification.Builder(this.context)
                .setSmallIcon(this.settings.getIconResId())
                .setTicker(this.settings.getMessage()).setWhen(new Date().getTime())
                .setContentText(this.settings.getMessage())
                .setContentTitle(this.settings.getTitle()).setDefaults(2);

        builder.setContentIntent(buildContentIntent());

        Notification.Style style = new Notification.BigTextStyle().bigText(this.settings.getMessage());

        builder.setStyle(style);
        // Lock-screen visibility exists only from Lollipop, so older versions skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        // Same channel id the constructor registered.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            builder.setChannelId("ZalviRia01");
        }

        return builder;
    }

    /**
     * Only non-null values become extras, so the receiver sees a missing key rather than a null.
     * Request code 1 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and replace
     * its extras with the latest ones. It is immutable, as Android 12 and later require.
     */
    private PendingIntent buildContentIntent() {
        Intent intent = new Intent(this.context, CloseAppBroadcastReceiver.class);
        intent.setAction("com.zalviria.sdk.CLOSED_APP");
        if (this.settings.getValidUrl() != null) {
            intent.putExtra("VALID_URL", this.settings.getValidUrl());
        }
        if (this.settings.getValidData() != null) {
            intent.putExtra("VALID_DATA", this.settings.getValidData());
        }
        if (this.settings.getResourceUrl() != null) {
            intent.putExtra("RESOURCE_URL", this.settings.getResourceUrl());
        }
        if (this.settings.getResourceData() != null) {
            intent.putExtra("RESOURCE_DATA", this.settings.getResourceData());
        }
        if (this.settings.getWelcomeUrl() != null) {
            intent.putExtra("WELCOME_URL", this.settings.getWelcomeUrl());
        }
        if (this.settings.isExitSurvey()) {
            intent.putExtra("IS_EXIT_SURVEY", this.settings.isExitSurvey());
        }
        if (this.settings.getTag() != null) {
            intent.putExtra("TAG", this.settings.getTag());
        }
        return PendingIntent.getBroadcast(this.context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Does nothing when no NotificationManager was obtained. Posting again under the same fixed id
     * replaces a notification already shown instead of adding a second.
     */
    public void show() {
        if (this.notificationManager != null) {
            Notification notification = buildNotification().build();
            notification.priority = 1;
            notification.flags = 24;
            this.notificationManager.notify(1967364183, notification);
        }
    }

    /**
     * Uses the same fixed id as show, so it removes whatever show last posted.
     */
    public void cancel() {
        if (this.notificationManager != null) {
            this.notificationManager.cancel(1967364183);
        }
    }
}
