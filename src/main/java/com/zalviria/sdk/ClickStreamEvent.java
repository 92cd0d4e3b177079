/*
 * Holds one click stream entry: a visited location with its url, title, track, start time and
 * click count. It turns that entry into the JSON object listed in a click stream upload.
 */
package com.zalviria.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickStreamEvent {

  private String location;
  private String url;
  private int id;
  private String title;
  private long timestamp;
  /**
   * Starts at zero, but the constructor raises it, so a fresh event counts one click.
   */
  private int clickCount = 0;
  private String track;

  public ClickStreamEvent(int id) {
    this.id = id;
    this.clickCount++;
  }

  public JSONObject toJson() {

    JSONObject jsonObject = new JSONObject();

    // Null fields become empty strings on the object itself, not only in the output, so the
    // getters return "" afterwards.
    if (location == null) location = "";
    if (url == null) url = "";

    // The comparison ignores case, so location "Home" with url "home" sends location "".
    if (location.equalsIgnoreCase(url)) location = "";

    try {

      jsonObject.put("id", id);
      jsonObject.put("location", location);
      jsonObject.put("url", url);
      jsonObject.put("title", title);
      jsonObject.put("numclicks", clickCount);
      jsonObject.put("ts", timestamp);
      jsonObject.put("track", track);

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return jsonObject;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void incrementClicks() {
    this.clickCount++;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public int getId() {
    return id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getUrl() {
    return url;
  }

  public void setTrack(String track) {
    this.track = track;
  }

  public String getLocation() {
    return location;
  }

  public String getTitle() {
    return title;
  }

  public String getTrack() {
    return track;
  }
}
