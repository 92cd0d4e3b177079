/*
 * Holds the current tracking state as strings and renders it in two JSON shapes: an event object
 * from toEventJson and a flat property object from toPacketJson. TrackingManager overwrites the
 * tags, orientation and timestamp before each event, so both outputs describe the latest event.
 * Fields start as empty strings. A JSONException is printed and swallowed, so a method returns
 * whatever was added before the error.
 */
package com.zalviria.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingData {
    private String pageTag = "";

    private String timestamp = "";
    private String userCode = "";
    private String clientType = "";
    private String screenName = "";
    private String trackingLabel = "";
    private String keyword = "";
    private String touchX = "";
    private String touchY = "";
    private String orientation = "";
    private String screenWidth = "";
    private String screenHeight = "";
    private String viewType = "";
    private String viewName = "";

    private String tag1 = "";
    private String tag2 = "";
    private String tag3 = "";


    public JSONObject toEventJson() {

        // Only ts, lc, ti, kw and the derived evt and track carry state. The atr, sc and cl
        // objects and ct hold empty strings. For example, tags UZ, TOUCH, END give evt "gesture"
        // and track "".
        JSONObject result = new JSONObject();

        try {
            // Double-brace initialisation creates anonymous JSONObject subclasses that capture
            // this instance. screenName is read at build time.
            final JSONObject etag = new JSONObject() {{
                put("tp", "");
                put("lf", "");
                put("tg", "");
                put("id", "");
                put("cn", "");
            }};

            JSONObject screen = new JSONObject() {{
                put("x", "");
                put("y", "");
            }};

            JSONObject local = new JSONObject() {{
                put("sf", screenName);
            }};

            JSONObject click = new JSONObject() {{
                put("x", "");
                put("y", "");
            }};

            result.put("ts", timestamp);
            result.put("atr", etag);
            result.put("sc", screen);
            result.put("evt", getEventName());
            result.put("lc", local);
            result.put("ti", getTrackingLabel());
            result.put("cl", click);
            result.put("kw", keyword);
            result.put("track", getTrackString());
            result.put("ct", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Event combining all
        return result;
    }

    public void setPageTag(String pt){
        pageTag = pt;
    }

    public JSONObject toPacketJson() {
        // Session properties
        JSONObject props = new JSONObject();

        try {
            props.put("uc", userCode);
            props.put("ct", clientType);
            props.put("lt", screenName);
            props.put("tl", trackingLabel);
            props.put("kw", keyword);
            props.put("tx", touchX);
            props.put("ty", touchY);
            props.put("or", orientation);
            props.put("sw", screenWidth);
            props.put("sh", screenHeight);
            props.put("vt", viewType);
            props.put("vn", viewName);

            props.put("t1", tag1);
            props.put("t2", tag2);
            props.put("t3", tag3);


            props.put("ts", timestamp);
            props.put("pt", pageTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return props;
    }

    public void setTimestamp(String ts) {
        timestamp = ts;
    }

    public String getScreenName() {
        return screenName;
    }


    public void setUserCode(String uc) {
        userCode = uc;
    }

    public String getTrackingLabel() {
        return trackingLabel;
    }


    public void setClientType(String ct) {
        clientType = ct;
    }

    public String getEventName() {

        // Only the exact, case-sensitive triple UZ, TOUCH, END is named "gesture". Every other
        // combination, including null tags, gives "".
        if("UZ".equals(tag1) && "TOUCH".equals(tag2) && "END".equals(tag3)){
            return "gesture";
        }
        return "";
    }


    public void setScreenName(String name) {
        screenName = name;
    }

    public String getTrackString() {
        // Events whose tag1 is "UZ" get an empty track string. Others join the three tags with " -
        // ", so A, B, C gives "A - B - C" and a null tag prints as "null".
        if("UZ".equals(tag1)){
            return "";
        }
        return String.format("%s - %s - %s",tag1,tag2,tag3);
    }

    public boolean setTrackingLabel(String tl) {
        // Returns true only when the label changes, ignoring case, so "Home" to "home" returns
        // false but the new casing is still stored. A null tl throws NullPointerException before
        // anything changes.
        boolean result = !tl.equalsIgnoreCase(trackingLabel);
        trackingLabel = tl;
        return result;
    }

    public void setKeyword(String kw) {
        this.keyword = kw != null ? kw : "";
    }

    public void setTouchX(String x) {
        touchX = x;
    }

    public void setTouchY(String y) {
        touchY = y;
    }

    public void setOrientation(String o) {
        orientation = o;
    }

    public void setScreenWidth(String w) {
        screenWidth = w;
    }

    public void setScreenHeight(String h) {
        screenHeight = h;
    }

    public void setViewName(String vn) {
        viewName = vn;
    }

    public void setTag1(String s) {
        tag1 = s;
    }

    public void setTag2(String s) {
        tag2 = s;
    }

    public void setTag3(String s) {
        tag3 = s;
    }
}
