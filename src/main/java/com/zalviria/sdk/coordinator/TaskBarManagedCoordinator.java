package com.zalviria.sdk.coordinator;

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

    private boolean studyFinished = false;
    private boolean preloaderVisible = true;
    private JSONObject pendingResult = null;

    CoordinatorView coordinatorView;

    UrlBlockChecker urlBlockChecker;

    ExactRule exactRule;
    InstanceRule instanceRule;
    NotContainsRule notContainsRule;

    /**
     * Listener for checklist flow
     */
    CheckListFlowListener checklistListener = new CheckListFlowListener() {

        @Override
        public void onFinished() {
            getBrowserPage().showError("javascript:UZ.bridge.sdk.ask_rights_done();");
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
            getLogger().event(LOG_TAG, "L10E001", "Intercepted with url: " + conditionMatch.getKey());
            navigator.track(conditionMatch.getKey(), "URLCOM");
            JSONObject result = new JSONObject();

            try {
                result.put("post_type", 104);
                result.put("intercpt_id", conditionMatch.getCondition().getIndex());
                result.put("intercpt_url", conditionMatch.getKey());
                getBrowserPage().showError("javascript:UZ.bridge.sdk.intercpt_url_q(" + result.toString() + ");");
            } catch (JSONException e) {
                getLogger().debug(LOG_TAG, "L10E004", "URL (" + conditionMatch.getKey() +
                        ") has been intercepted, but bridge could not be sent due to a JSONException (" + e.getMessage() + ")");
            }
        }

        @Override
        public void onInstanceMatched(ConditionMatch conditionMatch) {
            getLogger().event(LOG_TAG, "L10E002", conditionMatch.getKey() + " has been validated.");
            navigator.track(conditionMatch.getKey(), "URLFIN");
            pendingResult = new JSONObject();
            try {
                pendingResult.put("intercpt_id", conditionMatch.getCondition().getIndex());
                pendingResult.put("intercpt_url", conditionMatch.getKey());
            } catch (JSONException e) {
                getLogger().debug(LOG_TAG, "L10E004", "URL (" + conditionMatch.getKey() +
                        ") has been validated, but bridge could not be sent due to a JSONException (" + e.getMessage() + ")");
            }

            boolean endTask = ((InterceptValidationUrl) conditionMatch.getCondition()).isEndTask();
            int delay = ((InterceptValidationUrl) conditionMatch.getCondition()).getDelay();

            if (endTask && delay <= 0) {
                sendPendingResult();
            } else if (endTask) {
                // start the task timer with the configured delay
                taskTimer.start(delay * 1000);
            }
        }

        @Override
        public void onNotContainsMatched(ConditionMatch conditionMatch) {
            getLogger().event(LOG_TAG, "L10E003", "Question URL Intercepted with url: " + conditionMatch.getKey());
            navigator.track(conditionMatch.getKey(), "QURLCOND");

            getBrowserPage().showIntercept(conditionMatch, activity);
        }
    };

    public TaskBarManagedCoordinator() {
        instance = this;
    }

    private void resetWaitState() {
        if (waitState == WaitState.MUST_WAIT_AND_REACHED) {
            resumeAfterWait();
        }

        waitState = WaitState.NORMAL;
    }

    private void sendPendingResult() {
        if (pendingResult != null) {
            notContainsRule.fireNotContainsMatches();
            String url = bridgeMessages
                    .build("105", "post_type", pendingResult, timer.getElapsedMillis());
            getBrowserPage().loadUrl(url, activity);
            pendingResult = null;
        }
    }


    private enum WaitState {

        NORMAL,
        MUST_WAIT,
        MUST_WAIT_AND_REACHED

    }

    private WaitState waitState;

    @Override
    public void readMore() {
        super.readMore();
        waitState = WaitState.MUST_WAIT;
    }

    /**
     * Used to directly launch the in-app browser without an intermediate splash activity.
     *
     * @param urlOnly whether the browser shows its static loader
     */
    private void launchBrowser(boolean urlOnly) {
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

        waitState = WaitState.NORMAL;
        coordinatorView.setTask(taskBar);
        coordinatorView.setHandler(studySettings.isLcbEnabled());
        coordinatorView.setCancelable(!taskStarted);
        coordinatorView.setRecording(true);

        super.startTask();
    }

    @Override
    protected void initNavigation() {
        super.initNavigation();
        String tracked;

        if (taskBar.hasTaskLocation()) {
            tracked = getTaskId();
        } else {
            tracked = taskBar.getLocation();
        }

        navigator.track(tracked, "START");
    }

    @Override
    public void onRecordingStart() {
        boolean video = isVideoEnabled();
        boolean audio = isAudioEnabled();

        if (video || audio) {

            // prevent setting a new face time view while task is started
            if (!taskStarted) {
                faceTimeView = createFaceTimeView();
                coordinatorView.setFaceTimeView(faceTimeView);
                showFaceTime();
            }

            faceTimeManager.setListener(faceTimeListener);
            faceTimeManager.start(activity, studyParams.getId(),
                    videoConfig, video, audio);
        }
    }

    @Override
    public void onRecordingStop() {
        if (faceTimeView != null && faceTimeManager.isRunning()) {
            faceTimeView.setVisibility(View.GONE);
            faceTimeManager.stop();
        }
    }

    @Override
    public String getTaskId() {
        return coordinatorView != null ? coordinatorView.getStatus() : "";
    }

    @Override
    public String getStudyId() {
        return coordinatorView != null ? coordinatorView.getMessage() : "";
    }

    public StudySettings getSettings() {
        return studySettings;
    }

    @Override
    public void onBackground() {
        super.onBackground();
        getLogger().debug(LOG_TAG, "App has been closed");


        if (coordinatorView != null) {
            coordinatorView.setVisible(false);
        }
    }

    @Override
    protected void onOrientationChanged(OrientationBroadcast.Orientation orientation) {
        JSONObject event = new JSONObject();

        try {
            event.put("ev", "orientationChanged");
            event.put("ct", "");
            event.put("attributes", new JSONObject()
                    .put("eventtype", orientation == OrientationBroadcast.Orientation.LANDSCAPE
                            ? "landscape" : "portrait"));
            event.put("ts", System.currentTimeMillis());

            JSONObject category = new JSONObject();
            category.put("tp", getTaskId());
            category.put("sf", getTaskId());
            event.put("lc", category);

            // add study id
            event.put("ti", getStudyId());

            navigator.track(event);
        } catch (JSONException e) {
            getLogger().debug(LOG_TAG, "Could not build orientation changed event JSON: " + e.getMessage());
        }
    }


    @Override
    public void showError(String message) {
    }


    @Override
    protected void applyTaskConfig(JSONObject task) {
        super.applyTaskConfig(task);
        taskBar.loadConfig(task);

        // apply configuration to coordinator view
        coordinatorView.setMessage(studyParams.getId());
        coordinatorView.setTitle(studyParams.getName());

        // Setup question intercepting
        if (task.has("intercept_questions")) {
            exactRule.configure(task, interceptListener);
        }

        if (task.has("intercept_url")) {
            instanceRule.configure(task, interceptListener);
        }

        if (task.has("question_url_conditions")) {
            notContainsRule.configure(task, interceptListener);
        }

        // study settings can be overridden by the task configuration
        studySettings.setLcbFlag(task.optInt("lcb", studySettings.isLcbEnabled() ? 1 : 0));
        taskStarted = task.optInt("tbm", studySettings.getTbm()) == 1;
    }

    /**
     * Loads the welcome page in the in-app browser
     */
    @Override
    protected void loadStudyUrl(boolean hideHeader) {
        String baseUrl = buildWelcomeUrl(studyConfig.getReportUrl());

        String queryParams = "";

        if(coordinatorView != null) {
            queryParams = baseUrl + "?mos=" + coordinatorView.getUrl() +
                    " &mv=" + coordinatorView.getTitle();

        } else {
            queryParams = baseUrl + "?mos=android &mv=";
            try {
                queryParams += activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                getLogger().error(LOG_TAG, "L23E014", "Could not retrieve app version. Appending '0' to the welcome url");
                queryParams += "0";
            }
        }
        browser.load(queryParams);
        getBrowserPage();

        openWelcomeBrowser();
    }

    @Override
    public boolean canOpen(String command, String arg) {
        getLogger().info(LOG_TAG, "L02E001", "Command received: " + command + " query: " + arg);

        if (inBackground) {
            pendingCalls.add(new Pair<>(command, arg));
            return false;
        }

        if (command.equalsIgnoreCase("s/zalviria.aspx")) {
            getLogger().event(LOG_TAG, "L00E020", "Study started");
            studyFinished = false;
            String studyId = studyParams.extract("uc=(.*?\\d+)(&.*)?$", arg);
            coordinatorView.setTitle(studyId);
            studyParams.setId(studyId);
            trackingService.setStudyId(studyId);
            DecimalFormat formatter = new DecimalFormat("0.00");
            studyStarter.start(studyId, formatter.format(bandwidthMeter.getSpeed()) + "KB/s");

            // register the start and to be notified when study ends
            studyRegistry.register(studyStarter);

            // start listening to app closing cases
            appCloseDetector.setLifecycleListener(this);

            finishTaskSession(false);
        }

        // Continue navigation
        if (command.equalsIgnoreCase("sdkContNav")) {
            stopBrowser();
            chatHeads.hide();
            currentState = CoordinatorState.CHAT_HEADS;
            resetWaitState();
        }

        if (command.equalsIgnoreCase("preCheckListInfo")) {
            // show the checklist flow
            checklist.show(getSettings().getCheckJson(), arg,
                    sdkInfo, checklistListener);
            checklist.attach(activity);
        }

        if (command.equalsIgnoreCase("showVideoQuestion")) {

            if (deviceChecker.hasPermissions(activity, true, true)) {

                if (faceTimeManager != null && faceTimeManager.isRunning()) {
                    faceTimeManager.stop();
                }

                String question = studyParams.extractValue("\\d+=(.*)(&.*)?$", arg);
                stopBrowser();
                showVideoQuestion(question);

                try {
                    JSONObject json = new JSONObject(question);
                    getLogger().debug(json.optString("questionID", "-"));
                } catch (JSONException e) {
                }

                getLogger().event(LOG_TAG, "L22E003", "VideoQuestion presented");
            } else {
                showNoPermissionError("VideoQuestion can not be presented, no permissions");
            }
        }

        if (command.equalsIgnoreCase("sdkTaskInfo")) {
            getLogger().event(LOG_TAG, "L23E001", "Start task");

            // Process info
            handleTaskResult(arg);
        }

        if (command.equalsIgnoreCase("intercepted")) {
            waitState = WaitState.MUST_WAIT;
            openRecordView();

            if (chatHeads != null) {
                chatHeads.dismiss(activity);
            }
        }

        if (command.equalsIgnoreCase("interceptedContNav")) {
            stopBrowser();
            resetWaitState();
        }

        if (command.equalsIgnoreCase("task_ended")) {
            getLogger().event(LOG_TAG, "L23E010", "End task");
            coordinatorView.stop();
            getLogger().flush();

            if (currentState == CoordinatorState.READ_MORE) {
                stopBrowser();
            }

            finishTaskSession(true);
            dismissTaskBar();
            chatHeads.dismiss(activity);
            videoManagerProvider.get().stopRecording();
            navigator.track(getTaskId(), "END");
            navigator.flush();
            coordinatorView.setRecording(false);

            if (taskTimer != null) {
                taskTimer.stop();
            }

            if (timer != null) {
                timer.stop();
            }

            getLogger().clear();
        }


        if (command.equalsIgnoreCase("study_ended")) {
            boolean shutdown = true;
            studyFinished = true;

            connectivityNotifier.deleteObservers();

            if (arg != null) {
                JSONObject response = studyParams.extractJson("\\d+=(.*)(&.*)?$", arg);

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
            coordinatorView.show(activity);
        }

        if (command.equalsIgnoreCase("hidePreloader")) {
            preloaderVisible = false;
            coordinatorView.dismiss();
        }

        getLogger().debug(LOG_TAG, "command " + command + " arg: " + arg);

        return false;
    }

    @Override
    public void onForeground() {
        super.onForeground();
        getLogger().debug(LOG_TAG, "App has been opened");

        if (coordinatorView != null) {
            coordinatorView.setVisible(true);
        }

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
            coordinatorView.pause();
        }
    }

    public void finishTaskSession(boolean finished) {
        super.completeTask();
        coordinatorView.close();
    }

    @Override
    protected void scheduleStart() {
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                performStart();
                if (coordinatorView != null) {
                    coordinatorView.update();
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
        coordinatorView.setFooter(jsonQuestion);
    }

    @Override
    protected void openWelcomeBrowser() {
        launchBrowser(false);
    }

    public void showNoPermissionError(String message) {
        getLogger().debug(LOG_TAG, "L22E002", message);
        getBrowserPage().showMessage(message);
        openWelcomeBrowser();
        getLogger().debug("-");
    }

    @Override
    protected void openRecordView() {
        Intent intent = new Intent(context, InnerBrowserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("show_static_loader", false);
        intent.putExtra("RecordView", true);
        context.startActivity(intent);
    }

    @Override
    public void onTimeLimitReached() {
        finishStudy(false);
    }

    @Override
    public void onTaskBarExpanded() {
        getLogger().info(LOG_TAG, "L02E010", "Success button pressed");
        navigator.track(getTaskId(), "BUTTON:1");
        if (pendingResult == null) {
            notContainsRule.fireNotContainsMatches();
            getBrowserPage().loadUrl(bridgeMessages
                    .build("101", "btn", timer.getElapsedMillis()));
        } else {
            sendPendingResult();
        }
    }

    @Override
    public void onTaskFinished() {
        getLogger().info(LOG_TAG, "L02E011", "Abandon button pressed");
        navigator.track(getTaskId(), "BUTTON:2");
        if (pendingResult == null) {
            notContainsRule.fireNotContainsMatches();
            getBrowserPage().abandon(bridgeMessages
                    .build("102", "btn", timer.getElapsedMillis()));
        } else {
            sendPendingResult();
        }
    }

    @Override
    protected void onTaskFinishedTimeout() {
        if (waitState == WaitState.NORMAL) {
            navigator.track(getTaskId(), "TIMEOUT");
            if (taskBar == null || pendingResult != null) {
                sendPendingResult();
            } else {
                notContainsRule.fireNotContainsMatches();
                getBrowserPage().showError(bridgeMessages.build("103", "btn",
                        taskBar.getTimeoutSeconds() * 1000),
                        activity);
            }
            completeTask();
        } else {

            waitState = WaitState.MUST_WAIT_AND_REACHED;
        }
    }

    @Override
    public void attachListeners() {
        super.attachListeners();
        coordinatorView.attachActivity(this);
        appCloseDetector.setCloseOnTimeout(true);
    }

    @Override
    public void stopBrowser() {
        super.stopBrowser();
        coordinatorView.reset();
    }

    @Override
    protected void sendResults() {
        urlBlockChecker.setVideoConfig(videoConfig);
        super.sendResults();
        videoManagerProvider.get().setListener(this);

        if (!studySettings.isRecAllVisits()) {
            coordinatorView.setFlags(studySettings.isRecAllVisits(), taskStarted);
        }
    }
}
