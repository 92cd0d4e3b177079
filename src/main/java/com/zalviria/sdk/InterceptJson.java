package com.zalviria.sdk;

import android.os.AsyncTask;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.JsonUtils;
import com.zalviria.sdk.utils.StudyUtils;
import com.zalviria.sdk.utils.TimedStringCache;

import java.net.URI;
import java.util.List;

import org.json.JSONObject;

/**
 * Validates a tag: downloads the app's initial JSON (cached by its URL), fills the shared
 * InterceptJsonModel with it and runs the checks. Network and checks run off the main thread, and
 * so does the callback.
 */
public class InterceptJson {
    private static final String TAG = "UZInterceptJson";

    UrlGenerator urlGenerator;
    DisplayUtils displayUtils;
    InterceptJsonModel model;
    StudyUtils studyUtils;
    Provider<List<InterceptCheck>> checksProvider;
    CookieFilter cookieFilter;
    SdkLogger logger;
    HttpClient httpClient;
    TimedStringCache cache;

    public void start(final InterceptCallback callback, final boolean startIntercept) {
        final String url;
        try {
            url = urlGenerator.getAppInitialUrl(model.getCookie());
        } catch (IllegalArgumentException e) {
            callback.onError("Invalid TAG: " + e.getMessage());
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = cache.get(url);
                if (body == null || body.length() == 0) {
                    HttpClient.HttpResponse response = httpClient.get(URI.create(url));
                    if (response.isFailed()) {
                        logger.error(TAG, "L05E001", "Initial JSON not downloaded: " + response.describe());
                        callback.onError("Initial JSON not downloaded from " + url);
                        return;
                    }
                    body = response.getBody();
                    cache.put(url, body);
                }
                JSONObject profile = null;
                try {
                    profile = JsonUtils.parseFirstObject(body);
                } catch (ClassCastException e) {
                    profile = null;
                }
                if (profile == null) {
                    logger.error(TAG, "L05E002", "Initial JSON not valid: " + url);
                    callback.onError("Initial JSON not valid");
                    return;
                }
                model.parse(profile);
                validate(callback, startIntercept);
            }
        });
    }

    /**
     * Takes the study's profile from an invitation link's params instead of downloading it. The
     * link's web URL becomes the session id, the base of the welcome page.
     */
    public void startFromInvitation(final InterceptCallback callback, final JSONObject params, final String urlTag) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                model.parse(params);
                model.setSessionId(urlTag);
                validate(callback, false);
            }
        });
    }

    /**
     * Runs the checks in order; the first that fails gives the reason.
     */
    private void validate(InterceptCallback callback, boolean startIntercept) {
        urlGenerator.applyStudy(model);
        // The study's code names it in the click stream's client tag and in the logs.
        studyUtils.setStudyId(model.getStartCode());
        for (InterceptCheck check : checksProvider.get()) {
            boolean passed;
            try {
                passed = check.isPassed();
            } catch (RuntimeException e) {
                passed = false;
                logger.warning(TAG, "L05E003", check.getName() + " failed: " + e);
            }
            logger.verbose(TAG, "L05E004", check.getName() + (passed ? " passed: " : " not passed: ") + check.getErrorMessage());
            if (!passed) {
                callback.onError(check.getName() + ": " + check.getErrorMessage());
                return;
            }
        }
        callback.onComplete(model, startIntercept);
    }
}
