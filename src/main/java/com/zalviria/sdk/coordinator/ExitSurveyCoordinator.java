/*
 * Shows an exit-survey notification when the app goes to the background after a study tag is
 * confirmed. onResourcesLoaded either finishes the study at once or takes the tag from studyConfig
 * and registers surveyCallback with appCloseDetector. shouldOverrideUrl records each incoming tag
 * and starts an intercept request; on success the resources download, and the tag becomes active
 * only if the survey is still eligible. On the next background transition, the notification is
 * shown only if the active tag matches the last received one, and showing it finishes the study.
 */
package com.zalviria.sdk.coordinator;

import android.app.Activity;

import com.zalviria.sdk.ExitNotifier;
import com.zalviria.sdk.InterceptCallback;
import com.zalviria.sdk.InterceptJson;
import com.zalviria.sdk.InterceptJsonModel;
import com.zalviria.sdk.ResourceCallback;
import com.zalviria.sdk.ResourceUrl;
import com.zalviria.sdk.SurveySettings;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.TimedStringCache;

public class ExitSurveyCoordinator extends CoordinatorBase {

    private static final String TAG = "CoordinatorExitSurvey";

    /**
     * currentTag is set only by applyActiveTag; lastReceivedTag is set by shouldOverrideUrl and
     * onResourcesLoaded. onBackground needs both non-null and equal, ignoring case.
     */
    private String currentTag;
    private String lastReceivedTag;

    /**
     * Filled in by applyActiveTag; showNotification also uses them as keys into the cache.
     */
    private String tagUrl, resourcesUrl;

    private InterceptCallback interceptCallback = new InterceptCallback() {

        @Override
        public void onComplete(final InterceptJsonModel model, boolean downloaded) {

            String resUrl = null;

            try {
                // A malformed URL ends the study with an error and skips the download, so the
                // model's tag is never applied.
                resUrl = urlBuilder.getAppResourcesUrl(studyConfig.getStartCode(), String.valueOf(studyConfig.getLastDownload()));
            } catch (IllegalArgumentException e) {
                endWithError("Resources URL malformed.");
                return;
            }

            ResourceUrl resourceUrl = new ResourceUrl();
            resourceUrl.setUrl(resUrl);

            resourceManager.downloadResources(resourceUrl, new ResourceCallback() {
                @Override
                public void onSuccess() {

                    // Eligibility is checked again after the asynchronous download, so settings
                    // that change in the meantime still count.
                    if (shouldShowSurvey()) {
                        applyActiveTag(model);
                    }
                }

                @Override
                public void onError(Exception ex) {
                    logger2.debug(TAG, "tag not active message: resources not downloaded...");
                }
            });

        }

        @Override
        public void onError(String message) {

            // A failed intercept only logs; currentTag keeps its earlier value, so a mismatch with
            // the new lastReceivedTag blocks the notification.
            logger2.debug(TAG, "tag not active message: " + message);
        }
    };

    private void applyActiveTag(InterceptJsonModel model) {

        currentTag = model.getCookie();
        tagUrl = urlBuilder.getAppInitialUrl(model.getCookie());
        resourcesUrl = urlBuilder.getAppResourcesUrl(model.getStartCode(), String.valueOf(model.getLastDownload()));

        logger2.debug(TAG, "new tag active " + model.getCookie());
    }

    private AppCloseDetector.AppLifecycleListener surveyCallback = new AppCloseDetector.AppLifecycleListener() {

        @Override
        public void onForeground() {
        }

        @Override
        public void onBackground() {


            if (currentTag != null && lastReceivedTag != null && currentTag.equalsIgnoreCase(lastReceivedTag)) {

                // showNotification finishes the study, which releases what it held.
                showNotification();

                // Clearing the listener stops later background transitions from reaching this
                // callback.
                appCloseDetector.setLifecycleListener(null);

            } else {

                logger2.debug(TAG, "not shown notification "
                        + " currentActiveTag " + (currentTag == null ? "null" : currentTag) + " lastReceivedTag: " + (
                        lastReceivedTag == null ? "null" : lastReceivedTag));
            }
        }

        @Override
        public void onSessionExpired() {
        }
    };

    private void showNotification() {

        CharSequence title = appInfo.getAppName();

        surveySettings.setTitle(title.toString());
        surveySettings.setMessage(settings.getPnmText());

        // A value of -1 means no icon was configured, so the application's own icon is used.
        if (surveySettings.getIconResId() == -1) {
            final int icon = context.getApplicationInfo().icon;
            surveySettings.setIconResId(icon);
        }

        // Each URL is paired with its cached content; a URL that was never cached is passed along
        // with whatever the cache returns for a miss.
        surveySettings.setUrlsAndData(tagUrl, cache.get(tagUrl), resourcesUrl, cache.get(resourcesUrl));

        surveySettings.setExitSurveyTag(currentTag);

        exitNotifier.show();

        finishStudy(false);
    }

    public void initialize() {

    }

    @Override
    public void prepareView() {

    }

    /**
     * The exit survey shows no upload bar; a retry ends the study as StudyCoordinator2 does.
     */
    @Override
    public void retryUpload() {
        finishStudy(false);
    }

    private boolean shouldShowSurvey() {

        // && binds tighter than ||, so ST24 studies need the survey enabled and not yet shown,
        // while ST21 studies always qualify.
        return studyConfig.isStudyST24() && settings.isExitSurveyEnabled() && !settings.isExitSurveyShown() || studyConfig.isStudyST21();
    }

    public void onSurveyShown() {
    }

    @Override
    protected void startStudy() {

        // does nothing
    }

    @Override
    protected void onStudyAccepted() {

        // does nothing
    }

    @Override
    public void onActivityResumed(Activity activity) {

        super.onActivityResumed(activity);
        appCloseDetector.onActivityShown(activity);
    }

    @Override
    public boolean shouldOverrideUrl(String url) {

        logger2.debug(TAG, "processing new tag " + url);

        // Recorded before the intercept starts, so the comparison in onBackground sees the tag
        // even if the intercept fails.
        lastReceivedTag = url;

        studyConfig.setCookie(url);
        interceptJson.start(interceptCallback, false);

        return true;
    }

    @Override
    public void onActivityStopped(Activity activity) {

        setMainActivity((Activity)null);
        super.onActivityStopped(activity);
        appCloseDetector.onActivityHidden(activity);
    }

    @Override
    protected void onResourcesLoaded() {

        if (shouldShowSurvey()) {

            // studyConfig is passed as the model, so the active tag comes from the stored study
            // configuration.
            applyActiveTag(studyConfig);
            lastReceivedTag = studyConfig.getCookie();
            appCloseDetector.setLifecycleListener(surveyCallback);

            if (mainActivity != null){

                // Replays the resume for an activity already in front, so appCloseDetector learns
                // about it without waiting for the next resume.
                onActivityResumed(mainActivity);
            }
        } else

        {
            finishStudy(false);
        }
    }

    SurveySettings surveySettings;

    ExitNotifier exitNotifier;

    InterceptJson interceptJson;

    TimedStringCache cache;

    SdkLogger logger2;
}
