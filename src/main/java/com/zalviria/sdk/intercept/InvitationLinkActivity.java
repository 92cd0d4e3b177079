/*
 * Handles an opened invitation link without showing any UI. It turns the link's query into JSON,
 * reads the web URL, data type and parameters, and restarts the SDK with them. It then sends two
 * app broadcasts, launches the app's launcher activity and finishes.
 */
package com.zalviria.sdk.intercept;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.zalviria.sdk.facade.ZalviriaSDK;
import com.zalviria.sdk.utils.JsonUtils;
import com.zalviria.sdk.utils.StudyUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationLinkActivity extends Activity
{
    private String webUrl = "";
    private JSONObject jsonParams = null;
    private int dataType = 0;
    private String csBase64 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri data;
        if (intent != null)
        {
            data = intent.getData();
        }
        else
        {
            data = null;
        }
        // With no intent or no data, the query stays empty and parsing it below throws. The
        // defaults then apply: empty URL and encoded string, dataType 0 and null parameters.
        String query = "";
        if (data != null)
        {
            Log.d("InvitationLink", data.toString());
            query = StudyUtils.buildJsonFromQuery(data.toString());
        }

        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(query);
        }
        catch (JSONException e)
        {
            Log.d("InvitationLinkActivity", "Exception: " + e.getMessage());
        }

        if (jsonObject != null)
        {
            // dt falls back to 1 when the JSON parsed but lacks the key, unlike the field default
            // of 0 used when parsing failed.
            dataType = jsonObject.optInt("dt", 1);
            String tmpVl = "";
            try
            {
                // wu and vl arrive URL-encoded; a missing key decodes to an empty string.
                webUrl = URLDecoder.decode(jsonObject.optString("wu", ""), "UTF-8");
                tmpVl = URLDecoder.decode(jsonObject.optString("vl", ""), "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            jsonParams = JsonUtils.parseFirstObject(tmpVl);
            csBase64 = JsonUtils.encodeCsBase64(jsonParams);
        }


        // The current study is finalized before init runs with the link's values, even when
        // parsing failed.
        ZalviriaSDK.finalizeStudy();

        ZalviriaSDK.init(this, csBase64, webUrl, dataType, jsonParams);

        Intent broadcast = new Intent("com.zalviria.surveyapp.LOST_DATA");
        getApplicationContext().sendBroadcast(broadcast);
        broadcast = new Intent("com.zalviria.surveyapp.CHECKLIST_DISMISS");
        getApplicationContext().sendBroadcast(broadcast);

        // Brings the host app's launcher activity forward; when the package has none, only a debug
        // log is written.
        Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(this.getApplicationInfo().packageName);
        if (launchIntent != null)
        {
            launchIntent.addCategory("android.intent.category.LAUNCHER");
            startActivity(launchIntent);
        }
        else
        {
            Log.d("InvitationLinkActivity", "the application launch Intent not found");
        }

        finish();
    }
}
