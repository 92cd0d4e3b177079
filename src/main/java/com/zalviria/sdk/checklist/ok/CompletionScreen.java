package com.zalviria.sdk.checklist.ok;

import org.json.JSONObject;

/**
 * Texts of the completion screen, from the check's definition in the checklist JSON.
 */
public class CompletionScreen {
    private final JSONObject data;

    public CompletionScreen(JSONObject data) {
        this.data = data != null ? data : new JSONObject();
    }

    public String getTitle() {
        return data.optString("title", "All set");
    }

    public String getPrimaryButton() {
        return data.optString("button", "Continue");
    }

    public String getText() {
        return data.optString("text", "Everything is ready for the study.");
    }
}
