/*
 * Reads the permissions check's flags and texts from its JSON definition on each call. Nothing is
 * cached, and an absent key, or a null definition replaced by an empty object, gives the built-in
 * default.
 */
package com.zalviria.sdk.checklist.permissions;

import org.json.JSONObject;

/**
 * The permissions check's settings and texts, from its definition in the checklist JSON.
 */
public class PermissionsConfig {
    private final JSONObject data;

    public PermissionsConfig(JSONObject data) {
        this.data = data != null ? data : new JSONObject();
    }

    /**
     * Both permissions count as required unless the definition sets them false; optBoolean also
     * accepts the strings "true" and "false", so "microphone":"false" turns the microphone off.
     */
    public boolean isMicrophoneRequired() {
        return data.optBoolean("microphone", true);
    }

    public boolean isCameraRequired() {
        return data.optBoolean("camera", true);
    }

    public String getTitle() {
        return data.optString("title", "Permissions");
    }

    public String getText() {
        return data.optString("text", "The study needs these permissions:");
    }

    /**
     * These two lines are shared by the request view and the refusal view, so changing one text
     * changes both screens.
     */
    public String getMicrophoneText() {
        return data.optString("mic_text", "Microphone, to hear your comments");
    }

    public String getCameraText() {
        return data.optString("camera_text", "Camera, to see your reactions");
    }

    public String getActionButtonText() {
        return data.optString("button", "Allow");
    }

    public String getSecondaryButtonText() {
        return data.optString("secondary_button", "Not now");
    }

    /**
     * Three refusal titles, for both permissions, the microphone only or the camera only; this
     * class does not choose between them.
     */
    public String getBothRefishTitle() {
        return data.optString("refish_both_title", "Microphone and camera are off");
    }

    public String getMicRefishTitle() {
        return data.optString("refish_mic_title", "The microphone is off");
    }

    public String getCameraRefishTitle() {
        return data.optString("refish_camera_title", "The camera is off");
    }

    /**
     * One refusal text and one pair of buttons serve all three refusal cases.
     */
    public String getRefishText() {
        return data.optString("refish_text", "Turn them on in the app's settings to take part.");
    }

    public String getRefishButtonText() {
        return data.optString("refish_button", "Open settings");
    }

    public String getRefishSecondaryButtonText() {
        return data.optString("refish_secondary_button", "Not now");
    }

    /**
     * Texts for the screen shown when the permissions are already granted.
     */
    public String getAllGrantedTitle() {
        return data.optString("granted_title", "Permissions granted");
    }

    public String getAllGrantedText() {
        return data.optString("granted_text", "The permissions the study needs are already on.");
    }

    public String getAllGrantedButtonText() {
        return data.optString("granted_button", "Continue");
    }
}
