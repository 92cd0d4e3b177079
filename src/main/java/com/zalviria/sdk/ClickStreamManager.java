/*
 * Groups tracking packets into click stream events and batches the raw packets for upload. Each
 * incoming packet is first folded into the current event or starts a new one, then stamped with
 * that event's id and appended to the pending list. A flush posts the visited events and the
 * pending packets as two queued operations and then clears the state. init must supply the client
 * tag and user code, because sending needs both and each reset clears them.
 */
package com.zalviria.sdk;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalviria.sdk.log.SdkLogger;

public class ClickStreamManager {

  UrlGenerator urlGenerator;

  Provider<ClickStreamPostOperation> postOperationProvider;

  Lazy<SdkLogger> loggerProvider;

  OperationQueue taskQueue;

  private String clientTag;
  private String userCode;
  private ClickStreamEvent currentEvent;
  private int eventCounter;
  private URL currentUrl;

  private ArrayList<ClickStreamEvent> clickEvents;
  private JSONArray pendingEvents;

  /**
   * Takes location and url from the packet's "lc" object. With tp="Checkout" and an empty sf, both
   * become "Checkout". With an empty tp and a current URL set, that URL is the location and sf is
   * the url. Otherwise a non-empty sf fills both, and with nothing usable the packet is ignored.
   */
  private void recordEvent(JSONObject packetJson) {
    if (packetJson != null) {
      JSONObject lc = packetJson.optJSONObject("lc");
      String lc_tp = lc.optString("tp", "");
      String lc_sf = lc.optString("sf", "");
      String evt = packetJson.optString("evt", "");
      String title = packetJson.optString("ti", "");
      String track = packetJson.optString("track", "");

      String location;
      String url;
      if (lc_tp != null && !lc_tp.isEmpty()) {
        location = lc_tp;
        if (lc_sf != null && !lc_sf.isEmpty()) url = lc_sf;
        else url = lc_tp;

      } else if (currentUrl != null) {
        location = currentUrl.toString();
        url = lc_sf;
      }
      else if (lc_sf != null && !lc_sf.isEmpty()) location = url = lc_sf;
      else return;

      synchronized(this) {
        // A packet that matches the current event on all four fields, ignoring case, only adds a
        // click, and only when its "evt" is "gesture".
        if (!isNewEvent(currentEvent, location, url, title, track)) {

          if (currentEvent == null) return;
          if (evt.equalsIgnoreCase("gesture"))
            currentEvent.incrementClicks();

        } else {

          // Ids come from a counter that reset never clears, so they keep rising across flushes.
          currentEvent = new ClickStreamEvent(eventCounter++);
          currentEvent.setUrl(url);
          currentEvent.setLocation(location);
          currentEvent.setTitle(packetJson.optString("ti", ""));
          currentEvent.setTimestamp((new Date()).getTime());
          currentEvent.setTrack(track);

          if (clickEvents == null) clickEvents = new ArrayList<>();
          clickEvents.add(currentEvent);
        }
      }
    }
  }

  private void sendClickStreams() {
    JSONObject req = new JSONObject();
    try {
      req.put("uc", userCode);
      req.put("ct", clientTag);

      JSONArray urls = new JSONArray();
      for (ClickStreamEvent clickEvent : clickEvents) {
        urls.put(clickEvent.toJson());
      }
      req.put("urls", urls);
    } catch (JSONException e) {
      loggerProvider.get().debug("ClickStreamEventManager", "Exception: " + e.getMessage());
      req = null;
    }
    if (req != null) {

      ClickStreamPostOperation task = postOperationProvider.get();
      if (task != null) {
        // The visited URLs go to the click stream's URLs address; the events go to its events address.
        task.setRequest(urlGenerator.getClickStreamUrlsUrl(), req);
        task.setTag(clientTag);
        taskQueue.enqueue(task);
      }
    }
  }

