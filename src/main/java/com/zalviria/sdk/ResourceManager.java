/*
 * Downloads a JSON resource array, loads its first object into StudySettings and reports the
 * outcome through a ResourceCallback. downloadResources turns the ResourceUrl into a URI and
 * fetches the body through fetchResource. fetchResource serves a non-empty cached string as a
 * status 200 response and caches successful network bodies. The fetch is timed to update
 * downloadSpeed, then the body goes to parseResources.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.TimedStringCache;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceManager {
    StudySettings resourceStore;
    HttpClient httpClient;
    SdkLogger logger;
    TimedStringCache resourceCache;

    private float downloadSpeed;

    private HttpClient.HttpResponse fetchResource(URI resourceUri) {
        HttpClient.HttpResponse response;

        // The cache key is the full URI string; an empty cached value counts as a miss.
        String cachedValue = resourceCache.get(resourceUri.toString());
        if (cachedValue != null && cachedValue.length() > 0) {
            response = new HttpClient.HttpResponse(cachedValue, 200);
        } else {
            response = httpClient.get(resourceUri);
            if (!response.isFailed()) {
                resourceCache.put(resourceUri.toString(), response.getBody());
            }
        }

        return response;
    }

    private URI toUri(ResourceUrl url) {
        URI uri = null;
        try {
            uri = new URI(url.getUrl());
        } catch (URISyntaxException e) {
            logger.debug("ResourceManager", "Exception: " + e.getMessage());
        }
        return uri;
    }

    private void parseResources(String body, ResourceCallback callback) {
        JSONObject resources = null;
        try {
            // Only the first element of the array is used; a body that is not a JSON array, or has
            // no object at index 0, reports the JSONException.
            resources = new JSONArray(body).getJSONObject(0);
        } catch (JSONException e) {
            callback.onError(e);
            return;
        }
        if (resources == null) {
            callback.onError(new Exception("Error parsing resources.json"));
            return;
        }

        boolean success = false;
        try {
            resourceStore.load(resources);
            success = true;
        } catch (Exception e) {
            logger.debug("ResourceManager", "Exception: " + e.getMessage());
            callback.onError(e);
            return;
        }
        if (success) {
            callback.onSuccess();
        }
    }

    public float getDownloadSpeed() {
        return downloadSpeed;
    }

    public void downloadResources(ResourceUrl url, ResourceCallback callback) {
        URI resourceUri = toUri(url);

        logger.debug("ResourceManager", "downloading resources " + (resourceUri == null ? " null " : resourceUri.toString()));
        if (resourceUri == null) {
            callback.onError(new Exception("url not well formed"));
            return;
        }
        long downloadTime = System.currentTimeMillis();

        HttpClient.HttpResponse response = fetchResource(resourceUri);

        downloadTime = System.currentTimeMillis() - downloadTime;

        // Uses the reported content length when known, else twice the body's character count, so a
        // 512-character body counts as 1024 bytes.
        long resourceSize = response.getContentLength() != -1 ?
                response.getContentLength() :
                response.getBody().length() * 2;

        // Kilobytes per second: 2048 bytes in 500 ms gives 2 / 0.5 = 4. A fetch measured at 0 ms
        // makes the divisor zero, so the float result is infinite or NaN.
        downloadSpeed = (resourceSize / 1024f)
                / (downloadTime / 1000f);

        // downloadSpeed is computed before this failure check, so it also updates for failed
        // requests.
        if (response.isFailed()) {
            logger.debug("ResourceManager", "error downloading resource.json " + response.getException().toString());
            callback.onError(new Exception("failed to connect and retrieve the resource.json"));
            return;
        }

        parseResources(response.getBody(), callback);
    }

}
