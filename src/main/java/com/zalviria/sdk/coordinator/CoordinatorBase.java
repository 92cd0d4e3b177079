/*
 * Runs one study session. loadResources downloads resources, and on success onResourcesLoaded
 * hands control to the subclass through startStudy. startIntercept shows the prompt: accepting
 * leads to onStudyAccepted, while cancel, close and resource failures all end in finishStudy.
 * Subclasses supply startStudy, onStudyAccepted, shouldOverrideUrl, retryUpload and prepareView.
 * The current activity is shared by touch dispatch, recording, reporting and the upload bar. The
 * constructor assigns none of the dependency fields, so they must be populated before any method
 * here runs.
 */
package com.zalviria.sdk.coordinator;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.zalviria.sdk.ActivityTimelineTracker;
import com.zalviria.sdk.CookieFilter;
import com.zalviria.sdk.GestureTracker;
import com.zalviria.sdk.InterceptJsonModel;
import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.PacketRatioTask;
import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.ResourceCallback;
import com.zalviria.sdk.ResourceManager;
import com.zalviria.sdk.ResourceUrl;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.SystemInformationPacket;
import com.zalviria.sdk.TrackingManager;
import com.zalviria.sdk.TrackingParams;
import com.zalviria.sdk.UrlGenerator;
import com.zalviria.sdk.browser.BrowserListener;
import com.zalviria.sdk.browser.BrowserSession;
import com.zalviria.sdk.browser.InnerBrowserActivity;
import com.zalviria.sdk.browser.JavascriptBridge;
import com.zalviria.sdk.browser.WebBrowserWrapper;
import com.zalviria.sdk.checklist.CheckListManager;
import com.zalviria.sdk.connectivity.ConnectivityCoordinator;
import com.zalviria.sdk.facade.ZalviriaSDKCallback;
import com.zalviria.sdk.intercept.InterceptManager;
import com.zalviria.sdk.intercept.custom.IInterceptCallback;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.uploadbar.UploadBarListener;
import com.zalviria.sdk.uploadbar.UploadProgressManager;
import com.zalviria.sdk.utils.AppInfo;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.StudyUtils;

public abstract class CoordinatorBase {
    AppCloseDetector appCloseDetector;
    protected BroadcastReceiver receiver;

    protected Activity mainActivity;
    protected Activity activity;
    /**
     * Chooses how loadStudyUrl builds its URL: false uses urlBuilder's SDK URL, and true builds a
     * welcome URL from the stored session id.
     */
    protected boolean webUrlMode;
    protected boolean customUrlMode;
    protected boolean paused;

    protected ZalviriaSDKCallback studyCallback;

    StudySettings settings;

    // dependencies
    Context context;
    protected JavascriptBridge javascriptBridge;
    SystemInformationPacket systemInformationPacket;

    InterceptManager interceptManager;
    BrowserSession browserManager;

    Lazy<WebBrowserWrapper> browserPageProvider;
    Lazy<RecordManager> recordManagerProvider;
    UploadProgressManager uploadBar;
    TrackingManager trackingService;
    DisplayUtils deviceUtils;
    ActivityTimelineTracker activityListener;
    /**
     * Generated lazily by getRandomStudyId and then reused, so the study URL and the reported user
     * id carry the same value for this instance.
     */
    private String studyId;

    InterceptJsonModel studyConfig;
    CookieFilter cookieFilter;
    PacketRatioTask packetRatioTask;
    SdkLogger logger;
    GestureTracker touchTracker;
    OperationQueue uploadQueue;
    ResourceManager resourceManager;
    StudyStatusListener finalizer;
    StudyUtils prefs;
    TrackingParams sdkInfo;
    CheckListManager checklist;
    UrlGenerator urlBuilder;
    ConnectivityCoordinator connectivityMonitor;
    AppInfo appInfo;

    /**
     * setUrlOverride ignores a null argument, so a value once stored stays in place. getWelcomeUrl
     * returns it in preference to the session id.
     */
    private String urlOverride;

