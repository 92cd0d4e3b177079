/*
 * Posts one JSON payload to a URL as a queued operation and reports the outcome to the operation
 * queue. setRequest must be called before reset, which performs the request. The body is
 * gzip-compressed when compression produces any bytes and sent as plain JSON otherwise. Each
 * failure raises the attempt count, which lengthens the backoff delay passed to the HTTP client
 * and shows in getId.
 */
package com.zalviria.sdk;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.zalviria.sdk.log.SdkLogger;

public class ClickStreamPostOperation implements ExpiringSession {

  HttpClient httpClient;

  Lazy<SdkLogger> loggerProvider;

  Lazy<OperationQueue> taskQueueProvider;

  private String url;
  private String tag;
  private JSONObject payload;
  private int attempt = 1;
  private long timestamp;

  private void retryWithReason(String reason) {
    OperationQueue operationQueue = taskQueueProvider.get();
    operationQueue.onFailure(this, reason);
    // Incremented after the queue is notified, so the queue sees the number of the attempt that
    // just failed.
    ++attempt;
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setRequest(String url, JSONObject payload) {
    this.url = url;
    this.payload = payload;
  }

  @Override
  public void reset() {
    try {
      Map<String, String> headers = new HashMap<String, String>();
      headers.put("Accept", "application/json");
      headers.put("Content-Type", "application/json");

      HttpClient.HttpResponse response = null;
      byte[] bytes = HttpClient.gzipCompress(payload.toString());
      if (bytes.length > 0) {
        headers.put("Content-Encoding", "gzip");
        headers.put("Content-Length", "" + bytes.length);
        response = httpClient.postBytes(new URI(url), headers, bytes, getBackoffDelay());
      } else {
        // The fallback declares the length in UTF-8 bytes, not in characters.
        headers.put("Content-Length",
            String.valueOf(payload.toString().getBytes("UTF-8").length));
        response = httpClient.postJson(new URI(url), headers, payload.toString(),
            getBackoffDelay());
      }

      if (response == null || response.isFailed()) {
        retryWithReason(response != null ? response.describe() : "Response is null");
      } else {
        OperationQueue operationQueue = taskQueueProvider.get();
        operationQueue.onSuccess(this);
      }
    } catch (Exception e) {
      retryWithReason(e.toString());
    }
  }

  @Override
  public String getId() {
    // Without a tag, as for the pending-events upload, the id falls back to the object's toString.
    String desc = tag != null ? "ClickStreamPostOperation task=" + tag : toString();
    return desc + " (attempt #" + attempt + ")";
  }

  @Override
  public boolean isExpired() {
    return true;
  }

  /**
   * Passes the attempt number together with a fixed base, factor and cap of 10, 10 and 60;
   * HttpClient.backoffMillis computes the delay from them.
   */
  public int getBackoffDelay() {
    final int kBackoffBase = 10;
    final int kBackoffFactor = 10;
    final int kBackoffCap = 60;
    return HttpClient.backoffMillis(kBackoffBase, attempt, kBackoffFactor, kBackoffCap);
  }
}
