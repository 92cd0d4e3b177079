/*
 * Wraps the check's JSON definition and reads every setting on each call with a built-in fallback,
 * so a missing key gives the default value rather than an error.
 */
package com.zalviria.sdk.checklist.media;

import org.json.JSONObject;

/**
 * The camera and microphone check's settings and texts, from its definition in the checklist JSON.
 */
public class MediaConfig {
    private final JSONObject data;

    public MediaConfig(JSONObject data) {
        // With a null definition every getter returns its default.
        this.data = data != null ? data : new JSONObject();
    }

    /** Level from 0 to 1 that counts as sound heard. */
    public double getVolumeThreshold() {
        // optDouble also falls back when the value can't be read as a number, so "threshold":"x"
        // gives 0.1.
        return data.optDouble("threshold", 0.1);
    }

    /** Seconds to wait for sound. */
    public double getTimeout() {
        return data.optDouble("timeout", 10);
    }

    public boolean hasAudio() {
        // An empty definition gives audio true and video false.
        return data.optBoolean("audio", true);
    }

    public boolean hasVideo() {
        return data.optBoolean("video", false);
    }

    public String getTitle() {
        return data.optString("title", "Microphone test");
    }

    public String getText() {
        return data.optString("text", "Say something out loud.");
    }

    public String getActionButtonText() {
        return data.optString("button", "Continue");
    }

    public String getFailTitle() {
        return data.optString("fail_title", "No sound heard");
    }

    public String getFailText() {
        return data.optString("fail_text", "Check that your microphone works and try again.");
    }

    public String getFailButtonText() {
        return data.optString("fail_button", "Try again");
    }

    public String getSecondaryButtonText() {
        return data.optString("secondary_button", "Cancel");
    }
}
