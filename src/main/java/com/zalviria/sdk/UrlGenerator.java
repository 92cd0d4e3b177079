/*
 * Builds request URLs by joining base URLs from DatacenterManager with fixed or configured paths.
 * The initial and resources JSON URLs use the CDN base, which follows setDatacenter,
 * setDatacenterIndex and setDatacenterCode. The other URLs use the SDK base. Configured paths come
 * from applyConfig and the log endpoint from applyStudy. Every getter reads its base at call time,
 * so a later datacenter or base change affects all URLs built afterwards.
 */
package com.zalviria.sdk;

public class UrlGenerator {
    private final String tag = "UZURLGenerator";
    DatacenterManager datacenterManager;
    private String logEndpoint;
    private final String clientIpScriptPath = "/trueintent/modules/getClientIP.js";
    private final String appRoot = "voc/app/";
    private final String initialJsonSuffix = "/initial.json";
    private final String resourcesJsonSuffix = "/resources.json";
    private String uiPath;
    private String questionPath;
    private String reportPath;
    private String imagePath;
    private String clickStreamEventsPath;
    private String clickStreamUrlsPath;
    private String privacyPolicyPath;
    private String termsPath;
    private String removePath;

    public UrlGenerator() {

    }

    private boolean allNotEmpty(String... strings) {
        boolean goodToGo = true;
        // Stops at the first null or empty value, and returns true for no arguments.
        // equalsIgnoreCase("") matches only the empty string, so whitespace counts as non-empty.
        for (int i = 0; i < strings.length && goodToGo; i++) {
            goodToGo = strings[i] != null && !strings[i].equalsIgnoreCase("");
        }
        return goodToGo;
    }

    public String getClientIpUrl() {
        return datacenterManager.getSdkBaseUrl() + clientIpScriptPath;
    }


    public String getAppInitialUrl(String app) {

        if (!allNotEmpty(app)) {
            throw new IllegalArgumentException("Parameters cannot be empty");
        }
        // The CDN base ends in "/", so appRoot starts without one. For app "x" the result is the
        // base followed by "voc/app/x/initial.json".
        return datacenterManager.getCdnBaseUrl() +
                appRoot + app +
                initialJsonSuffix;
    }

    public String getAppResourcesUrl(String app, String version) {

        if (!allNotEmpty(app, version)) {
            throw new IllegalArgumentException("Parameters cannot be empty");
        }
        // For app "x" and version "3", the base is followed by "voc/app/x/3/resources.json".
        return datacenterManager.getCdnBaseUrl() +
                appRoot + app + "/" +
                version + resourcesJsonSuffix;
    }

    public String getSdkUrl(String nuggetType, String sdkVersion, String sdkSource) {
        // Nothing is checked here, so a null part is written as "null". For "a", "2", "b" the
        // result is the SDK base followed by "/sdk/a/2/b/1".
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
        // The index is turned into text, so 2 selects the second CDN host and any value other than
        // 1 or 2 selects the first.
        datacenterManager.setDatacenter("" + index);
    }


    public void applyStudy(InterceptJsonModel study) {
        setLogEndpoint(study.getLogEndpoint());
    }

    public void applyConfig(StudySettings config) {
        // Each setter overwrites, so a null from config clears the stored path, and getters then
        // append "null".
        setQuestionPath(config.getQuestionUrl());
        setUiPath(config.getUiUrl());
        setImagePath(config.getImageUrl());
        setReportPath(config.getReportUrl());
        setPrivacyPolicyPath(config.getPrivacyUrl());
        setTermsPath(config.getTermsUrl());
        setRemovePath(config.getRemoveUrl());
        setClickStreamEventsPath(config.getCsEvents());
        setClickStreamUrlsPath(config.getCsUrls());

    }

    public String getLogEndpoint() {
        return logEndpoint;
    }

    public void setLogEndpoint(String endpoint) {
        logEndpoint = endpoint;
    }

    public String getUiUrl() {
        // The path is appended unchanged. Before applyConfig or setUiPath it is null, and the URL
        // ends in "null".
        return datacenterManager.getSdkBaseUrl() + uiPath;
    }

    public void setQuestionPath(String path) {
        questionPath = path;
    }

    public String getImageUrl() {
        return datacenterManager.getSdkBaseUrl() + imagePath;
    }

    public void setUiPath(String path) {
        uiPath = path;
    }

    public String getClickStreamUrlsUrl() {
        return datacenterManager.getSdkBaseUrl() + clickStreamUrlsPath;
    }

    public void setImagePath(String path) {
        imagePath = path;
    }

    public String getClickStreamEventsUrl() {
        return datacenterManager.getSdkBaseUrl() + clickStreamEventsPath;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }

    public String getPrivacyPolicyPath() {
        // Returns the stored path alone. It is not joined with a base URL, unlike the URL getters.
        return privacyPolicyPath;
    }

    public void setClickStreamUrlsPath(String path) {
        clickStreamUrlsPath = path;
    }

    public String getParticipantStatusUrl() {
        return datacenterManager.getSdkBaseUrl() + "/init/updateParticipantStatus.ashx";
    }

    public void setClickStreamEventsPath(String path) {
        clickStreamEventsPath = path;
    }

    public void setPrivacyPolicyPath(String privacyPolicyPath) {
        this.privacyPolicyPath = privacyPolicyPath;
    }

    public void setTermsPath(String termsPath) {
        this.termsPath = termsPath;
    }

    public void setRemovePath(String removePath) {
        this.removePath = removePath;
    }


    // DatacenterManager delegation


    public void setDatacenterCode(String dc) {
        // dc is Base64 text. DatacenterManager decodes it and uses its trailing digits as the
        // datacenter id, with "1" as the fallback.
        datacenterManager.setEncodedDatacenter(dc);
    }

    public void setSdkBaseUrl(String s) {

        // The base is stored without onHost, and every SDK-based getter uses it from the next
        // call.
        datacenterManager.setSdkBaseUrl(s);
    }


    public void setDatacenter(String dc) {

        datacenterManager.setDatacenter(dc);

    }
}
