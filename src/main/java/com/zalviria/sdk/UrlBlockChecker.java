/*
 * Decides whether a URL is allowed, using lists from a config JSON. configure fills them from the
 * configurls object, and isUrlAllowed refuses everything until configure has run. The checks run
 * in this order: a fixed vendor host passes, HTTPS URLs may need a hit in the SSL allow list, no
 * deny or allow entries lets everything through, a deny hit blocks, and an allow hit passes.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlBlockChecker {
    Provider<SdkLogger> logger;

    private List<String> sslAllowList;
    private List<String> deniedUrls;
    private List<String> allowedUrls;

    private boolean httpsOnly = true;
    private boolean initialized = false;


    private boolean containsAny(String url, List<String> list){
        if (list == null || list.isEmpty()){
            return false;
        }
        boolean rc = false;
        int index = 0;
        do{
            // Stops at the first hit; the emptiness check above makes the first get(0) valid.
            rc = url.toLowerCase().contains(list.get(index));
            index++;
        } while (!rc && index < list.size());

        return rc;
    }

    public void configure(JSONObject data){
        sslAllowList = new ArrayList<>();
        deniedUrls = new ArrayList<>();
        allowedUrls = new ArrayList<>();

        // A missing key throws JSONException: lists filled before it are kept, later ones stay
        // empty, and initialized is still set.
        try {
            JSONObject configUrls = data.getJSONObject("configurls");
            if (configUrls != null) {
                int allowHttps = configUrls.getInt("https_allow");
                // Example: https_allow 0 makes httpsOnly true; 1 or any other number makes it
                // false.
                this.httpsOnly = allowHttps == 0;
                JSONArray sslAllowArray = configUrls.getJSONArray("ssl_allow");
                for (int i = 0; i < sslAllowArray.length(); i++) {
                    sslAllowList.add(sslAllowArray.getString(i));
                }

                JSONArray deniedUrlsArray = configUrls.getJSONArray("urls_denny");
                for (int i = 0; i < deniedUrlsArray.length(); i++) {
                    deniedUrls.add(deniedUrlsArray.getString(i));
                }

                JSONArray allowUrlArray = configUrls.getJSONArray("urls_allow");
                for (int i = 0; i < allowUrlArray.length(); i++) {
                    allowedUrls.add(allowUrlArray.getString(i));
                }

            }
        } catch (JSONException e) {
            logger.get().warning("BlockUrlCheckManager", "L03E014", "Could not configure blocked/allowed URLs because JSON parsing failed: " + e.getMessage());
        }
        this.initialized = true;
    }


    public boolean isUrlAllowed(String url){
        if (!initialized){
            logger.get().warning("BlockUrlCheckManager", "L03E012", "VideoRecording blocked because BlockUrlCheckManager is not initialized. Please invoke 'initialize' before." );
            return false;
        }
        // A case-sensitive substring check, made before any other rule.
        if (url.contains("sdkvendor.example")){
            return true;
        }

        boolean isHttps = url.toLowerCase().startsWith("https://");
        // Only HTTPS URLs face this rule; with httpsOnly true and an empty SSL list every HTTPS
        // URL is refused, while HTTP URLs go on to the deny and allow checks.
        if(httpsOnly && isHttps ) {
            if (sslAllowList == null || sslAllowList.size() == 0 || !containsAny(url, sslAllowList) ){
                return false;
            }
        }

        if ((deniedUrls == null || deniedUrls.size() == 0) && (allowedUrls == null || allowedUrls.size() == 0)){
            return true;
        }

        if (containsAny(url, deniedUrls)){
            return false;
        }
        if (containsAny(url, allowedUrls)){
            return true;
        }

        // Example: a deny list with no allow list passes an unmatched URL, while a non-empty allow
        // list without a hit blocks it.
        return  allowedUrls == null || allowedUrls.size() <= 0;

    }
}
