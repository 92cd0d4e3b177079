package com.zalviria.sdk;

/**
 * URL getters concatenate a base URL and a path without checks. A path that was never set appears
 * as "null" in the URL.
 */
public class UrlGenerator {
    private final String tag = "UZURLGenerator";
    DatacenterManager datacenterManager;
    private String studyId;
    private final String clientIpScriptPath = "/trueintent/modules/getClientIP.js";
    private final String appRoot = "voc/app/";
    private final String initialJsonSuffix = "/initial.json";
    private final String resourcesJsonSuffix = "/resources.json";
    private String progressPath;
    private String sessionPath;
    private String participantPath;
    private String initialPath;
    private String statusPath;
    private String trackingPath;
    private String clientIpPath;
    private String configPath;
    private String resourcesPath;

    public UrlGenerator() {

    }

    /**
     * Stops at the first null or empty value. Called with no arguments, it returns true.
     */
    private boolean allNotEmpty(String... strings) {
        boolean goodToGo = true;
        for (int i = 0; i < strings.length && goodToGo; i++) {
            goodToGo = strings[i] != null && !strings[i].equalsIgnoreCase("");
        }
        return goodToGo;
    }

    public String getClientIpUrl() {
        return datacenterManager.getSdkBaseUrl() + clientIpScriptPath;
    }


    /**
     * appRoot has no leading slash, so the CDN base must end with "/". Example: app "abc" gives
     * base + "voc/app/abc/initial.json".
     */
    public String getAppInitialUrl(String app) {

        if (!allNotEmpty(app)) {
            throw new IllegalArgumentException("Parameters cannot be empty");
        }
        return datacenterManager.getCdnBaseUrl() +
                appRoot + app +
                initialJsonSuffix;
    }

    public String getAppResourcesUrl(String app, String version) {

        if (!allNotEmpty(app, version)) {
            throw new IllegalArgumentException("Parameters cannot be empty");
        }
        return datacenterManager.getCdnBaseUrl() +
                appRoot + app + "/" +
                version + resourcesJsonSuffix;
    }

    /**
     * Nothing is validated here. Example: "n", "3", "s" give base + "/sdk/n/3/s/1", so the SDK
     * base must not end with "/".
     */
    public String getSdkUrl(String nuggetType, String sdkVersion, String sdkSource) {
        return datacenterManager.getSdkBaseUrl() +
                "/sdk/" +
                nuggetType + "/" +
                sdkVersion + "/" +
                sdkSource + "/1";
    }


    /*
     * Set the datacenter index
     * This will set the correct CDN url
     */
    public void setDatacenterIndex(int index) {
        // Only 1 and 2 select a specific CDN. Every other index falls back to datacenter 1.
        datacenterManager.setDatacenter("" + index);
    }


    public void applyStudy(InterceptJsonModel study) {
        setStudyId(study.getLogEndpoint());
    }

    /**
     * Overwrites all nine paths at once. A null from config is stored as null.
     */
    public void applyConfig(StudySettings config) {
        setSessionPath(config.getQuestionUrl());
        setProgressPath(config.getUiUrl());
        setInitialPath(config.getImageUrl());
        setParticipantPath(config.getReportUrl());
        setClientIpPath(config.getPrivacyUrl());
        setConfigPath(config.getTermsUrl());
        setResourcesPath(config.getRemoveUrl());
        setStatusPath(config.getCsEvents());
        setTrackingPath(config.getCsUrls());

    }

    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String id) {
        studyId = id;
    }

    public String getProgressUrl() {
        return datacenterManager.getSdkBaseUrl() + progressPath;
    }

    public void setSessionPath(String qm) {
        sessionPath = qm;
    }

    /**
     * TrackingPacket.reset() uses this URL as its POST target.
     */
    public String getInitialPathUrl() {
        return datacenterManager.getSdkBaseUrl() + initialPath;
    }

    public void setProgressPath(String path) {
        progressPath = path;
    }

    public String getTrackingUrl() {
        return datacenterManager.getSdkBaseUrl() + trackingPath;
    }

    public void setInitialPath(String path) {
        initialPath = path;
    }

    public String getStatusUrl() {
        return datacenterManager.getSdkBaseUrl() + statusPath;
    }

    public void setParticipantPath(String participantPath) {
        this.participantPath = participantPath;
    }

    public String getClientIpPath() {
        return clientIpPath;
    }

    public void setTrackingPath(String path) {
        trackingPath = path;
    }

    /**
     * This path is fixed and is not taken from applyConfig.
     */
    public String getParticipantStatusUrl() {
        return datacenterManager.getSdkBaseUrl() + "/init/updateParticipantStatus.ashx";
    }

    public void setStatusPath(String path) {
        statusPath = path;
    }

    public void setClientIpPath(String clientIpPath) {
        this.clientIpPath = clientIpPath;
    }

    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }

    public void setResourcesPath(String resourcesPath) {
        this.resourcesPath = resourcesPath;
    }


    // DatacenterManager delegation


    public void setDatacenterCode(String dc) {
        // Expects a Base64-encoded id. Undecodable input falls back to datacenter 1.
        datacenterManager.setEncodedDatacenter(dc);
    }

    public void setSdkBaseUrl(String s) {

        datacenterManager.setSdkBaseUrl(s);
    }


    public void setDatacenter(String dc) {

        datacenterManager.setDatacenter(dc);

    }
}
