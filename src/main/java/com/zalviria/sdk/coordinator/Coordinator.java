/*
 * Runs one study at a time for the host app. A start call has InterceptJson validate a tag,
 * validationCallback turns the validated model into the CoordinatorBase that createStudy picks,
 * and the study then receives the activity lifecycle events and touches that this class forwards.
 * While a tag is being validated or a study is running, further tags wait in tagQueue and are
 * started one at a time after each failed validation. A study ends through
 * studyCallback.showMessage or finalizeStudy, and both drop study and the shared component, reset
 * started and empty the queue. The static sharedComponent injects the fields and is rebuilt on the
 * next start once it has been dropped.
 */
package com.zalviria.sdk.coordinator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;

import com.zalviria.sdk.LogComponent;
import com.zalviria.sdk.SdkComponentFactory;
import com.zalviria.sdk.InterceptCallback;
import com.zalviria.sdk.InterceptJson;
import com.zalviria.sdk.InterceptJsonModel;
import com.zalviria.sdk.SurveySettings;
import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.TrackingManager;
import com.zalviria.sdk.intercept.InterceptManager;
import com.zalviria.sdk.intercept.custom.IShowCustomInterceptCallback;
import com.zalviria.sdk.UrlGenerator;
import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.facade.ZalviriaSDK;
import com.zalviria.sdk.facade.ZalviriaSDKCallback;
import com.zalviria.sdk.log.LOG_LEVEL;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AlertDialogs;
import com.zalviria.sdk.utils.AppInfo;
import com.zalviria.sdk.utils.SharedPrefsUtils;
import com.zalviria.sdk.utils.StudyUtils;
import com.zalviria.sdk.utils.TimedStringCache;
import com.zalviria.sdk.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class Coordinator implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so one setting covers every Coordinator in the process and outlives the end of a
     * study; showMessage and finalizeStudy read it through isDeactivateAfterStudy.
     */
    private static boolean deactivateAfterStudy;
    /**
     * Component that fills this object's fields through inject(this). It becomes null when a study
     * ends, and startWithTag builds a new one when it finds null. initialize,
     * initializeWithEnvironment and startByUrl replace it on every call.
     */
    public static LogComponent sharedComponent;
    /**
     * Tags that arrived while started was true, each paired with the startIntercept flag it was
     * given. startNextQueuedTag takes them first in, first out, and the queue is emptied when a
     * study ends.
     */
    private ArrayList<Pair<String, Boolean>> tagQueue;
    InterceptJson interceptJson;
    Lazy<StudyCoordinator2> studyCoordinator2;
    CoordinatorBase study;
    StudyUtils studyUtils;
    SdkLogger logger;
    SurveySettings surveySettings;
    /**
     * Activity seen by onActivityStarted before any study existed, or set by the host. onComplete
     * hands it to the new study and then clears it, and onError clears it as well.
     */
    private Activity pendingActivity = null;
    private String currentTag = "";
    private ZalviriaSDKCallback callback;
    Lazy<SecondaryCoordinator> secondaryCoordinator;
    UrlGenerator urlGenerator;
    TimedStringCache cache;
    InterceptManager interceptor;
    RecordManager recordManager;
    InterceptJsonModel profile;
    Lazy<TaskBarManagedCoordinator> taskBarManagedCoordinator;
    Lazy<ExitSurveyCoordinator> exitSurveyCoordinator;
    TrackingManager trackingManager;
    private JSONObject params;
    private String urlTag;
    private String invitationTags;
    /**
     * Read only in createStudy, at the moment validation completes, and there it takes precedence
     * over the study type of the model.
     */
    private boolean exitSurveyMode = false;
    private Context appContext;
    /**
     * Becomes true after a study ends or a validation fails, and false again as soon as a
     * validation succeeds; isStudyFinished reports it.
     */
    private boolean finished = false;

    public Coordinator() {
    }

    /**
     * Builds a Coordinator bound to the application, so that onComplete can register it for
     * lifecycle callbacks. An existing sharedComponent is reused, and the factory runs only when
     * none exists.
     */
    public Coordinator(Application app) {
        AppInfo.checkApplicationContext(app.getApplicationContext());
        this.appContext = app.getApplicationContext();
        if (sharedComponent == null) {
            // studyCallback is declared further down, but Java runs every field initializer before
            // the constructor body, so it is already set when it is passed here.
            sharedComponent = SdkComponentFactory.create(this.appContext, this.studyCallback);
        }
        sharedComponent.inject(this);
        this.tagQueue = new ArrayList();
        this.application = app;
        initUtils(this.appContext);
        this.logger.verbose("UZCoordinator", "L00E005", "Zalviria SDK initialized");
    }

    private Application application;

    private boolean started = false;
    /**
     * Study-end and readiness hooks given to the component factory. When deactivateAfterStudy is
     * set, showMessage also ends the process. It does so after a tap on a dialog shown over the
     * study's live activity, or at once when there is none, and in that second case the cleanup
     * below never runs.
     */
    private StudyStatusListener studyCallback = new StudyStatusListener() {
        @Override
        public void showMessage(String message) {
            if (Coordinator.this.logger != null) {
                Coordinator.this.logger.debug("UZCoordinator", "finzalize study callback");
            }
            if (isDeactivateAfterStudy()) {
                if (study.activity != null && !study.activity.isFinishing()) {

                    AlertDialogs.showMessage(study.activity, ZalviriaSDK.getCloseAppAlertMessageText(), ZalviriaSDK.getCloseAppButtonText(), new Runnable() {
                        @Override
                        public void run() {
                            System.runFinalization();
                            System.exit(0);
                        }
                    });
                } else {
                    System.runFinalization();
                    System.exit(0);
                }
            }


            // Runs right after the dialog is shown, without waiting for the tap. Unregistering
            // stops lifecycle forwarding, and clearing sharedComponent makes the next startWithTag
            // build a new component.
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(Coordinator.this);
            }
            Coordinator.sharedComponent = null;
            study = null;
            started = false;
            finished = true;
            clearTagQueue();
        }

        @Override
        public void setReady(boolean status) {
            if (Coordinator.this.study != null) {
                Coordinator.this.study.finishStudy(status);
            }

        }

        @Override
        public boolean isReady() {
            return Coordinator.this.study != null ? Coordinator.this.study.shouldDelaySpawn() : false;
        }
    };

    /**
     * Exit survey mode wins over the model's type; after it, ST24, ST21 and ST11 are tried in that
     * order, and only the chosen Lazy is resolved with get(). Any other type gives null, which
     * onComplete reports through onError. The current callback, if there is one, is set on the new
     * study.
     */
    private CoordinatorBase createStudy(InterceptJsonModel studyTag) {
        CoordinatorBase result = null;
        if (exitSurveyMode) {
            result = exitSurveyCoordinator.get();
        } else if (studyTag.isStudyST24()) {
            result = studyCoordinator2.get();
        } else if (studyTag.isStudyST21()) {
            result = secondaryCoordinator.get();
        } else if (studyTag.isStudyST11()) {
            result = taskBarManagedCoordinator.get();
        } else {
            this.logger.debug("UZCoordinator", "this library is not compatible with this study type");
        }
        if (result != null && callback != null) {
            result.setCallback(callback);
        }
        return result;
    }

    /**
     * Receives the result of a validation started by startWithTag or startByUrl. Success creates
     * and starts the study; failure reports the reason and moves on to the next queued tag.
     */
    private InterceptCallback validationCallback = new InterceptCallback() {
        @Override
        public void onComplete(InterceptJsonModel model, boolean startIntercept) {
            finished = false;
            logger.verbose("UZCoordinator", "L00E012", "Validation tests passed!");
            // With startIntercept true, the model must allow an automatic start. A model whose
            // isInterceptStart() is false goes through onError, so the next queued tag is tried.
            // For example, start(tag, true) with a custom tag stops here, while startWithStoredTag
            // passes false and skips this check.
            if (startIntercept && !model.isInterceptStart()) {
                onError("TAG is valid, but is a Custom TAG. Please, use ZalviriaSDK.show() method.");
                return;
            }
            study = createStudy(model);
            if (study != null) {
                // The pending activity is read three times before it is cleared. Clearing it
                // earlier would leave the study and its record manager without an activity.
                study.activity = getPendingActivity();
                study.recordManagerProvider.get().attachActivity(getPendingActivity());
                study.webUrlMode = (invitationTags != null) && !(invitationTags.isEmpty());
                study.setMainActivity(pendingActivity);
                pendingActivity = null;

                // application is set only by the constructor that takes an Application.
                // Coordinators built by initialize or initializeWithEnvironment therefore get no
                // lifecycle events through this registration.
                if (application != null) {
                    application.registerActivityLifecycleCallbacks(Coordinator.this);
                }
                // In invitation mode, resources load on an AsyncTask worker thread; otherwise
                // loadResources runs synchronously on the thread that delivered onComplete.
                if (study.webUrlMode) {
                    new AsyncTask<Void, Void, Void>() {
                        protected Void doInBackground(Void[] param) {
                            logger.debug("UZCoordinator", "StartResources InvLinkMode");
                            // Read once: the study end path may clear the field meanwhile.
                            CoordinatorBase current = Coordinator.this.study;
                            if (current != null) {
                                current.loadResources();
                            }
                            return null;
                        }

                        protected void onCancelled() {
                            logger.debug("UZCoordinator", "Cancelled invitation link study");
                            super.onCancelled();
                        }
                    }.execute(new Void[0]);
                } else {
                    study.loadResources();
                }
            } else {
                // An unsupported study type ends the attempt like a failed check, so queued tags go on.
                onError("this library is not compatible with this study type");
            }
        }

        // Marks the attempt finished, tells the host through onDeviceNotValid, then starts the
        // next queued tag if there is one. started is reset even when the queue is empty, so the
        // next start() call runs directly.
        @Override
        public void onError(String errorMessage) {
            pendingActivity = null;
            finished = true;
            if (callback != null) {
                callback.onDeviceNotValid(errorMessage);
            }
            logger.warning("UZCoordinator", "L00E013", "Validation failed, reason: " + errorMessage);

            startNextQueuedTag();
        }
    };

    /**
     * Builds a Coordinator without an Application, so application stays null. The shared component
     * is always replaced by a default one, and injection must come before setExitSurveyMode
     * because that method logs through the injected logger.
     */
    public static Coordinator initialize(Context context, String datacenter, String environment, String appId, String apiKey) {
        AppInfo.checkApplicationContext(context.getApplicationContext());
        Coordinator coordinator = new Coordinator();
        coordinator.appContext = context.getApplicationContext();
        sharedComponent = SdkComponentFactory.createDefault(coordinator.appContext, coordinator.studyCallback);
        sharedComponent.inject(coordinator);
        coordinator.setExitSurveyMode(false);
        coordinator.tagQueue = new ArrayList();
        // Stores datacenter with environment and appId with apiKey in the injected cache, as two
        // separate put calls.
        coordinator.cache.put(datacenter, environment);
        coordinator.cache.put(appId, apiKey);
        initUtils(context);
        return coordinator;
    }

    /**
     * Works like initialize, but builds the component by name from env and never calls
     * setExitSurveyMode. exitSurveyMode keeps its false initializer, and nothing is logged for it.
     */
    public static Coordinator initializeWithEnvironment(Context context, String datacenter, String environment, String appId, String apiKey, String env) {
        AppInfo.checkApplicationContext(context.getApplicationContext());
        Coordinator coordinator = new Coordinator();
        coordinator.appContext = context.getApplicationContext();
        sharedComponent = SdkComponentFactory.createWithName(coordinator.appContext, coordinator.studyCallback, env);
        sharedComponent.inject(coordinator);
        coordinator.tagQueue = new ArrayList();
        coordinator.cache.put(datacenter, environment);
        coordinator.cache.put(appId, apiKey);
        initUtils(context);
        return coordinator;
    }

    private static void initUtils(Context context) {
        Utils.init(context);
    }

    /**
     * Affects every Coordinator, including one whose study is already running. The log line is
     * written only when a shared component with a logger exists.
     */
    public static void setDeactivateAfterStudy(Boolean deactivateAfterStudy) {
        if (sharedComponent != null) {
            SdkLogger logger = sharedComponent.getEventLog();
            if (logger != null) {
                logger.info("UZCoordinator", "L00E003", "Deactivate app after study mode: " + (deactivateAfterStudy ? "ON" : "OFF"));
            }
        }
        // A null argument is unboxed here and throws NullPointerException.
        Coordinator.deactivateAfterStudy = deactivateAfterStudy;
    }

    /**
     * A null or empty tag is ignored and leaves started false. If that tag came from the queue,
     * the tags behind it stay queued and nothing here starts them.
     */
    private void startWithTag(String tagCode, boolean startIntercept) {
        this.logger.info("UZCoordinator", "L00E006", "Start with tag: " + tagCode);
        if (tagCode == null || tagCode.equalsIgnoreCase("")) {
            this.logger.debug("UZCoordinator", "Can not initialize study with an empty tag");
            return;
        }
        // Set before validation, so start() calls that arrive during validation are queued rather
        // than run alongside it.
        this.started = true;

        // Once a study has ended the component is gone; a new one is created and injected, which
        // replaces the fields injected earlier.
        if (sharedComponent == null) {
            sharedComponent = SdkComponentFactory.create(appContext, this.studyCallback);
            sharedComponent.inject(this);
        }
        this.urlGenerator.setDatacenterCode(tagCode);
        this.profile.setCookie(tagCode);
        // Validation starts here only when no params have been set. With params set, started
        // becomes true, but no validation begins on this path.
        if (this.params == null) {
            this.interceptJson.start(this.validationCallback, startIntercept);
        }
    }

    /**
     * Synchronized on this Coordinator; the other queue methods are not.
     */
    private synchronized void queueExitSurveyTag(final String tag, final boolean forceInvitationMode) {
        this.tagQueue.add(new Pair(tag, forceInvitationMode));
        this.logger.verbose("UZCoordinator", "L00E007", "Added tag " + tag + " to the Exit Survey queue");
    }

    private void clearTagQueue() {
        if (this.tagQueue != null) {
            this.tagQueue.clear();
        }
    }

    /**
     * Takes the oldest queued tag. For example, with the queue [A/true, B/false] it starts A with
     * startIntercept true and leaves [B/false].
     */
    private void startNextQueuedTag() {
        this.started = false;
        if (!this.tagQueue.isEmpty()) {
            Pair<String, Boolean> pair = (Pair) this.tagQueue.get(0);
            this.tagQueue.remove(0);
            startWithTag(((String) pair.first), ((Boolean) pair.second).booleanValue());
        }
    }

    public void setNotificationIcon(int iconResId) {
        this.surveySettings.setIconResId(iconResId);
    }

    public void setPendingActivity(Activity activity) {
        this.pendingActivity = activity;
    }

    public void dispatchTouchEvent(MotionEvent event) {
        if (this.study != null) {
            this.study.dispatchTouch(event);
        }
    }

    /**
     * Also updates a running study; studies created later receive the callback in createStudy.
     */
    public void setCallback(ZalviriaSDKCallback callback) {
        this.callback = callback;
        if (this.study != null) {
            this.study.studyCallback = callback;
        }
    }

    public void setCustomInterceptCallback(IShowCustomInterceptCallback customInterceptCallback) {
        this.interceptor.setCustomCallback(customInterceptCallback);
    }

    public void setLogLevel(LOG_LEVEL level) {
        this.logger.setLogLevel(level);
    }

    public void setCurrentTag(String tag) {
        this.currentTag = tag;
    }

    /**
     * Starts from an invitation link whatever the value of started. The component is always
     * replaced by a minimal one and the fields are injected again; then the params and urlTag set
     * earlier go to startFromInvitation.
     */
    public void startByUrl(String tag, int datacenter) {
        this.logger.verbose("UZCoordinator", "L00E009", "Study started by url. Tag: " + tag);
        this.started = true;

        sharedComponent = SdkComponentFactory.createMinimal(this.appContext, this.studyCallback);
        sharedComponent.inject(this);

        this.urlGenerator.setDatacenterIndex(datacenter);
        this.profile.setCookie(tag);
        initUtils(this.appContext);
        this.interceptJson.startFromInvitation(this.validationCallback, this.params, this.urlTag);
    }

    public void sendEvent(String category, String action, String label) {
        this.trackingManager.trackEvent(category, action, label);
    }

    public void start(String tag, boolean forceInvitationMode) {
        // started covers both validation and a running study. While validation is pending, study
        // is still null, so the tag is always queued.
        if (this.started) {
            this.logger.warning("UZCoordinator", "L00E011", "The SDK has already been initialized. Ignoring tag " + tag);

            // Queue the tag unless the running study takes it over
            if (!(this.study!=null) || !this.study.shouldOverrideUrl(tag)) {
                queueExitSurveyTag(tag, forceInvitationMode);
            }
        } else {
            // forceInvitationMode is passed on as startIntercept, which onComplete uses to reject
            // models that are not an intercept start.
            startWithTag(tag, forceInvitationMode);
        }
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public void setExitSurveyMode(boolean enableExitSurveyMode) {
        this.logger.info("UZCoordinator", "L00E002", "Exit survey mode: " + (enableExitSurveyMode ? "ON" : "OFF"));
        this.exitSurveyMode = enableExitSurveyMode;
    }

    /**
     * Returns false when there is no study, so on its own it cannot tell invitation mode apart
     * from having no study.
     */
    public boolean isNotInvitationMode() {
        return this.study!=null ? !this.study.webUrlMode : false;
    }

    public void setUrlTag(String tag) {
        this.urlTag = tag;
    }

    public void setRecordBlocked(boolean blocked) {
        this.recordManager.setBlocked(blocked);
    }

    public boolean isDeactivateAfterStudy() {
        return deactivateAfterStudy;
    }

    public Activity getPendingActivity() {
        return this.pendingActivity;
    }

    public void setInvitationTag(String tag) {
        this.invitationTags = tag;
    }

    /**
     * Uses the tag given to setCurrentTag and passes startIntercept false, so custom tags are
     * accepted.
     */
    public void startWithStoredTag() {
        if (this.currentTag == null || this.currentTag.isEmpty()) {
            this.logger.warning("UZCoordinator", "L00E008", "'show' has been called before 'init:'. Study couldn't be started");
        } else {
            start(this.currentTag, false);
        }
    }

    public void clearExpirationData() {
        this.logger.warning("UZCoordinator", "L00E004", "Expiration data cleared");
        SharedPrefsUtils.clearExpirationData(this.appContext);
    }

    /**
     * Ends the running study from the host side and does nothing when there is no study. Unlike
     * showMessage, it shows the exit dialog without checking whether study.activity is usable, and
     * the cleanup runs while the dialog waits for its tap.
     */
    public void finalizeStudy() {
        if (study != null) {
            if (isDeactivateAfterStudy()) {
                AlertDialogs.showMessage(study.activity, ZalviriaSDK.getCloseAppAlertMessageText(), ZalviriaSDK.getCloseAppButtonText(), new Runnable() {
                    @Override
                    public void run() {
                        System.runFinalization();
                        System.exit(0);
                    }
                });
            }
            if (this.logger != null) {
                this.logger.debug("UZCoordinator", "CoordinatorInit finalizeStudy");
            }
            // finishStudy(false) is called while study is still set; the fields are cleared only
            // afterwards.
            study.finishStudy(false);
            sharedComponent = null;
            study = null;
            started = false;
            finished = true;
            clearTagQueue();
        }
    }

    public CoordinatorBase getStudy() {
        return study;
    }

    public boolean isStudyFinished() {
        return finished;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (study != null) {
            study.onActivityCreated(activity, bundle);
        }
    }

    /**
     * Lifecycle events map to study methods with other names: destroyed goes to detachActivity,
     * resumed to attachActivity, and started to onActivityResumed and onActivityStarted.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (study != null) {
            study.detachActivity(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (study != null) {
            study.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (study != null) {
            study.attachActivity(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * With no study, the started activity is kept as pending, so a later successful validation
     * attaches it as the study's main activity.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (study != null) {
            study.onActivityResumed(activity);
            study.onActivityStarted(activity);
        } else {
            pendingActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (study != null) {
            study.onActivityStopped(activity);
        }
    }
}
