package com.zalviria.sdk.template;

/**
 * What a checklist screen does with the Back key.
 */
public interface Template {
    void onBackPressed();
}