  /**
   * Stamps the packet with the current event's id and queues it under the lock. If there is no
   * current event, the id lookup throws, the exception is logged and the packet is not queued.
   */
  private void queueEventWithId(JSONObject packetJson) {
    synchronized (this) {
      try {
        if (packetJson != null) {
          packetJson.put("id", currentEvent.getId());
          appendPending(packetJson);
        }
      } catch (Exception e) {
        loggerProvider.get().debug("ClickStreamEventManager", "Exception: " + e.getMessage());
      }
    }
  }

  /**
   * Sends the pending packets as one "events" array; unlike the click stream request, it sets no
   * tag on the operation.
   */
  private void sendPendingEvents() {
    JSONObject req = new JSONObject();
    try {
      req.put("uc", userCode);
      req.put("ct", clientTag);
      req.put("events", pendingEvents);
    } catch (JSONException e) {
      loggerProvider.get().debug("ClickStreamEventManager", "Exception: " + e.getMessage());
      req = null;
    }

    if (req != null) {
      ClickStreamPostOperation task = postOperationProvider.get();
      if (task != null) {
        task.setRequest(urlGenerator.getClickStreamEventsUrl(), req);
        taskQueue.enqueue(task);
      }
    }
  }

  public void flush() {
    synchronized (this) {
      sendAndReset();
    }
  }

  public synchronized void onEvent(TrackingData evt) {
    if (evt != null) {
      // Recording runs before queueing, so the packet takes the id of the event it was folded
      // into; both run under one lock, so no other event comes between them.
      recordEvent(evt.toEventJson());
      queueEventWithId(evt.toPacketJson());
    }
  }

  /**
   * Both arguments must be non-null, otherwise the call is ignored; reset first discards anything
   * not yet sent.
   */
  public void init(String clientTag, String userCode) {
    if (clientTag != null && userCode != null) {
      synchronized(this) {
        reset();
        this.userCode = userCode;
        this.clientTag = clientTag;
      }
    }
  }

  public void onEvent(JSONObject evt) {
    if (evt != null) {
      recordEvent(evt);
      queueEventWithId(evt);
    }
  }

  /**
   * Returns true when there is no current event; otherwise all four fields are compared ignoring
   * case, and the arguments must be non-null.
   */
  public boolean isNewEvent(ClickStreamEvent currentEvent, String location, String url,
                             String title, String track) {
    if (currentEvent == null) return true;
    return !(
      location.equalsIgnoreCase(currentEvent.getLocation())
        && url.equalsIgnoreCase(currentEvent.getUrl())
        && title.equalsIgnoreCase(currentEvent.getTitle())
        && track.equalsIgnoreCase(currentEvent.getTrack())
    );
  }

  public void sendAndReset() {
    // Nothing is sent until at least one packet is pending and init has set both identifiers. Then
    // both uploads are queued and all state is cleared, identifiers included, so init is needed
    // again before the next send.
    if (pendingEvents != null && userCode != null && clientTag != null) {
      sendClickStreams();
      sendPendingEvents();
      reset();
    }
  }

  /**
   * Feeds a synthetic packet through onEvent with an empty title and track. It has no "evt" key,
   * so it can start a new event or match the current one but never adds a click.
   */
  public void recordSpecialEvent(final String lc_tp, final String lc_sf) {
    try {
      JSONObject evt = new JSONObject();
      evt.put("track", "");
      evt.put("ti", "");
      evt.put("lc", new JSONObject() {{ put("tp", lc_tp); put("sf", lc_sf); }});
      evt.put("ts", System.currentTimeMillis());
      onEvent(evt);
    } catch (JSONException e) {
      loggerProvider.get().warning("ClickStreamEventManager",
          "L10E007",
          "Could not build clickstream special packet: " + e.getMessage());
    }
  }

  public void appendPending(JSONObject packet) {
    if (packet == null)
      return;
    if (pendingEvents == null)
      pendingEvents = new JSONArray();
    pendingEvents.put(packet);
  }

  public void reset() {
    pendingEvents = null;
    clickEvents = null;
    userCode = null;
    clientTag = null;
    currentEvent = null;
  }

}
