/*
 * Drives a study session from commands that the web page sends through the JavaScript bridge.
 * canOpen checks the command name in turn against each handler, moving the coordinator between the
 * in-app browser, chat heads and read-more states, starting the checklist once, and opening
 * external URLs. Task info from the page is kept in pendingTaskInfo until the checklist listener
 * sets rightsGranted, so handleTaskResult runs only once the checklist has finished. finishStudy
 * clears both checklist flags so that a later study shows the checklist again. Task bar buttons
 * and the timeout report a result code to the page, and the two buttons then return to the
 * browser.
 */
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

    /**
     * Source of the participant id (its screen name) and the study id (its tracking label) that
     * the bridge getters return.
     */
    TrackingData trackingData;
    /**
     * Set once the checklist has been started so that a repeated preCheckListInfo command does not
     * start it again; finishStudy resets it.
     */
    private boolean checklistShown = false;
    /**
     * Becomes true only in the checklist's onFinished; until then an sdkTaskInfo command only
     * stores its argument.
     */
    private boolean rightsGranted = false;
    /**
     * Latest sdkTaskInfo argument, kept so it can be processed once the checklist finishes;
     * onFinished consumes it and sets it back to null.
     */
    private String pendingTaskInfo = null;

    /**
     * Listener for checklist flow
     */
    CheckListFlowListener checklistListener = new CheckListFlowListener() {

        @Override
        public void onFinished() {
            // Rights are set before the stored info is handled, so any sdkTaskInfo command that
            // arrives later is processed at once.
            rightsGranted = true;
            if (pendingTaskInfo != null) {
                handleTaskResult(pendingTaskInfo);
                pendingTaskInfo = null;
            }
            // Tells the web page that rights are done, after any stored task info has already been
            // processed.
            getBrowserPage().loadUrl("javascript:UZ.bridge.sdk.ask_rights_done();");
        }

        @Override
        public void onCancelled() {
            // Cancelling the checklist ends the whole study with shutdown set to true.
            finishStudy(true);
        }
    };

    public SecondaryCoordinator() {
        javascriptBridge = this;
        // Because taskStarted starts as true, onRecordingStart keeps the existing face time view
        // instead of creating a new one.
        taskStarted = true;
    }


    /**
     * Starts the navigation task: switches to chat heads and hides the task bar and the browser.
     */
    private void endTask() {
        if (studyCallback != null) {
            studyCallback.onNavigationTaskStart();
        }
        // The state is switched first, so a repeated minimize command fails canOpen's CHAT_HEADS
        // check and is ignored.
        currentState = CoordinatorState.CHAT_HEADS;

        // On a first visit the minimize handler sets deferredStart, so the chat heads are neither
        // faded nor attached here.
        if (!deferredStart) {
            chatHeads.fadeOut();
            chatHeads.attach(activity, true);
        }

        // Results are sent while the task bar and browser still exist; both are torn down only
        // afterwards.
        sendResults();
        dismissTaskBar();
        stopBrowser();
    }

    /**
     * Ends the navigation task and returns to the in-app browser
     */
    private void releaseConnectivity() {
        logger.info(LOG_TAG, "L02E013", "End task");
        logger.unregister();

        if (studyCallback != null) {
            studyCallback.onNavigationTaskEnd();
        }

        // With INNER_BROWSER set, a repeated maximize command fails canOpen's state check and does
        // nothing.
        currentState = CoordinatorState.INNER_BROWSER;
        chatHeads.detach(activity);
        dismissTaskBar();
        cleanupTaskSession();
        // The welcome page is reopened last, after the task bar is dismissed and the task session
        // is cleaned up.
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

        // Recording starts only when at least one of video or audio is enabled; otherwise nothing
        // is shown or recorded.
        if (video || audio) {

            if (!taskStarted) {
                faceTimeView = createFaceTimeView();
            }

            showFaceTime();

            // Checking isRecording keeps a second call from replacing the listener or restarting a
            // recording that is already running.
            if (!faceTimeManager.isRecording()) {
                faceTimeManager.setListener(faceTimeListener);
                faceTimeManager.startRecording(activity, prefs.getSessionIdOrDefault(),
                        videoConfig, video /* video */, audio /* audio */);
            }
        }
    }

    @Override
    public void onRecordingStop() {
        // The face time view is dropped only when a recording was actually running and has been
        // finished.
        if (faceTimeManager.isRecording()) {
            faceTimeManager.finishRecording();
            faceTimeView = null;
        }
    }

    @Override
    public String getParticipantId() {
        return trackingData.getScreenName();
    }

    @Override
    public String getStudyId() {
        return trackingData.getTrackingLabel();
    }

    @Override
    protected void onOrientationChanged(OrientationBroadcast.Orientation orientation) {
        videoManager.onAppEvent(VideoManager.AppEvent.ROTATION);
    }


    @Override
    public void showError(String message) {
        boolean connected = ConnectivityBroadcast.isConnected(context);

        // The message text is not shown: when offline the connectivity monitor is told the
        // connection is lost, otherwise the study is started again.
        if (!connected) {
            connectivityMonitor.onConnectivityChanged(connected);
        } else {
            startStudy();
        }
    }

    @Override
    protected void applyTaskConfig(JSONObject task) {
        super.applyTaskConfig(task);
        // The base class applies the task first; the task bar is then loaded from the local form
        // of the task config.
        taskBar.loadFromLocal(task);
    }

    @Override
    public boolean canOpen(String command, String arg) {
        logger.info(LOG_TAG, "L02E001", "Command received: " + command + " query: " + arg);

        // While the app is in the background each command is queued in pendingCalls with its
        // argument and not run; the method still returns false.
        if (inBackground) {
            pendingCalls.add(new Pair<String, String>(command, arg));
            return false;
        }

        // Continue navigation
        if (command.equalsIgnoreCase("sdkContNav") && currentState == CoordinatorState.READ_MORE) {
            // Acts only from READ_MORE: the read-more browser is closed and the chat heads take
            // over again.
            stopBrowser();
            chatHeads.fadeOut();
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

        // checklistShown makes the checklist start only once per study, even if the page sends
        // preCheckListInfo again.
        if (command.equalsIgnoreCase("preCheckListInfo") && !checklistShown) {
            checklist.loadChecks(settings.getCheckJson(), arg,
                    webUrlMode, checklistListener);
            checklist.start(activity);
            checklistShown = true;
        }

        // The link opens in a browsable activity outside the app, then the study ends without
        // shutdown; if starting the activity throws, finishStudy is skipped and the error is only
        // logged.
        if (command.equalsIgnoreCase(("openExternal"))) {
            if (arg != null && !arg.isEmpty()) {
                try {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(arg));
                    myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);
                    finishStudy(false);

                } catch (Exception e) {
                    logger.debug(LOG_TAG, e.getMessage());
                }
            }
        }

        if (command.equalsIgnoreCase("s/zalviria.aspx")) {
            logger.info(LOG_TAG, "L00E020", "Study started");
            // The browser URL is rebuilt from the server, the command itself and its query string.
            browser.setUrl(studyConfig.getServer() + "/" + command + "?" + arg);
            // The pattern's group holds the text after uc= through its last digit, without an
            // optional & suffix; for "uc=AB12&x=1" the id is "AB12".
            String studyId = prefs.findFirstGroup("uc=(.*?\\d+)(&.*)?$", arg);
            prefs.setSessionId(studyId);
            trackingService.setUserCode(studyId);
            DecimalFormat formatter = new DecimalFormat("0.00");
            // The download speed gets exactly two decimals, so 3.456 is formatted as "3.46KB/s".
            systemInformationPacket.setUserInfo(studyId, formatter.format(resourceManager.getDownloadSpeed()) + "KB/s");

            // register the start and to be notified when study ends
            uploadQueue.enqueue(systemInformationPacket);

            // start listening to app closing cases
            appCloseDetector.setLifecycleListener(this);
        }

        // maximize returns to the in-app browser unless it is already showing; a read-more browser
        // is stopped first.
        if (command.equalsIgnoreCase("maximize") && currentState != CoordinatorState.INNER_BROWSER) {
            if (currentState == CoordinatorState.READ_MORE) {
                stopBrowser();
            }
            currentState = CoordinatorState.INNER_BROWSER;
            releaseConnectivity();
            if (chronometer != null) {
                chronometer.reset();
            }
            // The END event is recorded against the activity's class name and the click stream is
            // flushed, so the task's events are sent out.
            clickStreamManager.recordSpecialEvent(activity.getLocalClassName(), "END");
            clickStreamManager.flush();
        }

        if (command.equalsIgnoreCase("minimize") && currentState != CoordinatorState.CHAT_HEADS) {
            // if first visit, defer starting chat heads
            if (firstStart) {
                deferredStart = true;
            }

            endTask();
            // The tooltip is shown only on the first minimize, and firstStart is cleared after it
            // so it never shows again.
            if (firstStart) {
                showTooltip(null);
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

            // Connectivity observers are removed before the study may end.
            connectivityMonitor.deleteObservers();

            if (arg != null) {

                // The pattern's group is the JSON text after a run of digits and "=", for example
                // the part after "3=" in "3={...}".
                JSONObject response = prefs.parseJsonQuery("\\d+=(.*)(&.*)?$", arg);

                if (response != null) {
                    String url = response.optString("url");

                    // Only a non-empty url opens an external browser and ends the study without
                    // shutdown; otherwise the study stays open.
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

        logger.debug(LOG_TAG, "command " + command + " arg: " + arg);

        return false;
    }

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public void finishStudy(boolean shutdown) {
        // Flags are cleared before the base class finishes, so the next study shows the checklist
        // again and waits for it.
        checklistShown = false;
        rightsGranted = false;
        super.finishStudy(shutdown);
    }

    @Override
    public boolean isBlocked(String url) {
        return true;
    }

    @Override
    protected void onTaskBarExpanded() {
        // The success button sends result code "101" with the elapsed time, then returns to the
        // in-app browser.
        logger.debug(LOG_TAG, "TaskBar success button");
        clickStreamManager.recordSpecialEvent(getParticipantId(), "BUTTON:1");
        getBrowserPage().sendTaskResult(endTaskInfoManager
                .buildEndTaskJson("101", "btn", elapsedTimeManager.getElapsedTime()));
        releaseConnectivity();
    }

    @Override
    protected void onTaskFinished() {
        // The abandon button sends result code "102" with the elapsed time, then returns to the
        // in-app browser.
        logger.debug(LOG_TAG, "TaskBar abandon button");
        clickStreamManager.recordSpecialEvent(getParticipantId(), "BUTTON:2");
        getBrowserPage().sendTaskResult(endTaskInfoManager
                .buildEndTaskJson("102", "btn", elapsedTimeManager.getElapsedTime()));
        releaseConnectivity();
    }

    @Override
    protected void onTaskTimeout() {
        clickStreamManager.recordSpecialEvent(getParticipantId(), "TIMEOUT");
        // The timeout sends "103" with the configured timeout in milliseconds, e.g. 60 seconds
        // gives 60000; unlike the buttons it does not return to the browser.
        getBrowserPage().sendTaskResult(endTaskInfoManager
                .buildEndTaskJson("103", "btn", taskBar.getTimeout() * 1000));
    }

    @Override
    protected void sendResults() {
        // Registers for video events before the base class sends results, then resumes the task.
        videoManager.setListener(this);
        super.sendResults();
        super.resumeTask();
    }

    /**
     * The study's upload bar retry ends the study, as StudyCoordinator2 does.
     */
    @Override
    public void retryUpload() {
        finishStudy(false);
    }
}
