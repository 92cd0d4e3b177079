package com.zalviria.sdk.coordinator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalviria.sdk.CompletionListener;
import com.zalviria.sdk.utils.TimedStringCache;

/**
 * Receives the tap on the study's notification. The study's initial and resources JSON travel in
 * the intent, so the cache holds them again when the study goes on; then the study is told. When
 * the study has already ended (an exit survey does when its notification shows), its tag starts
 * again from that JSON, without the checks.
 */
public class CloseAppBroadcastReceiver extends BroadcastReceiver {

    CompletionListener completionListener;
    TimedStringCache store;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Coordinator.sharedComponent == null) {
            String tag = intent.getStringExtra("TAG");
            if (tag != null) {
                Coordinator.initialize(context, intent.getStringExtra("VALID_URL"), intent.getStringExtra("VALID_DATA"),
                        intent.getStringExtra("RESOURCE_URL"), intent.getStringExtra("RESOURCE_DATA")).start(tag, false);
            }
            return;
        }
        Coordinator.sharedComponent.inject(this);
        store.put(intent.getStringExtra("VALID_URL"), intent.getStringExtra("VALID_DATA"));
        store.put(intent.getStringExtra("RESOURCE_URL"), intent.getStringExtra("RESOURCE_DATA"));
        completionListener.onComplete();
    }
}
