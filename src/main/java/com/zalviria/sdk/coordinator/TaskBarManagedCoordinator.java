/*
 * Runs a study whose status, title and task display live in a coordinatorView, driven by page
 * commands through canOpen and by URL rules checked against the class name of each started
 * activity. The three rules report through interceptListener: plain intercepts go straight to the
 * page, question conditions show an intercept, and a validated instance is stored in pendingResult
 * and sent at once, after a chronometer delay, or when a task bar button or timeout fires.
 * waitState holds back a task timeout that arrives while a read-more or intercepted screen is
 * open, and the timeout is replayed when that wait is reset. finishStudy sets coordinatorView to
 * null, so later callbacks check for it.
 */
package com.zalviria.sdk.coordinator;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Pair;
import android.view.View;

import com.zalviria.sdk.RuleMatchListener;
import com.zalviria.sdk.ConditionMatch;
import com.zalviria.sdk.ExactRule;
import com.zalviria.sdk.InstanceRule;
import com.zalviria.sdk.InterceptValidationUrl;
import com.zalviria.sdk.NotContainsRule;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.UrlBlockChecker;
import com.zalviria.sdk.browser.InnerBrowserActivity;
import com.zalviria.sdk.browser.JavascriptBridge;
import com.zalviria.sdk.checklist.CheckListFlowListener;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coordinator that controls the general behaviour of the SDK
 * versus the web application
 *
 */
public class TaskBarManagedCoordinator extends StudyCoordinator implements JavascriptBridge {

    private static final String LOG_TAG = "UZCoordinatorTBM";

    /**
     * Set by study_ended and cleared at study start; shouldDelaySpawn returns it, so onForeground
     * finishes the study when the app returns after it ended.
     */
    private boolean studyFinished = false;
    private boolean preloaderVisible = true;
    /**
     * Result of a validated URL instance, sent by sendPendingResult and then cleared; while it is
     * non-null, the buttons and the timeout send it in place of their own result.
     */
    private JSONObject pendingResult = null;

    /**
     * Becomes null in finishStudy, which is why canOpen and several callbacks check it before use.
     */
    CoordinatorView coordinatorView;

    /**
     * Configured from videoConfig in sendResults and consulted by isBlocked for each URL.
     */
    UrlBlockChecker urlBlockChecker;

    /**
     * Each rule is configured from its own key of the task config in applyTaskConfig and matched
     * on every activity start.
     */
    ExactRule exactRule;
    InstanceRule instanceRule;
    NotContainsRule notContainsRule;

    /**
     * Listener for checklist flow
     */
    CheckListFlowListener checklistListener = new CheckListFlowListener() {

        @Override
        public void onFinished() {
            getBrowserPage().loadUrl("javascript:UZ.bridge.sdk.ask_rights_done();");
        }

        @Override
        public void onCancelled() {
            finishStudy(true);
        }
    };


    /**
     * Listener for matched URL intercept rules
     */
    RuleMatchListener interceptListener = new RuleMatchListener() {
        @Override
        public void onMatched(ConditionMatch conditionMatch) {
            // Plain intercept: the click stream records URLCOM for the key and the page receives
            // the result through the bridge.
            logger.info(LOG_TAG, "L10E001", "Intercepted with url: " + conditionMatch.getKey());
            clickStreamManager.recordSpecialEvent(conditionMatch.getKey(), "URLCOM");
            JSONObject result = new JSONObject();

            try {
                // The page gets post_type 104 with the condition's index and matched key; if
                // building the JSON throws, the match is only logged and nothing is sent.
                result.put("post_type", 104);
                result.put("intercpt_id", conditionMatch.getCondition().getIndex());
                result.put("intercpt_url", conditionMatch.getKey());
                getBrowserPage().loadUrl("javascript:UZ.bridge.sdk.intercpt_url_q(" + result.toString() + ");");
            } catch (JSONException e) {
                logger.verbose(LOG_TAG, "L10E004", "URL (" + conditionMatch.getKey() +
                        ") has been intercepted, but bridge could not be sent due to a JSONException (" + e.getMessage() + ")");
            }
        }

        @Override
        public void onInstanceMatched(ConditionMatch conditionMatch) {
            logger.info(LOG_TAG, "L10E002", conditionMatch.getKey() + " has been validated.");
            clickStreamManager.recordSpecialEvent(conditionMatch.getKey(), "URLFIN");
            // Any earlier pending result is replaced; it is filled even when endTask is false, so
            // a later button press or timeout still sends it.
            pendingResult = new JSONObject();
            try {
                pendingResult.put("intercpt_id", conditionMatch.getCondition().getIndex());
                pendingResult.put("intercpt_url", conditionMatch.getKey());
            } catch (JSONException e) {
                logger.verbose(LOG_TAG, "L10E004", "URL (" + conditionMatch.getKey() +
                        ") has been validated, but bridge could not be sent due to a JSONException (" + e.getMessage() + ")");
            }

            boolean endTask = ((InterceptValidationUrl) conditionMatch.getCondition()).isEndTask();
            int delay = ((InterceptValidationUrl) conditionMatch.getCondition()).getDelay();

            // With endTask and a delay of 0 or less the result goes at once; a delay of 5 starts
            // the chronometer with 5000 ms; without endTask the result just waits.
            if (endTask && delay <= 0) {
                sendPendingResult();
            } else if (endTask) {
                // start the task timer with the configured delay
                chronometer.start(delay * 1000);
            }
        }

        @Override
        public void onNotContainsMatched(ConditionMatch conditionMatch) {
            logger.info(LOG_TAG, "L10E003", "Question URL Intercepted with url: " + conditionMatch.getKey());
            clickStreamManager.recordSpecialEvent(conditionMatch.getKey(), "QURLCOND");

            // Question conditions are shown as an intercept over the current activity after the
            // click stream records QURLCOND.
            getBrowserPage().showIntercept(conditionMatch, activity);
        }
    };

