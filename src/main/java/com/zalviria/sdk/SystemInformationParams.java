/*
 * Collects the device and app fields sent in the system information request. They are rendered as
 * a URL-encoded query string in the fixed order uc, sr, mos, dev, appv, cn, bw, sdkv, followed by
 * custom variables when any are set.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.facade.ZalviriaSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SystemInformationParams {
  private String userCode;
  private String screenResolution;
  private String operatingSystem;
  private String deviceType;
  private String appVersion;
  private String bandwidth;
  private String carrierName;
  private String sdkVersion;

  /**
   * Fields are URL-encoded, and a null field appears as the text "null", e.g. "&bw=null".
   */
  public String toQueryString() {
    // 256 is only an initial capacity; the builder grows past it.
    StringBuilder sb = new StringBuilder(256);
    sb.append("uc=");
    sb.append(encode(userCode));
    sb.append("&sr=");
    sb.append(encode(screenResolution));
    sb.append("&mos=");
    // URLEncoder turns spaces into "+" and reserved signs into escapes: "android 14" becomes
    // "android+14" and "Shop:2.1" becomes "Shop%3A2.1".
    sb.append(encode(operatingSystem));
    sb.append("&dev=");
    sb.append(encode(deviceType));
    sb.append("&appv=");
    sb.append(encode(appVersion));
    sb.append("&cn=");
    sb.append(encode(carrierName));
    sb.append("&bw=");
    sb.append(encode(bandwidth));
    sb.append("&sdkv=");
    sb.append(encode(sdkVersion));

    JSONObject customVars = ZalviriaSDK.customVars();
    // Custom variables come from the SDK-wide store. They are added only when at least one is set,
    // as a single JSON object encoded in UTF-8.
    if(customVars != null && customVars.length() > 0) {
      String customVarsJsonString = customVars.toString();
      try {
        // If encoding fails, the raw JSON text assigned just above is appended instead.
        customVarsJsonString = URLEncoder.encode(customVars.toString(), "UTF-8");
      } catch (UnsupportedEncodingException e) {

      }
      sb.append("&customVars=" + customVarsJsonString);
    }

    return sb.toString();
  }

  private static String encode(String value) {
    // UTF-8 is always supported, so the fallback to the unencoded text is not expected to run.
    try {
      return URLEncoder.encode(String.valueOf(value), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return String.valueOf(value);
    }
  }

  public void setUserCode(String userCode) {
    this.userCode = userCode;
  }

  public void setScreenResolution(String screenResolution) {
    this.screenResolution = screenResolution;
  }

  public void setOperatingSystem(String operatingSystem) {
    this.operatingSystem = operatingSystem;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public void setBandwidth(String bandwidth) {
    this.bandwidth = bandwidth;
  }

  public void setCarrierName(String carrierName) {
    this.carrierName = carrierName;
  }

  public void setSdkVersion(String sdkVersion) {
    this.sdkVersion = sdkVersion;
  }
}
