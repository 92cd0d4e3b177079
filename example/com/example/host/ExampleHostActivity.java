/*
 * Shows a plain text screen, turns on verbose SDK logging and starts the SDK with the study tag
 * taken from the launching intent's extra.
 */
package com.example.host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zalviria.sdk.facade.ZalviriaSDK;
import com.zalviria.sdk.log.LOG_LEVEL;

/**
 * An example host app's screen: it starts the SDK with its study tag.
 */
public class ExampleHostActivity extends Activity {
    public static final String TAG_EXTRA = "study_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Example host app");
        setContentView(text);
        ZalviriaSDK.setDebugLevel(LOG_LEVEL.VERBOSE);
        // The tag is passed exactly as the intent carries it, and ExampleRun puts it in the launch
        // intent before the activity is built.
        ZalviriaSDK.init(this, getIntent().getStringExtra(TAG_EXTRA));
    }
}