    public TaskBarManagedCoordinator() {
        javascriptBridge = this;
    }

    private void resetWaitState() {
        if (waitState == WaitState.MUST_WAIT_AND_REACHED) {
            // A timeout that arrived during the wait is handled now, before the state goes back to
            // NORMAL.
            resumeAfterWait();
        }

        waitState = WaitState.NORMAL;
    }

    /**
     * The wait is over after the timeout was reached during it: the timeout is handled now.
     */
    private void resumeAfterWait() {
        // The state must be NORMAL before onTaskTimeout runs, or that method would only mark the
        // timeout as reached again.
        waitState = WaitState.NORMAL;
        onTaskTimeout();
    }

    private void sendPendingResult() {
        // Does nothing without a pending result; otherwise not-contains matches are fired and code
        // "105" is sent with the stored fields and elapsed time.
        if (pendingResult != null) {
            notContainsRule.fireNotContainsMatches();
            String url = endTaskInfoManager
                    .buildEndTaskJsonWithExtras("105", "post_type", pendingResult, elapsedTimeManager.getElapsedTime());
            getBrowserPage().sendTaskResult(url);
            // Cleared after sending so the same validated result is never sent twice.
            pendingResult = null;
        }
    }


    /**
     * NORMAL handles a timeout at once; MUST_WAIT marks an open read-more or intercepted screen;
     * MUST_WAIT_AND_REACHED records that a timeout came during that wait.
     */
    private enum WaitState {

        NORMAL,
        MUST_WAIT,
        MUST_WAIT_AND_REACHED

    }

    /**
     * Null until startTask or readMore sets it; onTaskTimeout treats null like a wait and marks
     * the timeout as reached.
     */
    private WaitState waitState;

    @Override
    public void readMore() {
        super.readMore();
        // Set after the base read-more runs, so a timeout while reading is held until sdkContNav
        // resets the wait.
        waitState = WaitState.MUST_WAIT;
    }

    /**
     * Used to directly launch the in-app browser without an intermediate splash activity.
     *
     * @param urlOnly whether the browser shows its static loader
     */
    private void launchBrowser(boolean urlOnly) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an activity.
        Intent intent = new Intent(context, InnerBrowserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("show_static_loader", urlOnly);
        context.startActivity(intent);
    }

    @Override
    protected void startTask() {
        // do not recreate the face time view if a task session is already running
        if (!taskStarted) {
            faceTimeView = createFaceTimeView();
        }

        // A new task starts with no held-back timeout.
        waitState = WaitState.NORMAL;
        coordinatorView.setTask(taskBar);
        coordinatorView.setSkippable(settings.isLcbEnabled());
        // The view can be cancelled only when no task session was already running.
        coordinatorView.setCancelable(!taskStarted);
        coordinatorView.setRecording(true);

        // The view is fully set up before the base class starts the task.
        super.startTask();
    }

