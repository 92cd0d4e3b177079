/*
 * Builds one log record from the current session string, survey name, app info and study profile,
 * then turns it into a JSON object with short keys. populate fills every field except sdkVersion
 * and must run only after LogEntryMembersInjector has set profile, studyUtils and appInfo, or it
 * throws NullPointerException. toJson only reads the fields, so calling it before populate yields
 * the initial defaults.
 */
package com.zalviria.sdk.log;

import android.os.Build;

import com.zalviria.sdk.InterceptJsonModel;
import com.zalviria.sdk.utils.AppInfo;
import com.zalviria.sdk.utils.StudyUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEntry {

    private String eventCode = "";
    private String timestamp  = "";
    private Integer cycleNumber = 0;
    private Integer sequenceNumber = 0;
    private Integer surveyNumber = 0;
    private Integer clientId = 0;
    private Integer sessionNumber = 0;
    private Integer systemType = 0;
    private String clientName = "";
    private String appVersion = "";
    private String userAgent = "";
    private Integer logLevelValue  = 0;
    private String message = "";
    private String sessionIdText = "";
    /**
     * populate never writes this field, so every entry carries the same value under the uzsdk key.
     */
    private String sdkVersion = "19.1.5.2";

    // Dependencies
    InterceptJsonModel profile;
    /**
     * These fields and profile above are package-private so LogEntryMembersInjector can assign
     * them; populate dereferences all three.
     */
    StudyUtils studyUtils;
    AppInfo appInfo;

    /**
     * Returns the current time as day/month/year then 24-hour time with milliseconds. getTimeZone
     * falls back to GMT for ids it does not know, so the result is GMT either way. A new formatter
     * is built on each call, so no formatter state is shared between calls.
     */
    private String formatTimestamp () {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");

        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        String formatted = sdf.format(new Date());

        return formatted;
    }

    /**
     * Each field goes under a short key. org.json's put with a null value removes the key, so a
     * null event code or message leaves "ec" or "m" out. A JSONException is only printed, and the
     * object filled so far is returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("ec", this.eventCode);
            json.put("ts", this.timestamp);
            json.put("cc", this.cycleNumber);
            json.put("cs", this.sequenceNumber);
            json.put("ct", this.surveyNumber);
            json.put("cq", this.clientId);
            json.put("cu", this.sessionNumber);
            json.put("st", this.systemType);
            json.put("client", this.clientName);
            json.put("version", this.appVersion);
            json.put("agent", this.userAgent);
            json.put("ll", this.logLevelValue);
            json.put("m", this.message);
            json.put("sess", this.sessionIdText);
            json.put("uzsdk", this.sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void populate(String sessId, int logLevel, String ec, String m, String clientIdText) {

        int cycle = 0;
        int sequence = 0;
        // A null or empty session string skips parsing and leaves cycle and sequence at 0. A null
        // sessionStr also makes the later parseInt throw, so sessionNumber becomes 0.
        String sessionStr = studyUtils.getSessionIdOrDefault();
        if (sessionStr != null && !sessionStr.equalsIgnoreCase("")) {

            // The replaceAll calls strip the delimiter letters, so only digits reach parseInt
            // whether or not the returned text includes them. If all three patterns match
            // "C3S12_45", cycle is 3, sequence is 12 and sessionStr becomes "45".
            String c = studyUtils.findFirstGroup("C([0-9]+)S", sessionStr);
            if (c != null) {
                c = c.replaceAll("C", "");
                c = c.replaceAll("S", "");
                // A digit run too long for an int makes parseInt throw NumberFormatException out
                // of populate, because this call is not inside a try.
                cycle = Integer.parseInt(c);
            }
            String s = studyUtils.findFirstGroup("S([0-9]+)_", sessionStr);
            if (s != null) {
                s = s.replaceAll("S", "");
                s = s.replaceAll("_", "");
                sequence = Integer.parseInt(s);
            }
            String sn = studyUtils.findFirstGroup("_([0-9]+)$", sessionStr);
            if (sn != null) {
                sn = sn.replaceAll("_", "");
                // With no trailing "_digits", sessionStr keeps the whole session id, and
                // sessionNumber below is 0 unless that id is entirely numeric.
                sessionStr = sn;
            }
        }

        this.eventCode = ec;
        this.timestamp = this.formatTimestamp();
        this.cycleNumber = cycle;
        this.sequenceNumber = sequence;
        // A null or non-numeric survey name makes parseInt throw, and the catch turns that into 0.
        try {
            this.surveyNumber = Integer.parseInt(studyUtils.getSurveyName());
        }
        catch (Exception e) { this.surveyNumber = 0; }
        try {
            this.sessionNumber = Integer.parseInt(sessionStr);
        }
        catch (Exception e) { this.sessionNumber = 0; }
        this.clientName = appInfo.getAppName();
        this.appVersion = appInfo.getAppVersion();
        // An API level of 33 gives "Android 33".
        this.userAgent = "Android " + Build.VERSION.SDK_INT;
        this.logLevelValue = logLevel;
        this.message = m;
        this.sessionIdText = sessId;
        
        // The client id passed by SdkLogger; its default "-" maps to 0.
        if (clientIdText == null || clientIdText.equalsIgnoreCase("-")) {
            clientIdText = "0";
        }
        // Only null and "-" are mapped. Any other non-numeric id makes parseInt throw out of
        // populate, after the earlier fields have already been overwritten.
        this.clientId = Integer.parseInt(clientIdText);

        // The checks run in order 21, 24, 11, and the first true one wins. When none is true,
        // systemType keeps its previous value, which is 0 on a new entry.
        if (this.profile.isStudyST21()) {
            this.systemType = 21;
        } else if (this.profile.isStudyST24()) {
            this.systemType = 24;
        } else if (this.profile.isStudyST11()) {
            this.systemType = 11;
        }

    }
    
}
