/*
 * Sends one JSON payload to the image URL from UrlGenerator and reports the outcome to an
 * OperationQueue. reset performs the POST. Success calls dispatcher.onSuccess, while a failed
 * response or an exception calls dispatcher.onFailure and raises the attempt count. That count
 * sets getRetryDelay, which is also used as the request timeout, and appears in getId.
 */
package com.zalviria.sdk;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.zalviria.sdk.log.SdkLogger;

public class TrackingPacket implements ExpiringSession {
    private long createdAt = 0;
    private JSONObject payload;
    HttpClient httpClient;
    /**
     * Starts at 1 so the first request uses the base delay of 10000 ms.
     */
    private int attempts = 1;
    private final String packetTag = "TrackingPacket";
    OperationQueue dispatcher;
    UrlGenerator urlGenerator;
    SdkLogger logger;

    public TrackingPacket() {

    }

    private void reportResult(String reason) {

        // Report the failure to the dispatcher and count the attempt
        dispatcher.onFailure(this, reason);

        // Counted after onFailure, so the queue sees the attempt number of the request that just
        // failed.
        attempts++;
    }

    @Override
    public long getTimestamp() {
        return createdAt;
    }

    @Override
    public void setTimestamp(long timestamp) {
        createdAt = timestamp;

    }

    @Override
    public void reset() {
        final String url = urlGenerator.getImageUrl();

        try {
            final Map<String, String> headers = new HashMap<String, String>();
            headers.put("Accept", "application/json");
            // A null payload throws NullPointerException here, inside the try, and is reported as
            // a failure. The length counts UTF-8 bytes, which matches postJson's default-charset
            // encoding on Android.
            headers.put("Content-Length", String.valueOf(payload.toString().getBytes("UTF-8").length));

            logger.debug(packetTag, "POST: " + payload.toString());



            final HttpClient.HttpResponse response =
                    httpClient.postJson(new URI(url), headers,payload.toString(), getRetryDelay());

            if (response == null || response.isFailed()) {
                String failReason = response == null ? "Response is null" : response.describe();
                reportResult(failReason);
            } else {
                dispatcher.onSuccess(this);
            }
        } catch (Exception e) {

            reportResult(e.toString());
        }
    }

    @Override
    public String getId() {
        // Appends the attempt count to the default toString, so attempt 3 ends in " (attempt #3)".
        return toString() + " (attempt #" + attempts + ")";
    }

    @Override
    public boolean isExpired() {
        // Returns true unconditionally, whatever createdAt holds.
        return true;
    }

    public int getRetryDelay() {
        final int defaultBackoffSeconds = 10;
        final int backoffIncrementSeconds = 10;
        final int maxBackoffSeconds = 60;

        return HttpClient.backoffMillis(defaultBackoffSeconds, attempts,
                backoffIncrementSeconds, maxBackoffSeconds);

    }
}
