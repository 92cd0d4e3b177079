/*
 * Session task that posts TrackingParams as a request body to a set URL and reports the result to
 * an OperationQueue. reset performs the send: it clears sent, calls postBody with getBackoffDelay,
 * and on success marks sent and calls onSuccess. Any failure, status above 399 or exception goes
 * to onFailure and increments attempt, which changes getBackoffDelay and getId. setUrl and
 * setParams must be called before reset.
 */
package com.zalviria.sdk;

import java.net.URI;

public class PacketRatioTask implements ExpiringSession {

    HttpClient httpClient;
    com.zalviria.sdk.log.SdkLogger logger;
    OperationQueue resultReporter;

    /**
     * Starts at 1 and rises only through reportError, so getId shows the number of failed sends
     * plus one.
     */
    private int attempt = 1;

    private boolean sent = false;
    private long timestamp = 0;
    private String url = null;
    private TrackingParams params = null;

    private void reportError(String errMsg) {
        resultReporter.onFailure(this, errMsg);
        attempt++;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(long _timestamp) {
        this.timestamp = _timestamp;
    }

    public void setParams(TrackingParams params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    @Override
    public void reset() {
        try {

            setSent(false);

            URI uri = new URI(getUrl());
            HttpClient.HttpResponse response = httpClient.postBody(uri, this.params.toString(), getBackoffDelay());

            if (response == null || response.isFailed() || response.getStatusCode() > 399) {
                String errMsg = "Response is null";
                if (response != null) errMsg = response.describe();
                reportError(errMsg);
            } else {
                if (!isSent()) setSent(true);
                resultReporter.onSuccess(this);
            }

        } catch (Exception ex) {
            setSent(false);
            reportError(ex.toString());
        }
    }

    @Override
    public String getId() {
        return "PacketRatio (attempt #" + attempt + ")";
    }

    @Override
    public boolean isExpired() {
        return true;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isSent() {
        return this.sent;
    }

    public int getBackoffDelay() {
        return HttpClient.backoffMillis(10, attempt, 10, 60);
    }

}