    @Override
    protected void initNavigation() {
        super.initNavigation();
        String tracked;

        // START is recorded against the task URL, or against the participant id when the task has
        // no URL.
        if (taskBar.getTaskUrl() == null) {
            tracked = getParticipantId();
        } else {
            tracked = taskBar.getTaskUrl();
        }

        clickStreamManager.recordSpecialEvent(tracked, "START");
    }

    @Override
    public void onRecordingStart() {
        boolean video = isVideoEnabled();
        boolean audio = isAudioEnabled();

        if (video || audio) {

            // prevent setting a new face time view while task is started
            if (!taskStarted) {
                // A new face time view is created, attached to the coordinator view and shown only
                // when no task session is running.
                faceTimeView = createFaceTimeView();
                coordinatorView.setFaceTimeView(faceTimeView);
                showFaceTime();
            }

            // The listener is set and recording started on every call that has video or audio
            // enabled.
            faceTimeManager.setListener(faceTimeListener);
            faceTimeManager.startRecording(activity, prefs.getSessionIdOrDefault(),
                    videoConfig, video, audio);
        }
    }

    @Override
    public void onRecordingStop() {
        // The view is hidden and recording finished only when both a face time view and an active
        // recording exist.
        if (faceTimeView != null && faceTimeManager.isRecording()) {
            faceTimeView.setVisibility(View.GONE);
            faceTimeManager.finishRecording();
        }
    }

    @Override
    public String getParticipantId() {
        // Both ids come from the coordinator view and are empty strings once finishStudy has
        // dropped it.
        return coordinatorView != null ? coordinatorView.getStatus() : "";
    }

    @Override
    public String getStudyId() {
        return coordinatorView != null ? coordinatorView.getMessage() : "";
    }

    public StudySettings getSettings() {
        return settings;
    }

    @Override
    public void onBackground() {
        super.onBackground();
        logger.debug(LOG_TAG, "App has been closed");


        // The view is hidden while the app is in the background; onForeground makes it visible
        // again.
        if (coordinatorView != null) {
            coordinatorView.setVisible(false);
        }
    }

    @Override
    protected void onOrientationChanged(OrientationBroadcast.Orientation orientation) {
        // The click-stream event is built by hand: type orientationChanged, an empty ct, landscape
        // or portrait as eventtype, the current time, the participant id under both tp and sf, and
        // the study id.
        JSONObject event = new JSONObject();

        try {
            event.put("ev", "orientationChanged");
            event.put("ct", "");
            event.put("attributes", new JSONObject()
                    .put("eventtype", orientation == OrientationBroadcast.Orientation.LANDSCAPE
                            ? "landscape" : "portrait"));
            event.put("ts", System.currentTimeMillis());

            JSONObject category = new JSONObject();
            category.put("tp", getParticipantId());
            category.put("sf", getParticipantId());
            event.put("lc", category);

            // add study id
            event.put("ti", getStudyId());

            clickStreamManager.onEvent(event);
        } catch (JSONException e) {
            logger.debug(LOG_TAG, "Could not build orientation changed event JSON: " + e.getMessage());
        }
    }


    @Override
    public void showError(String message) {
    }


    @Override
    protected void applyTaskConfig(JSONObject task) {
        super.applyTaskConfig(task);
        // The base class applies the task first; the task bar is then loaded from the server form
        // of the task config.
        taskBar.loadFromServer(task);

        // apply configuration to coordinator view
        coordinatorView.setMessage(prefs.getSessionIdOrDefault());
        coordinatorView.setTitle(prefs.getSurveyName());

        // Setup question intercepting
        if (task.has("intercept_questions")) {
            // Each rule is configured only when its key is present, so a missing key leaves that
            // rule untouched.
            exactRule.configure(task, interceptListener);
        }

        if (task.has("intercept_url")) {
            instanceRule.configure(task, interceptListener);
        }

        if (task.has("question_url_conditions")) {
            notContainsRule.configure(task, interceptListener);
        }

        // study settings can be overridden by the task configuration
        settings.setLcbFlag(task.optInt("lcb", settings.isLcbEnabled() ? 1 : 0));
        // The task's lcb and tbm values override the settings; when absent, the current lcb flag
        // and the settings' tbm apply, and taskStarted is true only for tbm 1.
        taskStarted = task.optInt("tbm", settings.getTbm()) == 1;
    }