    CoordinatorBase() {}

    /**
     * Appends "/", then "3" when the device is a tablet or "2" otherwise, then "/1". For example,
     * "abc" on a phone becomes "abc/2/1".
     */
    private String showError(String message) {
        StringBuilder builder = new StringBuilder();
        builder.append(message).append("/").append(deviceUtils.isTablet() ? "3" : "2").append("/1");
        return builder.toString();
    }

    private String getRandomStudyId() {
        if (studyId == null) {
            studyId = prefs.generateRandomId();
        }
        return studyId;
    }

    public void onActivityResumed(Activity activity) {}

    public void onActivityStarted(Activity activity) {}

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    /**
     * The decor view is looked up only when LVT is enabled and an activity is attached. Any
     * failure is logged, and the finally block still passes the event to touchTracker, with a null
     * view when the lookup was skipped or failed.
     */
    public void dispatchTouch(MotionEvent event) {
        View mainView = null;
        try {
            if (settings.isLvtEnabled() && activity != null) {
                mainView = activity.getWindow().getDecorView();
            }
        } catch (Exception e) {
            logger.warning("UZCoordinatorBase", "L04E003",
                "Error getting decorView / window from current activity");
        } finally {
            touchTracker.onTouch(event, mainView);
        }
    }

    public void setCallback(ZalviriaSDKCallback callback) {
        studyCallback = callback;
    }

    protected void loadStudyUrl(boolean shouldOpenBrowser) {
        String builtUrl;

        if (!webUrlMode) {
            builtUrl =
                urlBuilder.getSdkUrl(studyConfig.getStartCode(), getRandomStudyId(),
                    deviceUtils.isTablet() ? "3" : "2");
        } else {
            builtUrl = buildWelcomeUrl(studyConfig.getSessionId());
        }
        if (!builtUrl.contains("&sdkos=android")) {
            builtUrl += "?sdkv=19.1.5.2&sdkos=android";
        }

        // The finished URL is stored as the session id, and getWelcomeUrl returns it later when no
        // override is set.
        studyConfig.setSessionId(builtUrl);

        if (shouldOpenBrowser) {
            browserManager.setUrl(builtUrl);
            // Fetching the wrapper here attaches javascriptBridge as its listener before the browser
            // activity starts.
            getBrowserPage();
            openWelcomeBrowser();
        }
    }

    public void setUrlOverride(boolean shouldOverrideUrl, String urlOverride) {
        customUrlMode = shouldOverrideUrl;
        if (urlOverride != null) {
            this.urlOverride = urlOverride;
        }
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
        ActivityTimelineTracker timeline = activityListener;
        if (timeline != null) {
            timeline.onActivityAppear(activity);
        }
        // The recorder is fetched lazily on first use and attached after the timeline has seen the
        // activity.
        recordManagerProvider.get().attachActivity(activity);
    }

    /**
     * Logging steps run first, then the callback is notified and the finalizer shows its message.
     * Clearing the activity afterwards makes dispatchTouch skip the decor view and sendSdkInfo
     * report "null" as the view id.
     */
    public void finishStudy(boolean userQuit) {
        String message = "Study finalized";
        if (userQuit) {
            message += " because user quit";
        }
        logger.info("UZCoordinatorBase", "L00E021", message);
        logger.reportSkipped();

        logger.unregister();

        if (studyCallback != null) {
            studyCallback.onStudyFinalized();
        }

        finalizer.showMessage(studyConfig.getCookie());
        activity = null;
        recordManagerProvider.get().detachActivity();
    }

    public void onActivityPaused(Activity activity) {
        ActivityTimelineTracker timeline = activityListener;
        if (timeline != null) {
            timeline.onActivityDisappear(activity);
        }
    }

    public void setPaused(boolean isPaused) {
        this.paused = isPaused;
    }

    protected abstract boolean shouldOverrideUrl(String url);

