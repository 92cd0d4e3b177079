/*
 * Base64-encodes the "cs" string of a response object, and returns the first object of a JSON
 * array text.
 */
package com.zalviria.sdk.utils;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String encodeCsBase64(JSONObject jsonResponse){
        String filteredInput = "";
        if(jsonResponse != null){
            String cs = jsonResponse.optString("cs", "");
            // Flag 0 is Base64.DEFAULT, which ends its output with a newline. The next lines cut
            // that last character.
            byte[] csBytes = Base64.encode(cs.getBytes(), 0);
            String base64Cs = new String(csBytes);
            // An empty cs encodes to nothing, and there is no newline to drop.
            filteredInput = base64Cs.isEmpty() ? base64Cs : base64Cs.substring(0, base64Cs.length() - 1);
        }
        return filteredInput;
    }

    public static JSONObject parseFirstObject(String jsonArray) {
        JSONObject json = null;
        try {
            // Malformed text is caught below and gives null, the same as an empty array.
            JSONArray array = new JSONArray(jsonArray);
            if(array.length() > 0){
                json = (JSONObject)array.get(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