    /**
     * Loads the welcome page in the in-app browser
     */
    @Override
    protected void loadStudyUrl(boolean hideHeader) {
        String baseUrl = buildWelcomeUrl(studyConfig.getReportUrl());

        String queryParams = "";

        // With a view the query carries its url and title; without one it carries "android" and
        // the app's versionCode, e.g. base?mos=android &mv=42.
        if(coordinatorView != null) {
            queryParams = baseUrl + "?mos=" + coordinatorView.getUrl() +
                    " &mv=" + coordinatorView.getTitle();

        } else {
            queryParams = baseUrl + "?mos=android &mv=";
            try {
                queryParams += activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                logger.error(LOG_TAG, "L23E014", "Could not retrieve app version. Appending '0' to the welcome url");
                // If the package lookup fails, 0 is appended so the URL still ends with a version.
                queryParams += "0";
            }
        }
        browser.setUrl(queryParams);
        getBrowserPage();

        // The welcome page is launched as a new InnerBrowserActivity with the static loader off.
        openWelcomeBrowser();
    }

    @Override
    public boolean canOpen(String command, String arg) {
        logger.info(LOG_TAG, "L02E001", "Command received: " + command + " query: " + arg);

        // While the app is in the background each command is queued with its argument and not run;
        // the method still returns false.
        if (inBackground) {
            pendingCalls.add(new Pair<>(command, arg));
            return false;
        }

        // finishStudy (session expired, time limit) has already ended the task and cleared the
        // view, so a later end command has nothing left to end.
        if (coordinatorView == null && (command.equalsIgnoreCase("task_ended") || command.equalsIgnoreCase("study_ended"))) {
            return false;
        }

        if (command.equalsIgnoreCase("s/zalviria.aspx")) {
            logger.info(LOG_TAG, "L00E020", "Study started");
            // Study start clears studyFinished and stores the id from uc= as the view title,
            // session id and user code; "uc=AB12&x=1" gives "AB12".
            studyFinished = false;
            String studyId = prefs.findFirstGroup("uc=(.*?\\d+)(&.*)?$", arg);
            coordinatorView.setTitle(studyId);
            prefs.setSessionId(studyId);
            trackingService.setUserCode(studyId);
            DecimalFormat formatter = new DecimalFormat("0.00");
            systemInformationPacket.setUserInfo(studyId, formatter.format(resourceManager.getDownloadSpeed()) + "KB/s");

            // register the start and to be notified when study ends
            uploadQueue.enqueue(systemInformationPacket);

            // start listening to app closing cases
            appCloseDetector.setLifecycleListener(this);

            finishTaskSession(false);
        }

        // Continue navigation
        if (command.equalsIgnoreCase("sdkContNav")) {
            // Closes the browser, returns to chat heads and ends the wait, replaying any timeout
            // that arrived during it.
            stopBrowser();
            chatHeads.fadeOut();
            currentState = CoordinatorState.CHAT_HEADS;
            resetWaitState();
        }

        if (command.equalsIgnoreCase("preCheckListInfo")) {
            // show the checklist flow
            checklist.loadChecks(getSettings().getCheckJson(), arg,
                    webUrlMode, checklistListener);
            checklist.start(activity);
        }

        if (command.equalsIgnoreCase("showVideoQuestion")) {

            // The question is shown only when the required permissions pass with both true flags;
            // otherwise the page gets an error message.
            if (permissionHelper.areRequiredPermissionsGranted(activity, true, true)) {

                // Any running recording is finished before the question view takes over.
                if (faceTimeManager != null && faceTimeManager.isRecording()) {
                    faceTimeManager.finishRecording();
                }

                // The question JSON is the decoded text after a run of digits and "=" in the
                // query.
                String question = prefs.decodeGroup("\\d+=(.*)(&.*)?$", arg);
                stopBrowser();
                showVideoQuestion(question);

                // The parse only logs the questionID, or "-" when it is missing; invalid JSON is
                // ignored because the question was already shown.
                try {
                    JSONObject json = new JSONObject(question);
                    logger.debug(LOG_TAG, json.optString("questionID", "-"));
                } catch (JSONException e) {
                }

                logger.info(LOG_TAG, "L22E003", "VideoQuestion presented");
            } else {
                showNoPermissionError("VideoQuestion can not be presented, no permissions");
            }
        }

        if (command.equalsIgnoreCase("sdkTaskInfo")) {
            logger.info(LOG_TAG, "L23E001", "Start task");

            // Process info
            handleTaskResult(arg);
        }

        if (command.equalsIgnoreCase("intercepted")) {
            // Timeouts are held back while the record view is open, until interceptedContNav
            // resets the wait.
            waitState = WaitState.MUST_WAIT;
            openRecordView();

            if (chatHeads != null) {
                chatHeads.detach(activity);
            }
        }

        if (command.equalsIgnoreCase("interceptedContNav")) {
            stopBrowser();
            resetWaitState();
        }

        if (command.equalsIgnoreCase("task_ended")) {
            logger.info(LOG_TAG, "L23E010", "End task");
            // The view is stopped first, then the task session, task bar, chat heads and recording
            // are torn down; the view itself stays non-null.
            coordinatorView.stop();
            logger.unregister();

            if (currentState == CoordinatorState.READ_MORE) {
                stopBrowser();
            }

            finishTaskSession(true);
            dismissTaskBar();
            chatHeads.detach(activity);
            recordManagerProvider.get().stop();
            // The END event is recorded and the click stream flushed, so the task's events are
            // sent out.
            clickStreamManager.recordSpecialEvent(getParticipantId(), "END");
            clickStreamManager.flush();
            coordinatorView.setRecording(false);

            if (chronometer != null) {
                chronometer.reset();
            }

            if (elapsedTimeManager != null) {
                elapsedTimeManager.stop();
            }

            logger.reportSkipped();
        }


        if (command.equalsIgnoreCase("study_ended")) {
            // shutdown stays true unless a non-empty url is found; with a url the view keeps it
            // and the study finishes without shutdown.
            boolean shutdown = true;
            studyFinished = true;

            connectivityMonitor.deleteObservers();

            if (arg != null) {
                JSONObject response = prefs.parseJsonQuery("\\d+=(.*)(&.*)?$", arg);

                if (response != null) {
                    String url = response.optString("url");

                    if (url != null && !"".equalsIgnoreCase(url)) {
                        shutdown = false;
                        if (coordinatorView != null) {
                            coordinatorView.setUrl(url);
                        }

                        finishStudy(false);
                    }
                }
            }

            if (shutdown) {
                // Without a url the task session is finished and cleaned up, but the study itself
                // is left open.
                finishTaskSession(true);
                cleanupTaskSession();
            }
        }

        if (command.equalsIgnoreCase("vq:show-queue")) {
            showUploadBar();
        }

        if (command.equalsIgnoreCase("sdk:show-queue")) {
            showUploadBar();
        }

        if (command.equalsIgnoreCase("showPreloader")) {
            preloaderVisible = true;
            // The preloader view is attached to the current activity before it is shown.
            coordinatorView.attachActivity(activity);
            coordinatorView.show();
        }

        if (command.equalsIgnoreCase("hidePreloader")) {
            preloaderVisible = false;
            coordinatorView.dismiss();
        }

        logger.debug(LOG_TAG, "command " + command + " arg: " + arg);

        return false;
    }