    protected String buildWelcomeUrl(String message) {
        String url = "";
        if (message != null) {
            url = showError(message);
        }

        logger.debug("UZCoordinatorBase", "Welcome URL: " + url);
        return url;
    }

    public void loadResources() {
        // Clears the upload flag before anything else, so it is reset even when the URL fails to
        // build.
        uploadBar.clearUploadFlag();

        logger.verbose("UZCoordinatorBase", "L00E014", "Resources.json request");

        String resourceUrl = null;

        try {
            resourceUrl =
                urlBuilder.getAppResourcesUrl(studyConfig.getStartCode(),
                    String.valueOf(studyConfig.getLastDownload()));
        } catch (IllegalArgumentException e) {
            // A malformed URL ends the study as a non-user quit, and no download is attempted.
            endWithError("Resources URL malformed.");
            return;
        }

        ResourceUrl resourceConfig = new ResourceUrl();
        resourceConfig.setUrl(resourceUrl);

        ResourceCallback callback = new ResourceCallback() {

            @Override
            public void onSuccess() {
                onResourcesLoaded();
            }

            @Override
            public void onError(Exception e) {
                logger.debug("UZCoordinatorBase", "Resource download failed " + e);
                // Any download failure ends the study through the same path as a malformed URL.
                endWithError("Resources failed: " + e.getMessage());
            }
        };

        resourceManager.downloadResources(resourceConfig, callback);

    }

    public void onActivityStopped(Activity activity) {
        ActivityTimelineTracker timeline = activityListener;
        if (timeline != null) {
            timeline.onActivityCreated(activity);
        }
    }

    protected void onResourcesLoaded() {
        logger.verbose("UZCoordinatorBase", "L00E015", "Resources.json downloaded successfully");
        if (studyCallback != null) {
            studyCallback.onStudyStarted();
        }

        urlBuilder.applyConfig(settings);

        // The cookie expiry is always saved. The incomplete-cookie marker is saved only when CPS
        // is enabled.
        cookieFilter.saveCookieExpiry();
        if (studyConfig.isCpsEnabled()) {
            cookieFilter.saveIncompleteCookie();
        }

        // The delay is only logged here, and startStudy runs right away, so any waiting is up to
        // the subclass.
        if (studyConfig.getDelay() > 0) {
            logger.debug("UZCoordinatorBase",
                "Delaying Intercept spawn " + studyConfig.getDelay() / 1000 + " seconds.");
        }

        startStudy();
    }

    protected abstract void startStudy();

    public void detachActivity(Activity activity) {
        AppCloseDetector controller = appCloseDetector;
        if (controller != null) {
            controller.onActivityDestroyed(activity);
        }
        ActivityTimelineTracker timeline = activityListener;
        if (timeline != null) {
            timeline.onActivityDestroyed(activity);
        }
    }

    /**
     * Treated as a non-user quit, so the finalize log lacks the "user quit" note.
     */
    public void endWithError(String message) {
        logger.debug("UZCoordinatorBase", "EndByError:" + message);
        finishStudy(false);
    }

