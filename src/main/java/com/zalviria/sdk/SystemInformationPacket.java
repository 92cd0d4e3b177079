/*
 * Sends device and app details once, as a form-style body, to the UI URL given by the url
 * generator. reset performs each attempt: it refreshes the parameters and posts them. On success
 * it tells the queue and marks itself sent, so later calls do nothing; on failure it notifies the
 * queue and raises the attempt count used for backoff. setUserInfo should run before the first
 * attempt, since it supplies the user code and bandwidth that fillParams leaves unset.
 */
package com.zalviria.sdk;

import android.graphics.Rect;
import android.os.Build;

import java.net.URI;

import com.zalviria.sdk.connectivity.ConnectivityCoordinator;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AppInfo;
import com.zalviria.sdk.utils.DisplayUtils;

public class SystemInformationPacket implements ExpiringSession {
  private final String packetName = "System Information Packet";

  SystemInformationParams params;

  DisplayUtils screenInfo;

  AppInfo deviceInfo;

  ConnectivityCoordinator connectivityInfo;

  Lazy<UrlGenerator> urlGenerator;

  HttpClient httpClient;

  SdkLogger logger;

  OperationQueue taskQueue;

  private long timestamp = 0;
  private int attempt = 1;
  /**
   * Once true, reset returns immediately, so the details are not posted twice.
   */
  private boolean sent = false;

  private void reportFailure(String reason) {
    taskQueue.onFailure(this, reason);
    ++attempt;
  }

  private void fillParams() {
    // Dimensions are in dp; a 360 by 640 screen gives "360x640".
    Rect screenSize = screenInfo.getScreenSizeDp();
    params.setScreenResolution(screenSize.width() + "x" + screenSize.height());
    params.setOperatingSystem("android " + Build.VERSION.RELEASE);
    params.setDeviceType(screenInfo.isTablet() ? "android tablet" : "android mobile");
    params.setAppVersion(deviceInfo.getAppName() + ":" + deviceInfo.getAppVersion());
    // The carrier name parameter carries the connection type reported by the connectivity
    // coordinator.
    params.setCarrierName(connectivityInfo.getConnectionType());
    params.setSdkVersion("19.1.5.2");
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setUserInfo(String userCode, String bandwidth) {
    params.setUserCode(userCode);
    params.setBandwidth(bandwidth);
  }

  @Override
  public void reset() {
    if (sent) {
      // nothing to do here
      return;
    }
    // Filled on every attempt, so a retry picks up the current screen and connection values.
    fillParams();

    HttpClient.HttpResponse response;
    try {
      UrlGenerator settings = urlGenerator.get();
      response = httpClient.postBody(new URI(settings.getUiUrl()),
        params.toQueryString(), getRetryDelay());
      if (response == null || response.isFailed()) {
        reportFailure(response != null ? response.describe() : "Response is null");
      } else {
        taskQueue.onSuccess(this);
        sent = true;
      }
    } catch (Exception e) {
      reportFailure(e.toString());
    }
  }

  @Override
  public String getId() {
    return "SystemInformationPacket (attempt #" + attempt + ")";
  }

  @Override
  public boolean isExpired() {
    return true;
  }

  public int getRetryDelay() {
    final int kBackoffBase = 10;
    final int kBackoffFactor = 10;
    final int kBackoffCap = 60;
    return HttpClient.backoffMillis(kBackoffBase, attempt, kBackoffFactor, kBackoffCap);
  }

}