    /**
     * The screen the participant reached is the location the task's URL rules are checked against.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        String location = activity.getLocalClassName();
        // Each rule checks the activity's class name without its package; any matches arrive
        // through interceptListener.
        exactRule.match(location);
        instanceRule.match(location);
        notContainsRule.match(location);
    }

    @Override
    public void onForeground() {
        super.onForeground();
        logger.debug(LOG_TAG, "App has been opened");

        if (coordinatorView != null) {
            coordinatorView.setVisible(true);
        }

        // After study_ended, returning to the app finishes the study; that clears the view, so
        // this runs only once.
        if (shouldDelaySpawn() && coordinatorView != null) {
            finishStudy(false);
        }
    }

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public void finishStudy(boolean shutdown) {
        super.finishStudy(shutdown);

        if (coordinatorView != null) {
            // The view shows a loading state only for a shutdown and is then dropped; later calls
            // skip this block.
            coordinatorView.setLoading(shutdown);
            coordinatorView = null;
        }
    }

    @Override
    public void onSessionExpired() {
        finishStudy(true);
    }

    @Override
    public void endWithError(final String error) {
        if (coordinatorView != null) {
            // The error text is not shown; only the view is paused.
            coordinatorView.pause();
        }
    }

    public void finishTaskSession(boolean finished) {
        // The study's start passes false: nothing has run yet to finish.
        if (finished) {
            // The base cleanup runs before the view is dismissed, and coordinatorView must be
            // non-null here.
            super.cleanupTaskSession();
            coordinatorView.dismiss();
        }
    }

    @Override
    protected void startStudy() {
        // The base start and the view start run on the main thread after the configured start
        // delay; the view may be gone by then, hence the null check.
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                TaskBarManagedCoordinator.super.startStudy();
                if (coordinatorView != null) {
                    coordinatorView.start();
                }
            }
        }, studyConfig.getStartDelay());
    }

    @Override
    public boolean isBlocked(String url) {
        return this.urlBlockChecker.isUrlAllowed(url);
    }

    public void showVideoQuestion(String question) {
        showQuestion(question);
    }

    @Override
    protected boolean shouldDelaySpawn() {
        return studyFinished;
    }

    protected void showQuestion(String jsonQuestion) {
        // The question JSON is placed in the view's footer.
        coordinatorView.setFooter(jsonQuestion);
    }

    @Override
    protected void openWelcomeBrowser() {
        launchBrowser(false);
    }

    public void showNoPermissionError(String message) {
        logger.verbose(LOG_TAG, "L22E002", message);
        // The message is shown on the browser page, then the welcome browser is opened again.
        getBrowserPage().showMessage(message);
        openWelcomeBrowser();
        logger.debug(LOG_TAG, "-");
    }

    @Override
    protected void openRecordView() {
        // Same launch as the welcome browser, but with the RecordView extra set to true.
        Intent intent = new Intent(context, InnerBrowserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("show_static_loader", false);
        intent.putExtra("RecordView", true);
        context.startActivity(intent);
    }

    @Override
    public void onTaskBarExpanded() {
        logger.info(LOG_TAG, "L02E010", "Success button pressed");
        clickStreamManager.recordSpecialEvent(getParticipantId(), "BUTTON:1");
        // A pending validated result takes precedence; otherwise not-contains matches are fired
        // and "101" is sent with the elapsed time.
        if (pendingResult == null) {
            notContainsRule.fireNotContainsMatches();
            getBrowserPage().sendTaskResult(endTaskInfoManager
                    .buildEndTaskJson("101", "btn", elapsedTimeManager.getElapsedTime()));
        } else {
            sendPendingResult();
        }
    }

    @Override
    public void onTaskFinished() {
        logger.info(LOG_TAG, "L02E011", "Abandon button pressed");
        clickStreamManager.recordSpecialEvent(getParticipantId(), "BUTTON:2");
        // A pending validated result takes precedence; otherwise not-contains matches are fired
        // and "102" is sent with the elapsed time.
        if (pendingResult == null) {
            notContainsRule.fireNotContainsMatches();
            getBrowserPage().sendTaskResult(endTaskInfoManager
                    .buildEndTaskJson("102", "btn", elapsedTimeManager.getElapsedTime()));
        } else {
            sendPendingResult();
        }
    }

    @Override
    protected void onTaskTimeout() {
        // Outside NORMAL the timeout is only recorded as reached, and resetWaitState replays it
        // later.
        if (waitState == WaitState.NORMAL) {
            clickStreamManager.recordSpecialEvent(getParticipantId(), "TIMEOUT");
            // Without a task bar, or with a pending result, only the pending result is sent, and
            // nothing is sent if it is null; otherwise "103" carries the timeout in ms, e.g. 30
            // seconds gives 30000.
            if (taskBar == null || pendingResult != null) {
                sendPendingResult();
            } else {
                notContainsRule.fireNotContainsMatches();
                getBrowserPage().sendTaskResult(endTaskInfoManager.buildEndTaskJson("103", "btn",
                        taskBar.getTimeout() * 1000));
            }
            // The task session is cleaned up after every timeout handled here.
            cleanupTaskSession();
        } else {

            waitState = WaitState.MUST_WAIT_AND_REACHED;
        }
    }

    @Override
    public void attachListeners() {
        super.attachListeners();
        // Needs coordinatorView to be set; the app close detector is also told to close on
        // timeout.
        coordinatorView.setHandler(this);
        appCloseDetector.setCloseOnTimeout(true);
    }

    @Override
    public void stopBrowser() {
        super.stopBrowser();
        // The view is reset after every browser stop; coordinatorView must be non-null here.
        coordinatorView.reset();
    }

    @Override
    protected void sendResults() {
        // The block checker is configured from videoConfig before results are sent.
        urlBlockChecker.configure(videoConfig);
        videoManager.setListener(this);
        super.sendResults();

        if (!settings.isRecAllVisits()) {
            // The view flags change only when not every visit is recorded, so the first argument
            // is always false here.
            coordinatorView.setFlags(settings.isRecAllVisits(), taskStarted);
        }
    }

    /**
     * The study's upload bar retry ends the study, as StudyCoordinator2 does.
     */
    @Override
    public void retryUpload() {
        finishStudy(false);
    }
}