    public void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    protected void openExternalUrl(String externalUrl) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(externalUrl));
        // Needed because context is not known to be an Activity, and Android requires a new task
        // to start an activity from other contexts.
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(browserIntent);
    }

    /**
     * Builds the report from the shared study id, the current activity's class name and study
     * settings. The packet is only queued here; it is sent when the upload queue is flushed, for
     * example by showUploadBar.
     */
    protected void sendSdkInfo() {
        sdkInfo.setUserId(getRandomStudyId());
        if (activity == null) {
            sdkInfo.setIviewId("null");
        } else {
            sdkInfo.setIviewId(activity.getLocalClassName());
        }
        sdkInfo.setSessionId(studyConfig.getClientName());
        sdkInfo.setProjectId(settings.getProfileFieldName());
        sdkInfo.setSdkVersion("19.1.5.2");
        // Setup report to be uploaded
        packetRatioTask.setUrl(studyConfig.getServer() + settings.getReportUrl());
        packetRatioTask.setParams(sdkInfo);
        uploadQueue.enqueue(packetRatioTask);
    }

    protected void startIntercept() {
        // The callback must be configured before show so that the user's choice reaches this
        // coordinator.
        interceptManager.configure(settings.getHtml(), new IInterceptCallback() {
            @Override
            public void cancel() {
                logger.debug("UZCoordinatorBase", "intercept callback cancel");
                finishStudy(true);
            }

            @Override
            public void accept() {
                logger.debug("UZCoordinatorBase", "intercept callback accept");
                onStudyAccepted();
            }

            @Override
            public void close() {
                // Close is handled exactly like cancel, so it finishes the study as a user quit.
                cancel();
            }

            @Override
            public void openPrivacyPolicy() {
                logger.debug("UZCoordinatorBase", "intercept callback openPrivacyPolicy ");
                Intent browserIntent =
                    new Intent(Intent.ACTION_VIEW, Uri.parse(urlBuilder.getPrivacyPolicyPath()));
                // Needed for the same reason as in openExternalUrl, since the intent is started
                // from context.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
            }
        });

        interceptManager.show();
    }

    protected abstract void onStudyAccepted();

    protected boolean shouldDelaySpawn() {
        return false;
    }

    protected String getWelcomeUrl() {
        if (urlOverride != null) {
            return urlOverride;
        }
        logger.debug("UZCoordinatorBase", "Welcome URL: " + studyConfig.getSessionId());
        return studyConfig.getSessionId();
    }

    protected void openWelcomeBrowser() {
        Intent browserIntent = new Intent(context, InnerBrowserActivity.class);
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(browserIntent);
    }

    protected void openRecordView() {
        Intent whiteIntent = new Intent(context, InnerBrowserActivity.class);
        whiteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This extra is the only difference from openWelcomeBrowser, which starts the same
        // activity without it.
        whiteIntent.putExtra("RecordView", true);
        context.startActivity(whiteIntent);
    }

    /**
     * The listener is set again on every call, so each caller gets a wrapper wired to
     * javascriptBridge.
     */
    public WebBrowserWrapper getBrowserPage() {
        WebBrowserWrapper wrapper = browserPageProvider.get();
        wrapper.setListener(javascriptBridge);
        return wrapper;
    }

    public abstract void retryUpload();

    public abstract void prepareView();

    /**
     * Runs in this order: the subclass prepares its view, the bar is reset, and the browser's
     * current listener is detached. Then the upload starts on the current activity, the queue
     * reports progress to the bar, and the queue is flushed.
     */
    public void showUploadBar() {
        prepareView();
        uploadBar.reset();
        BrowserListener browserListener = browserManager.getListener();
        if (browserListener != null) {
            browserListener.onDetach();
        }

        UploadBarListener callback = new UploadBarListener() {

            @Override
            public void onUploaded() {
                // Tells the page's script, through its bridge, that the upload finished, using a
                // wrapper freshly wired to javascriptBridge.
                getBrowserPage().loadUrl("javascript:UZ.bridge.sdk.on_uploaded();");
            }

            @Override
            public void onRetryUpload() {
                retryUpload();
            }

            @Override
            public void onAbort() {
                // The log records how many packets were still queued when the user aborted.
                logger.error("UZCoordinatorBase", "L01E012",
                    "Abort clicked with " + uploadQueue.getQueuedCount() + " pending packets");
                uploadBar.abort();
            }

            @Override
            public void onRetry() {
                // The bar shows the uploading state at once, while the flush itself is posted to
                // the main looper 300 ms later.
                uploadBar.markUploading();
                logger.verbose("UZCoordinatorBase", "L01E011", "Retry clicked");
                // delay the upload process
                Handler handler = new Handler(context.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadQueue.flush();
                    }
                }, 300);
            }
        };

        uploadBar.startUpload(activity, callback);

        // The progress listener is set before flushing so the bar receives progress from the very
        // first packet.
        uploadQueue.setProgressListener(uploadBar);
        uploadQueue.flush();
    }
}
