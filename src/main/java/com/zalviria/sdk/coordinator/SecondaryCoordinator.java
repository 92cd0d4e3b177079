package com.zalviria.sdk.coordinator;

import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.zalviria.sdk.TrackingData;
import com.zalviria.sdk.VideoManager;
import com.zalviria.sdk.browser.JavascriptBridge;
import com.zalviria.sdk.checklist.CheckListFlowListener;
import com.zalviria.sdk.connectivity.ConnectivityBroadcast;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * Coordinator that controls the general behaviour of the SDK
 * versus the web application
 *
 */
public class SecondaryCoordinator extends StudyCoordinator implements JavascriptBridge {

    private static final String LOG_TAG = "UZCoordinatorTB";

    TrackingData trackingData;
    private boolean checklistShown = false;
    private boolean rightsGranted = false;
    private String pendingTaskInfo = null;

    /**
     * Listener for checklist flow
     */
    CheckListFlowListener checklistListener = new CheckListFlowListener() {

        @Override
        public void onFinished() {
            rightsGranted = true;
            if (pendingTaskInfo != null) {
                handleTaskResult(pendingTaskInfo);
                pendingTaskInfo = null;
            }
            getBrowserPage().showError("javascript:UZ.bridge.sdk.ask_rights_done();");
        }

        @Override
        public void onCancelled() {
            finishStudy(true);
        }
    };

    public SecondaryCoordinator() {
        instance = this;
        taskStarted = true;
    }


    /**
     * Starts the navigation task: switches to chat heads and hides the task bar and the browser.
     */
    private void endTask() {
        if (navigationListener != null) {
            navigationListener.onNavigationTaskStart();
        }
        currentState = CoordinatorState.CHAT_HEADS;

        if (!deferredStart) {
            chatHeads.hide();
            chatHeads.show(activity, true);
        }

        sendResults();
        dismissTaskBar();
        stopBrowser();
    }

    /**
     * Ends the navigation task and returns to the in-app browser
     */
    private void releaseConnectivity() {
        getLogger().event(LOG_TAG, "L02E013", "End task");
        getLogger().flush();

        if (navigationListener != null) {
            navigationListener.onNavigationTaskEnd();
        }

        currentState = CoordinatorState.INNER_BROWSER;
        chatHeads.dismiss(activity);
        dismissTaskBar();
        cleanupTaskSession();
        openWelcomeBrowser();
    }

    @Override
    protected void initNavigation() {
        super.initNavigation();
    }

    @Override
    public void onRecordingStart() {
        boolean video = isVideoEnabled();
        boolean audio = isAudioEnabled();

        if (video || audio) {

            if (!taskStarted) {
                faceTimeView = createFaceTimeView();
            }

            showFaceTime();

            if (!faceTimeManager.isRunning()) {
                faceTimeManager.setListener(faceTimeListener);
                faceTimeManager.start(activity, studyParams.getId(),
                        videoConfig, video /* video */, audio /* audio */);
            }
        }
    }

    @Override
    public void onRecordingStop() {
        if (faceTimeManager.isRunning()) {
            faceTimeManager.stop();
            faceTimeView = null;
        }
    }

    @Override
    public String getTaskId() {
        return trackingData.getTaskId();
    }

    @Override
    public String getStudyId() {
        return trackingData.getStudyId();
    }

    @Override
    protected void onOrientationChanged(OrientationBroadcast.Orientation orientation) {
        videoManagerProvider.get().onAppEvent(VideoManager.AppEvent.ROTATION);
    }


    @Override
    public void showError(String message) {
        boolean connected = ConnectivityBroadcast.isConnected(context);

        if (!connected) {
            connectivityNotifier.notifyConnectivity(connected);
        } else {
            startStudy();
        }
    }

    @Override
    protected void applyTaskConfig(JSONObject task) {
        super.applyTaskConfig(task);
        taskBar.loadBasicConfig(task);
    }

