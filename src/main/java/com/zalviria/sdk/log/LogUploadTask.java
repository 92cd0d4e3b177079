/*
 * Uploads one batch of JSON log entries as a single POST and reports the outcome to the
 * OperationQueue. SdkLogger.onFlush sets pendingLogs and enqueues the task. Running it means
 * calling reset, which builds the URL and headers, posts the batch and then calls either
 * store.onSuccess or logFailure. attempt counts failed tries and feeds both getId and
 * computeBackoff.
 */
package com.zalviria.sdk.log;

import com.zalviria.sdk.ExpiringSession;
import com.zalviria.sdk.HttpClient;
import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.UrlGenerator;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class LogUploadTask implements ExpiringSession {

    /**
     * Starts at 1 and rises by one after each failure. Success does not reset it.
     */
    private int attempt;
    private final String name = "LogOperation";

    private JSONArray pendingLogs;
    /**
     * This is stored only for the queue through getTimestamp and setTimestamp; the task itself
     * never reads it.
     */
    private long nextRunTime = 0;

    SdkLogger logger;
    OperationQueue store;
    HttpClient httpClient;
    Lazy<UrlGenerator> urlGenerator;

    public LogUploadTask() {
        this.attempt = 1;
    }

    /**
     * The store is told before attempt rises, so getId during onFailure still shows the number of
     * the try that failed.
     */
    private void logFailure(String reason) {
        store.onFailure(this, reason);
        ++this.attempt;
    }

    @Override
    public long getTimestamp() {
        return this.nextRunTime;
    }

    @Override
    public void setTimestamp(long time) {
        this.nextRunTime = time;
    }

    public void setPendingLogs(JSONArray logs) {
        pendingLogs = logs;
    }

    @Override
    public void reset() {
        try {
            // The study's log endpoint is the upload URL.
            String urlString = urlGenerator.get().getLogEndpoint();
            // A null endpoint counts as a failed attempt, and no request is sent.
            if (urlString == null) {
                this.logFailure("URL is null!");
                return;
            }
            Map<String,String> headers = new HashMap<String,String>();
            headers.put("Accept","application/json");
            // This is the UTF-8 byte count of the same string sent as the body, so multi-byte
            // characters count more than once. A null pendingLogs throws here, and the catch below
            // turns it into a failure.
            headers.put("Content-Length",String.valueOf(pendingLogs.toString().getBytes("UTF-8").length));
            HttpClient.HttpResponse response = this.httpClient.postJson(new URI(urlString), headers, pendingLogs.toString(), this.computeBackoff());
            if (response != null && !response.isFailed()) {
                this.store.onSuccess(this);
            } else {
                String respString = "Response is null";
                if (response != null) {
                    respString = response.describe();
                }
                this.logFailure(respString);
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URI or an encoding error, becomes a failure whose
            // reason is the exception text.
            this.logFailure(e.toString());
        }

    }

    @Override
    public String getId() {
        // toString is not overridden in this class, so the id is Object's default form followed
        // by, for example, " (attempt #2)".
        return this.toString() + " (attempt #" + this.attempt + ")";
    }

    @Override
    public boolean isExpired() {
        // Always false, so the task never expires.
        return false;
    }

    /**
     * Only attempt varies among the arguments (first interval 10, a fixed 10, factor 60), so the
     * value changes only as failures accumulate.
     */
    public int computeBackoff()
    {
        int firstInterval = 10;
        int backoffFactor = 60;
        return HttpClient.backoffMillis(firstInterval, this.attempt, 10, backoffFactor);
    }

}
