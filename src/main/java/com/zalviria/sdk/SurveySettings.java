/*
 * Mutable holder for the notification texts, icon and survey links that ExitNotifier turns into
 * notification content and broadcast extras. Null string fields are left out of the extras.
 * exitSurvey becomes true only through setExitSurveyTag, and no method sets it back to false.
 */
package com.zalviria.sdk;

public class SurveySettings {
    private String validUrl;
    private String validData;
    private String resourceUrl;
    private String resourceData;
    private String welcomeUrl;
    private String title;
    private String message;
    /**
     * Stays -1 until setIconResId is called; ExitNotifier passes it straight to setSmallIcon.
     */
    private int iconResId = -1;
    private boolean exitSurvey = false;
    private String tag;

    public String getMessage() {
        return this.message;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Sets all four fields together, so any argument passed as null clears its earlier value.
     */
    public void setUrlsAndData(String validUrl, String validData, String resourceUrl, String resourceData) {
        this.validUrl = validUrl;
        this.validData = validData;
        this.resourceUrl = resourceUrl;
        this.resourceData = resourceData;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setWelcomeUrl(String welcomeUrl) {
        this.welcomeUrl = welcomeUrl;
    }

    public String getValidUrl() {
        return this.validUrl;
    }

    /**
     * Marks this as an exit survey and stores the tag; setTag alone leaves the flag unchanged.
     */
    public void setExitSurveyTag(String tag) {
        this.exitSurvey = true;
        setTag(tag);
    }

    public String getValidData() {
        return this.validData;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public String getResourceUrl() {
        return this.resourceUrl;
    }

    public String getResourceData() {
        return this.resourceData;
    }

    public String getWelcomeUrl() {
        return this.welcomeUrl;
    }

    public boolean isExitSurvey() {
        return this.exitSurvey;
    }

    public String getTag(){
        return this.tag;
    }
}