    @Override
    public boolean canOpen(String command, String arg) {
        getLogger().info(LOG_TAG, "L02E001", "Command received: " + command + " query: " + arg);

        if (inBackground) {
            pendingCalls.add(new Pair<String, String>(command, arg));
            return false;
        }

        // Continue navigation
        if (command.equalsIgnoreCase("sdkContNav") && currentState == CoordinatorState.READ_MORE) {
            stopBrowser();
            chatHeads.hide();
            currentState = CoordinatorState.CHAT_HEADS;
        }

        if (command.equalsIgnoreCase("sdkTaskInfo")) {
            // Save pending info for later.
            pendingTaskInfo = arg;

            // If checklist is complete, process task info
            if (rightsGranted) {
                // Process info
                handleTaskResult(arg);
            }
        }

        if (command.equalsIgnoreCase("preCheckListInfo") && !checklistShown) {
            checklist.show(studySettings.getCheckJson(), arg,
                    sdkInfo, checklistListener);
            checklist.attach(activity);
            checklistShown = true;
        }

        if (command.equalsIgnoreCase(("openExternal"))) {
            if (arg != null && !arg.isEmpty()) {
                try {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(arg));
                    myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);
                    finishStudy(false);

                } catch (Exception e) {
                    getLogger().debug(LOG_TAG, e.getMessage());
                }
            }
        }

        if (command.equalsIgnoreCase("s/zalviria.aspx")) {
            getLogger().event(LOG_TAG, "L00E020", "Study started");
            browser.load(studyConfig.getExitLabel() + "/" + command + "?" + arg);
            String studyId = studyParams.extract("uc=(.*?\\d+)(&.*)?$", arg);
            studyParams.setId(studyId);
            trackingService.setStudyId(studyId);
            DecimalFormat formatter = new DecimalFormat("0.00");
            studyStarter.start(studyId, formatter.format(bandwidthMeter.getSpeed()) + "KB/s");

            // register the start and to be notified when study ends
            studyRegistry.register(studyStarter);

            // start listening to app closing cases
            appCloseDetector.setLifecycleListener(this);
        }

        if (command.equalsIgnoreCase("maximize") && currentState != CoordinatorState.INNER_BROWSER) {
            if (currentState == CoordinatorState.READ_MORE) {
                stopBrowser();
            }
            currentState = CoordinatorState.INNER_BROWSER;
            releaseConnectivity();
            if (taskTimer != null) {
                taskTimer.stop();
            }
            navigator.track(activity.getLocalClassName(), "END");
            navigator.flush();
        }

        if (command.equalsIgnoreCase("minimize") && currentState != CoordinatorState.CHAT_HEADS) {
            // if first visit, defer starting chat heads
            if (firstStart) {
                deferredStart = true;
            }

            endTask();
            if (firstStart) {
                runWhenForeground(null);
                firstStart = false;
            }
        }

        if (command.equalsIgnoreCase("quitStudy")) {
            handleTaskUrl(arg);
        }

        if (command.equalsIgnoreCase("vq:show-queue")) {
            showUploadBar();
        }

        if (command.equalsIgnoreCase("sdk:show-queue")) {
            showUploadBar();
        }

        if (command.equalsIgnoreCase("setStudyFinished")) {

            connectivityNotifier.deleteObservers();

            if (arg != null) {

                JSONObject response = studyParams.extractJson("\\d+=(.*)(&.*)?$", arg);

                if (response != null) {
                    String url = response.optString("url");

                    if (url != null && !"".equalsIgnoreCase(url)) {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(myIntent);
                        finishStudy(false);
                    }
                }
            }
        }

        getLogger().debug(LOG_TAG, "command " + command + " arg: " + arg);

        return false;
    }

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public void finishStudy(boolean shutdown) {
        checklistShown = false;
        rightsGranted = false;
        super.finishStudy(shutdown);
    }

    @Override
    public boolean isBlocked(String url) {
        return true;
    }

    @Override
    public void onTimeLimitReached() {
        finishStudy(true);
    }

    @Override
    protected void onTaskBarExpanded() {
        getLogger().debug(LOG_TAG, "TaskBar success button");
        navigator.track(trackingService.getSession().getLocation(), "BUTTON:1");
        getBrowserPage().loadUrl(bridgeMessages
                .build("101", "btn", timer.getElapsedMillis()));
        finishTask(false);
    }

    @Override
    protected void onTaskFinished() {
        getLogger().debug(LOG_TAG, "TaskBar abandon button");
        navigator.track(trackingService.getSession().getLocation(), "BUTTON:2");
        getBrowserPage().abandon(bridgeMessages
                .build("102", "btn", timer.getElapsedMillis()));
        finishTask(false);
    }

    @Override
    protected void onTaskFinishedTimeout() {
        navigator.track(getTaskId(), "TIMEOUT");
        getBrowserPage().showError(bridgeMessages
                .build("103", "btn", taskBar.getTimeoutSeconds() * 1000), activity);
    }

    @Override
    protected void sendResults() {
        super.sendResults();
        super.resumeTask();
        videoManagerProvider.get().setListener(this);
    }
}
