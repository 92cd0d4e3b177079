package com.zalviria.sdk;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The study's profile from its initial JSON (or from an invitation link's params): its type, the
 * values its checks test, where its files are and how its cookies last. One shared instance; every
 * getter has a safe value before anything is loaded.
 */
public class InterceptJsonModel {

    private String cookie = "";
    private String sessionId = "";
    private JSONObject json = new JSONObject();

    /**
     * Replaces the profile's values; the cookie (the tag) and the session id stay.
     */
    public void parse(JSONObject profile) {
        this.json = profile != null ? profile : new JSONObject();
    }

    private boolean flag(String key) {
        Object value = json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return json.optInt(key, 0) != 0;
    }

    private Set<String> set(String key) {
        Set<String> values = new HashSet<String>();
        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                values.add(array.optString(i));
            }
        }
        return Collections.unmodifiableSet(values);
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie != null ? cookie : "";
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId != null ? sessionId : "";
    }

    public boolean isStudyST24() {
        return json.optInt("st", 0) == 24;
    }

    public boolean isStudyST21() {
        return json.optInt("st", 0) == 21;
    }

    public boolean isStudyST11() {
        return json.optInt("st", 0) == 11;
    }

    public boolean isInterceptStart() {
        return flag("intercept_start");
    }

    public boolean isHwIntercept() {
        return flag("hw_intercept");
    }

    public boolean isEnabled() {
        return flag("enabled");
    }

    public boolean isCpsEnabled() {
        return flag("cps");
    }

    public boolean isCpcEnabled() {
        return flag("cpc");
    }

    public String getStartCode() {
        return json.optString("start_code", "");
    }

    public long getLastDownload() {
        return json.optLong("last_download", 0);
    }

    public String getLogEndpoint() {
        return json.optString("log_endpoint", "");
    }

    public String getClientName() {
        return json.optString("client_name", "");
    }

    public String getServer() {
        return json.optString("server", "");
    }

    /** Base of the welcome page of a task-bar (type 11) study. */
    public String getReportUrl() {
        return json.optString("report_url", "");
    }

    /** Milliseconds before a task-bar (type 11) study starts. */
    public int getStartDelay() {
        return json.optInt("start_delay", 0);
    }

    /** Milliseconds before the invitation shows. */
    public int getDelay() {
        return json.optInt("delay", 0);
    }

    /** Days that the complete and incomplete cookies last. */
    public int getCpExpiration() {
        return json.optInt("cp_expiration", 0);
    }

    /** Days that the base cookie lasts. */
    public int getExpirationTime() {
        return json.optInt("expiration_time", 0);
    }

    /** Hours that the study's own cookie lasts. */
    public int getCshCount() {
        return json.optInt("csh", 0);
    }

    public int getMinWidth() {
        return json.optInt("min_width", 0);
    }

    public int getMinHeight() {
        return json.optInt("min_height", 0);
    }

    public String getAllowIp() {
        return json.optString("allow_ip", "");
    }

    public String getRestIp() {
        return json.optString("rest_ip", "");
    }

    public Set<String> getValidDevices() {
        return set("valid_devices");
    }

    public Set<String> getValidAndroidVersions() {
        return set("validAndroid");
    }

    public Set<String> getExcludedOs() {
        return set("excluded_os");
    }

    public int getTimeEach() {
        return json.optInt("ti_each", 1);
    }

    public int getTimeOne() {
        return json.optInt("ti_one", 1);
    }
}
