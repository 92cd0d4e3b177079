/*
 * Holds the identifiers for a tracking request and renders them as a query-style string, which
 * PacketRatioTask posts as its body.
 */
package com.zalviria.sdk;

public class TrackingParams {
    private String projectId;
    private String userId;
    private String sessionId;
    private String iviewId;
    private String sdkVersion;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setIviewId(String iviewId) {
        this.iviewId = iviewId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Override
    public String toString() {
        // Values are joined without encoding, and an unset field appears as the text null, for
        // example u=null.
        return "p=" + projectId + "&u=" + userId + "&s=" + sessionId + "&sdkv=" + sdkVersion + "&iview=" + iviewId;
    }

}
