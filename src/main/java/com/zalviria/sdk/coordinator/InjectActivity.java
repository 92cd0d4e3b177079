/*
 * Starts the SDK from intent extras and closes at once. It applies the log level, optionally
 * clears expiration data and turns on the exit survey, then calls init or show with the TAG extra.
 * finish runs right after, so the activity never stays on screen.
 */
package com.zalviria.sdk.coordinator;

import android.app.Activity;
import android.os.Bundle;

import com.zalviria.sdk.facade.ZalviriaSDK;
import com.zalviria.sdk.log.LOG_LEVEL;

public class InjectActivity extends Activity{
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = null;
        boolean clearCookies=false;
        boolean exitSurvey=false;
        boolean useInit=false;
        int levelOrdinal = LOG_LEVEL.DEVELOPER.ordinal();
        if (getIntent() != null){
            tag=getIntent().getStringExtra("TAG");
            clearCookies=getIntent().getBooleanExtra("CLEAR_COOKIES", false);
            exitSurvey=getIntent().getBooleanExtra("USE_EXIT_SURVEY", false);
            useInit=getIntent().getBooleanExtra("USE_INIT_METHOD", false);
            levelOrdinal=getIntent().getIntExtra("LOG_LEVEL", LOG_LEVEL.DEVELOPER.ordinal());
        }

        // The LOG_LEVEL extra is read as an enum ordinal. A value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        ZalviriaSDK.setDebugLevel(LOG_LEVEL.values()[levelOrdinal]);

        if(clearCookies)
            ZalviriaSDK.clearExpirationData();
        if(exitSurvey)
            ZalviriaSDK.useExitSurvey();

        // Without an intent, tag stays null and the show path is taken.
        if (useInit)
            ZalviriaSDK.init(this, tag);
        else
            ZalviriaSDK.show(this, tag);

        finish();
    }
}
