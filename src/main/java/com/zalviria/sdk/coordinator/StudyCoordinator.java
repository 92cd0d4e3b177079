/*
 * Base for coordinators that run a navigation-task study over the host app. startStudy waits for
 * the configured delay and for the foreground, then starts an intercept or goes straight to
 * onStudyAccepted, which loads the study page, watches connectivity and shows chat heads.
 * handleTaskResult applies the task's JSON configuration and starts the task, with or without
 * face-time capture. startTask may first show a tooltip, then beginTask starts the chronometer and
 * the screen recording. Activity and app lifecycle callbacks move chat heads, touch tracking, the
 * face-time view, the recorder and timers in step with currentState. finishStudy tears all of this
 * down and sets END_STUDY.
 */
package com.zalviria.sdk.coordinator;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Pair;
import android.view.View;

import com.zalviria.sdk.ChronometerListener;
import com.zalviria.sdk.AutomaticTouchInterceptManager;
import com.zalviria.sdk.ClickStreamManager;
import com.zalviria.sdk.CookieFilter;
import com.zalviria.sdk.NavigationChronometer;
import com.zalviria.sdk.SessionListener;
import com.zalviria.sdk.VideoManager;
import com.zalviria.sdk.browser.BrowserListener;
import com.zalviria.sdk.browser.BrowserSession;
import com.zalviria.sdk.browser.InnerBrowserActivity;
import com.zalviria.sdk.chatheads.ChatHeadsListener;
import com.zalviria.sdk.chatheads.ChatHeadsManager;
import com.zalviria.sdk.connectivity.ConnectivityBroadcast;
import com.zalviria.sdk.connectivity.ConnectivityCoordinator;
import com.zalviria.sdk.facetime.FaceTimeHostView;
import com.zalviria.sdk.facetime.FaceTimePhone;
import com.zalviria.sdk.facetime.FaceTimeTablet;
import com.zalviria.sdk.facetime.FaceTimeView;
import com.zalviria.sdk.facetime.FacetimeListener;
import com.zalviria.sdk.facetime.FacetimeManager;
import com.zalviria.sdk.task.EndTaskInfoManager;
import com.zalviria.sdk.task.FaceTimeController;
import com.zalviria.sdk.task.FeedbackTask;
import com.zalviria.sdk.task.PauseListener;
import com.zalviria.sdk.task.TaskBarActivity;
import com.zalviria.sdk.task.TaskCompletionListener;
import com.zalviria.sdk.task.TaskConfig;
import com.zalviria.sdk.task.TaskElapsedTimeManager;
import com.zalviria.sdk.task.TooltipActivity;
import com.zalviria.sdk.utils.PermissionHelper;

import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StudyCoordinator extends CoordinatorBase implements
        AppCloseDetector.AppLifecycleListener, ChronometerListener, SessionListener,
        Observer {

    private static final String TAG = "UZCoordinatorBaseTB";

    BrowserSession browser;

    AutomaticTouchInterceptManager touchInterceptManager;

    ChatHeadsManager chatHeads;

    TaskConfig taskBar;

    CookieFilter cookieFilterRef;

    FeedbackTask feedbackTask;

    EndTaskInfoManager endTaskInfoManager;

    TaskElapsedTimeManager elapsedTimeManager;

    ClickStreamManager clickStreamManager;

    NavigationChronometer chronometer;

    FacetimeManager faceTimeManager;

    VideoManager videoManager;

    PermissionHelper permissionHelper;

    /**
     * Set from the task's "video" object with "sr-id" added. sendResults adds "uc" and "rec_all_v"
     * before handing it to the recorder.
     */
    protected JSONObject videoConfig;

    private OrientationBroadcast orientationReceiver;

    /**
     * True while the first-start tooltip is up. It keeps lifecycle callbacks from attaching or
     * detaching chat heads until the tooltip's pause listener clears it.
     */
    protected boolean deferredStart = false;

    /**
     * Only the first start of a started task shows the tooltip; later starts begin at once.
     */
    protected boolean firstStart = true;

    /**
     * Set when showFaceTime runs before a renderer exists; initFaceTime clears it and replays
     * showFaceTime.
     */
    protected boolean faceTimePending = false;

    protected FaceTimeHostView faceTimeRenderer;

    /**
     * Set when the tooltip is dismissed. The next started activity then re-registers the
     * connectivity receiver that showTooltip released, and clears the flag.
     */
    protected boolean tooltipDone;

    /**
     * When false, startTask only calls beginTask, with no tooltip and no chat-head attachment, and
     * onActivityStarted attaches no chat heads.
     */
    protected boolean taskStarted;

    /**
     * Set by onBackground. It is cleared by the next started activity that is not an
     * ActivityGroup, which also drains pendingCalls and unpauses the recorder.
     */
    protected boolean inBackground;

    protected FacetimeListener faceTimeListener = new FacetimeListener() {

        @Override
        public long adjustTime(long currentTime) {

            return elapsedTimeManager.computeTimestamp(currentTime);
        }

        @Override
        public SurfaceTexture getPreviewTexture() {

            return faceTimeRenderer.getSurfaceTexture();
        }

        @Override
        public void onPreviewSize(final Point previewSize) {

            // The size can arrive off the main thread, and view changes must run on the main
            // looper.
            new Handler(activity.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (faceTimeView != null) {

                        faceTimeView.applyAspectScale(previewSize.x, previewSize.y);
                    }
                }
            });
        }

        @Override
        public void onProgress(Double progress) {

            if (faceTimeView != null) {

                faceTimeView.setAnimateAudioBarValue(progress);
            }
        }

        @Override
        public void onRecordingChanged(final boolean started) {

            if (activity != null) {
                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {


                        if (faceTimeView != null) {

                            // When recording stops, the view is removed and dropped, so a later
                            // recording needs attachView to supply a new one. When recording
                            // starts, the view fades to full opacity over 1000 ms.
                            if (!started) {
                                faceTimeView.removeFromParent();
                                faceTimeView = null;
                            } else {

                                faceTimeView.setVisibility(View.VISIBLE);
                                faceTimeView.animate().alpha(1.0f).setDuration(1000);
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Set by the task bar's attachView and cleared when recording stops; the face-time callbacks
     * ignore updates while it is null.
     */
    protected FaceTimeView faceTimeView = null;

    protected ChatHeadsListener chatHeadsListener = new ChatHeadsListener() {
        @Override
        public void onChatHeadTapped() {

            // Taps while the task bar is already up do nothing, so repeated taps do not start more
            // TaskBarActivity instances.
            if (currentState != CoordinatorState.TASK_BAR) {
                currentState = CoordinatorState.TASK_BAR;
                showTaskBar();
            }
        }
    };

    /**
     * Pauses the recorder unless session mode is on, builds the controller only once for this
     * taskBar, reports TASKBAR_EXPANDED, then launches TaskBarActivity.
     */
    private void showTaskBar() {

        setTaskBarActive(true);

        if (taskBar.faceTimeController == null) {

            // The callback names do not match their effects: stop finishes the task, start
            // dismisses the bar back to chat heads, pause reports expansion, resume quits the
            // study, and release switches to read-more.
            taskBar.faceTimeController = new FaceTimeController() {

                @Override
                public void stop() {

                    onTaskFinished();
                }

                @Override
                public void start() {

                    logger.debug(TAG, "TaskBar dismissed");

                    setTaskBarActive(false);

                    currentState = CoordinatorState.CHAT_HEADS;

                    updateTaskBarState(VideoManager.AppEvent.TASKBAR_NORMAL);
                    chatHeads.restore();
                }

                @Override
                public void pause() {

                    onTaskBarExpanded();
                }

                @Override
                public void resume() {

                    logger.debug(TAG, "TaskBar quit study");

                    finishStudy(true);
                }

                @Override
                public void attachView(FaceTimeView faceTimeView) {

                    StudyCoordinator.this.faceTimeView = faceTimeView;

                    // The old texture is removed before rebinding, so the renderer ends up bound
                    // to the newly attached view; if recording is already running, the view is
                    // revealed at once.
                    pauseFaceTime();
                    showFaceTime();

                    if (faceTimeManager.isRecording()) {
                        faceTimeListener.onRecordingChanged(true);
                    }
                }

                @Override
                public void detachView(FaceTimeView faceTimeView) {

                    if (faceTimeManager.isRecording()) {
                        faceTimeManager.resumeRecording();
                    }
                }

                @Override
                public void release() {

                    setTaskBarActive(false);
                    readMore();
                }
            };

        }

        Intent taskBarIntent = new Intent(context, TaskBarActivity.class);
        // Needed because context is used to start an activity outside any activity's task.
        taskBarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        updateTaskBarState(VideoManager.AppEvent.TASKBAR_EXPANDED);
        context.startActivity(taskBarIntent);
    }

    protected abstract void onTaskFinished();

    protected abstract void onTaskBarExpanded();

    protected abstract void onTaskTimeout();

    /**
     * Closes the task bar through its completion listener, then switches to READ_MORE before
     * asking the page to show its read-more content and opening the record view.
     */
    public void readMore() {

        dismissTaskBar();

        currentState = CoordinatorState.READ_MORE;

        getBrowserPage().loadUrl("javascript:UZ.bridge.sdk.do_read_more({});");

        openRecordView();
    }

    /**
     * Should reconnect boolean.
     *
     * @return the boolean
     */
    public boolean shouldReconnect() {
        // update() shows the connectivity dialog only when this returns true; subclasses can
        // override it.
        return true;
    }

    protected void pauseBrowser() {

        BrowserListener listener = browser.getListener();
        if (listener != null) {
            // Nothing happens when no browser listener is set.
            listener.onRetry();
        }
    }

    @Override
    public void onTimeLimitReached() {

        onTaskTimeout();
    }

    /**
     * The timeout is in seconds, e.g. 90 becomes 90000 ms. Zero or a negative value means no
     * chronometer. elapsedTimeManager.start() runs here and again inside sendResults.
     */
    protected void beginTask() {

        if (taskBar != null && taskBar.getTimeout() > 0) {

            chronometer.start(taskBar.getTimeout() * 1000);
        }

        elapsedTimeManager.start();
        // sendResults starts the screen recording only when videoConfig asks for it.
        sendResults();
    }

    protected void startTask() {

        logger.markTaskStart();
        logger.info(TAG, "L02E002", "Task started: " + prefs.getCurrentTask());

        currentState = CoordinatorState.CHAT_HEADS;

        // Registered once per study; finishStudy unregisters it and clears the field so a later
        // study can register again.
        if (orientationReceiver == null) {
            orientationReceiver = OrientationBroadcast.register(context, orientationListener);
        }

        if (taskStarted) {

            if (firstStart) {

                // On the first start, beginTask runs only after the user dismisses the tooltip, so
                // the chronometer and recording do not start while it is shown.
                showTooltip(new Runnable() {
                    @Override
                    public void run() {

                        beginTask();
                    }
                });

                // We need to defer attaching chat heads until the user
                // aknowledged the tooltip
                deferredStart = true;

                firstStart = false;
            } else {

                beginTask();
                // A second argument of true attaches the chat heads collapsed, the same value
                // onActivityStarted passes for the CHAT_HEADS state.
                chatHeads.restore();
                chatHeads.attach(activity, true);
            }
        } else {
            beginTask();
        }

        // Runs on every path, including the deferred one, so the browser listener finishes before
        // the task's timers start.
        stopBrowser();

        if (studyCallback != null) {
            studyCallback.onNavigationTaskStart();
        }
    }

    protected void initNavigation() {

        clickStreamManager.init(prefs.getStudyId(), prefs.getSessionIdOrDefault());
    }

    protected FaceTimeView createFaceTimeView() {

        // The view is built with the video and audio flags as they stand now; permissions granted
        // later do not change it.
        FaceTimeView faceTimeView = null;

        boolean video = isVideoEnabled();
        boolean audio = isAudioEnabled();

        if (deviceUtils.isTablet()) {
            faceTimeView = new FaceTimeTablet(activity, video, audio);
        } else {
            faceTimeView = new FaceTimePhone(activity, video, audio);
        }

        return faceTimeView;
    }

    public void showFaceTime() {

        // Without a renderer the request is remembered, and initFaceTime performs it once the
        // renderer exists.
        if (faceTimeRenderer != null) {

            faceTimeRenderer.bindTexture(faceTimeView);
            faceTimeManager.resumeRecording();

        } else {

            faceTimePending = true;
        }
    }

    public void pauseFaceTime() {

        if (faceTimeRenderer != null) {

            faceTimeRenderer.removeTextureView();
        }
    }

    protected boolean isAudioEnabled() {

        // Audio requires a positive task flag and a granted microphone permission.
        return prefs.getFaceTimeAudio() > 0 && permissionHelper.isMicrophoneGranted(activity);
    }

    protected boolean isVideoEnabled() {

        // Video also requires a front camera; hasFrontCamera can clear taskBar's paused flag as a
        // side effect.
        return prefs.getFaceTimeVideo() > 0 && permissionHelper.isCameraGranted(activity) && hasFrontCamera();
    }

    @Override
    public void onBackground() {

        inBackground = true;

        // The recorder is paused first, then face-time recording ends, the view is hidden, and
        // both timers move to the background.
        recordManagerProvider.get().setPaused(true);

        if (faceTimeManager != null && faceTimeManager.isRecording()) {

            // This ends the face-time recording entirely; onForeground starts a new one rather
            // than resuming it.
            faceTimeManager.finishRecording();
        }

        if (faceTimeView != null) {

            faceTimeView.setVisibility(View.INVISIBLE);
        }


        if (chronometer != null) {
            chronometer.pause();
        }

        if (elapsedTimeManager != null) {
            elapsedTimeManager.moveToBackground();
        }
    }

    @Override
    public void onForeground() {

        // LEFT_APP reaches the recorder only while it is recording.
        updateTaskBarState(VideoManager.AppEvent.LEFT_APP);

        if (elapsedTimeManager != null) {
            elapsedTimeManager.moveToForeground();
        }

        recordManagerProvider.get().setPaused(false);

        boolean video = isVideoEnabled();
        boolean audio = isAudioEnabled();

        // Zero only when both are off; for example, video false and audio true gives 1 and face
        // time restarts.
        int faceTimeRequested = !video && !audio ? 0 : 1;

        if (faceTimeManager != null && faceTimeListener != null) {

            // Face time restarts only while the screen recorder is running, so it never records
            // without it.
            if (faceTimeRequested != 0 && recordManagerProvider.get().isRecording()) {
                faceTimeManager.setListener(faceTimeListener);
                faceTimeManager.startRecording(activity, prefs.getStudyId(), videoConfig, video, audio);
            }

            if (faceTimeView != null && faceTimeManager.isRecording()) {
                faceTimeView.setVisibility(View.VISIBLE);
            }
        }

        // Paused in onBackground whatever the face camera, so resumed whatever it too.
        if (chronometer != null) {
            chronometer.resume();
        }
    }

    @Override
    public void onSessionExpired() {
    }

    @Override
    public void onActivityResumed(Activity activity) {

        super.onActivityResumed(activity);

        if (faceTimeManager != null) {

            faceTimeManager.attachActivity(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

        if (appCloseDetector != null) {
            appCloseDetector.onActivityShown(activity);
        }

        super.onActivityStarted(activity);

        if (activity instanceof ActivityGroup) {
            return;
        }

        // Reconnects the connectivity receiver that showTooltip released, once the tooltip is
        // gone.
        if (tooltipDone) {
            registerConnectivity();
            tooltipDone = false;
        }

        if (currentState != CoordinatorState.END_STUDY && settings.isAltTestEnabled()) {
            // Touch tracking continues on each new activity until the study ends.
            touchInterceptManager.trackActivity(activity, settings.isLvtEnabled());
        }

        if (chatHeads != null && (currentState == CoordinatorState.CHAT_HEADS
                || currentState == CoordinatorState.TASK_BAR
                || currentState == CoordinatorState.READ_MORE)) {

            // Chat heads attach collapsed in CHAT_HEADS and READ_MORE and expanded in TASK_BAR;
            // for example, starting an activity while the task bar is open attaches them expanded.
            boolean collapsed = currentState == CoordinatorState.CHAT_HEADS || currentState == CoordinatorState.READ_MORE;

            if (!deferredStart && taskStarted) {
                chatHeads.attach(activity, collapsed);
            }
        }

        if (faceTimeView != null) {

            // A newly started activity needs the renderer's surface texture bound to the view
            // before recording resumes.
            if (faceTimeRenderer != null && faceTimeManager != null) {
                faceTimeView.setTextureView(faceTimeRenderer.getSurfaceTexture());
                faceTimeManager.resumeRecording();
            }
        }

        if (inBackground) {
            inBackground = false;
            // Queued calls run only after returning from the background, in the order they were
            // queued.
            flushPendingCalls();
            recordManagerProvider.get().setPaused(false);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

        super.onActivityPaused(activity);

        if (appCloseDetector != null) {
            appCloseDetector.onActivityHidden(activity);
        }

        if (activity instanceof ActivityGroup) {
            return;
        }

        // Pausing for the inner browser activity leaves chat heads and touch tracking attached.
        if (currentState != CoordinatorState.END_STUDY && activity.getClass() != InnerBrowserActivity.class) {

            if (chatHeads != null && !deferredStart) {

                // Detach the chat head from the left activity
                chatHeads.detach(activity);
            }

            if (settings.isAltTestEnabled() && touchInterceptManager != null) {
                touchInterceptManager.untrackActivity(activity);
            }
        }
    }

    protected abstract void onOrientationChanged(OrientationBroadcast.Orientation orientation);

    public void updateTaskBarState(VideoManager.AppEvent event) {

        // The event is dropped when the recorder is not recording.
        if (recordManagerProvider.get().isRecording()) {
            recordManagerProvider.get().setListener(event);
        }
    }

    protected void showTooltip(final Runnable onShown) {

        // Connectivity monitoring is released while the tooltip is up; tooltipDone makes
        // onActivityStarted register it again afterwards.
        tooltipDone = false;

        releaseConnectivity();

        feedbackTask.pauseListener = new PauseListener() {
            @Override
            public void onTooltipPause() {

                // Clearing deferredStart first lets lifecycle callbacks attach chat heads again
                // before beginTask runs.
                deferredStart = false;
                tooltipDone = true;

                getBrowserPage().loadUrl("javascript:UZ.bridge.sdk.do_tooltip({show: 0});");

                if (onShown != null) {
                    onShown.run();
                }
            }
        };

        getBrowserPage().loadUrl("javascript:UZ.bridge.sdk.do_tooltip({show: 1});");

        Intent tooltipIntent = new Intent(context, TooltipActivity.class);
        tooltipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(tooltipIntent);
    }

    // Apply configuration data from the current Task.
    protected void applyTaskConfig(JSONObject taskConfig) {

        try {

            // "srm" is optional and defaults to 0; every other key is required. A missing key
            // throws after the earlier setters have run, so a task without "ft_video" keeps its
            // new audio flag but the old video flag and videoConfig.
            settings.setSessionMode(taskConfig.optInt("srm", 0));
            prefs.setTaskId(taskConfig.getString("idtask"));
            prefs.setTaskCode(taskConfig.getString("ctask"));
            trackingService.setTask(taskConfig.getString("ctask"));
            prefs.setFaceTimeAudio(taskConfig.getInt("ft_audio"));
            prefs.setFaceTimeVideo(taskConfig.getInt("ft_video"));
            videoConfig = taskConfig.getJSONObject("video");
            videoConfig.put("sr-id", prefs.getRecordingId());

        } catch (JSONException e) {

            logger.debug(TAG, "Exception: " + e.getMessage());
        }
    }

    // Start the task with the given Face Time microphone and camera flags.
    public void startFaceTimeTask(boolean ftmic, boolean ftcam) {

        // ftcam is stored through setPaused and ftmic through setFinished; hasFrontCamera later
        // clears the paused flag when no front camera exists.
        taskBar.setPaused(ftcam);
        taskBar.setFinished(ftmic);

        // The booleans are written as literal true or false into the page's start_task call.
        getBrowserPage().loadUrl("javascript:UZ.bridge.sdk.start_task({ftmic:" + ftmic + ",ftcam:" + ftcam + "});");

        initNavigation();
        startTask();
    }

    protected abstract boolean canOpen(String data, String order);

    public void dismissTaskBar() {

        TaskCompletionListener completionListener = taskBar.completionListener;

        // Without a completion listener no TASKBAR_NORMAL event is sent either.
        if (completionListener != null) {

            updateTaskBarState(VideoManager.AppEvent.TASKBAR_NORMAL);
            completionListener.onCompleted();
        }

    }

    /**
     * currentState starts at INNER_BROWSER and reaches END_STUDY only at the end of finishStudy.
     */
    public enum CoordinatorState {
        START_STUDY, END_STUDY, INNER_BROWSER, CHAT_HEADS, TASK_BAR, READ_MORE
    }

	protected CoordinatorState currentState = CoordinatorState.INNER_BROWSER;

	/**
	 * Drained by flushPendingCalls, first in first out, with each pair passed to canOpen as data
	 * and order.
	 */
	protected Queue<Pair<String, String>> pendingCalls = new LinkedList<Pair<String, String>>();

    /**
     * The loop stops at the first front-facing camera. The paused flag survives only if it was set
     * and a front camera exists: for example, paused true with no front camera becomes false.
     */
    protected boolean hasFrontCamera() {

        int numberOfCameras = Camera.getNumberOfCameras();
        boolean hasFrontCamera = false;

        for (int cameraIndex = 0; cameraIndex < numberOfCameras && !hasFrontCamera; cameraIndex++) {

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraIndex, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                hasFrontCamera = true;
            }
        }

        if (taskBar != null) {

            taskBar.setPaused(taskBar.isPaused() && hasFrontCamera);
        }

        return hasFrontCamera;
    }

    private void flushPendingCalls() {

        while (true) {

            Pair<String, String> args = pendingCalls.poll();

            if (args == null) {
                break;
            }

            // canOpen's result is ignored; draining continues until the queue is empty.
            canOpen(args.first, args.second);
        }
    }

    public void initFaceTime(Activity activity) {

        // The renderer is created once and kept for the rest of the study; later calls do nothing.
        if (faceTimeRenderer == null) {

            faceTimeRenderer = new FaceTimeHostView(activity);

            if (faceTimePending) {

                faceTimePending = false;

                showFaceTime();
            }
        }
    }

    private OrientationBroadcast.OrientationListener orientationListener = new OrientationBroadcast.OrientationListener() {

        /**
         * Callback function when orientation changes
         *
         * @param orientation orientation
         */
        public void onOrientationChanged(OrientationBroadcast.Orientation orientation) {

            StudyCoordinator.this.onOrientationChanged(orientation);
        }
    };

    private void endTask() {

        // The end of the task is tracked only when tests are enabled: the screen becomes "END"
        // with an empty label, one TASK END event is sent, and tracking is turned off.
        if (settings.getTestEnabled() > 0) {

            trackingService.getTrackingData().setScreenName("END");
            trackingService.getTrackingData().setTrackingLabel("");
            trackingService.trackEvent("UZ", "TASK", "END");
            trackingService.disable();

            if (settings.isAltTestEnabled()) touchInterceptManager.disable();
        }
    }

    protected void handleTaskUrl(String data) {

        // A missing "end" key counts as true, so only an explicit end of false redirects. The page
        // then loads the server, the remove path and "?uc=" with the session id, and the study
        // finishes as user-initiated; null data or any other value finishes it as not
        // user-initiated.
        if (data != null && !prefs.parseJsonQuery("\\d+=(.*)(&.*)?$", data).optBoolean("end", true)) {

            String pausedRedirectUrl = studyConfig.getServer() +
                    settings.getRemoveUrl() +
                    "?uc=" +
                    prefs.getSessionIdOrDefault();

            getBrowserPage().loadUrl(pausedRedirectUrl);
            finishStudy(true);
        } else {

            finishStudy(false);
        }
    }

    protected void handleTaskResult(String data) {

        // The tap listener is installed even when data is null, so chat heads can open the task
        // bar.
        chatHeads.setListener(chatHeadsListener);

        if (data != null) {

            JSONObject taskData = prefs.parseJsonQuery("\\d+=(.*)(&.*)?$", data);

            if (taskData != null) {

                applyTaskConfig(taskData);

                if (endTaskInfoManager != null) {
                    endTaskInfoManager.resetTask(taskBar.isSutAvailable());
                }

                // Face time starts when either flag is exactly 1; the permission results become
                // the page's ftmic and ftcam values.
                if (prefs.getFaceTimeVideo() == 1 || prefs.getFaceTimeAudio() == 1) {

                    initFaceTime(activity);

                    stopBrowser();

                    Boolean mic = permissionHelper.isMicrophoneGranted(activity);
                    Boolean camera = permissionHelper.isCameraGranted(activity);

                    startFaceTimeTask(mic, camera);
                } else {

                    getBrowserPage().loadUrl("javascript:UZ.bridge.sdk.start_task({ftmic:false,ftcam:false});");
                    initNavigation();
                    startTask();
                }
            }
        }
    }

    @Override
    public void prepareView() {

        // Stops observing the connectivity monitor and unregisters its receiver; finishStudy calls
        // this during teardown.
        if (connectivityMonitor != null) {
            connectivityMonitor.deleteObserver(this);
        }

        releaseConnectivity();
    }

    @Override
    protected void startStudy() {

        // Waits studyConfig's delay, skips everything if the study has ended, then waits for the
        // app to reach the foreground before posting the work to the main thread.
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {

                if (currentState != CoordinatorState.END_STUDY) {
                    appCloseDetector.runWhenForeground(new Runnable() {
                        @Override
                        public void run() {
                            new Handler(context.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // SDK info is sent unless the study runs in web-URL or
                                    // custom-URL mode.
                                    if (!webUrlMode && !customUrlMode) {
                                        sendSdkInfo();
                                    }
                                    // The intercept step is skipped in hardware-intercept or
                                    // custom-URL mode, and the study counts as accepted at once.
                                    if (!studyConfig.isHwIntercept() && !customUrlMode) {
                                        startIntercept();
                                    } else {
                                        onStudyAccepted();
                                    }
                                }
                            });
                        }
                    });
                }
            }

        }, studyConfig.getDelay());
    }

    @Override
    protected void onStudyAccepted() {

        loadStudyUrl(true);
        registerConnectivity();
        attachListeners();

        if (chatHeads != null) {

            chatHeads.show();
        }
    }

    @Override
    protected boolean shouldOverrideUrl(String url) {

        // URLs are never handled here, so the browser loads them itself.
        return false;
    }

    protected void cleanupTaskSession() {

        // The elapsed time stops before tracking ends and the recorder stops.
        elapsedTimeManager.stop();
        endTask();

        recordManagerProvider.get().stop();
    }

    /**
     * Finish study.
     */
    @Override
    public void finishStudy(boolean userInitiated) {

        // An exception at any step skips the rest of the teardown, including the END_STUDY state,
        // but is logged and super.finishStudy still runs.
        try {

            cleanupTaskSession();
            stopBrowser();
            dismissTaskBar();

            if (chatHeads != null) {
                chatHeads.destroy();
            }

            if (chronometer != null) {
                chronometer.reset();
            }

            prepareView();

            // Dropped here, so later lifecycle callbacks that check for null skip chat heads.
            chatHeads = null;
            taskBar = null;

            touchInterceptManager.untrackActivity(activity);
            touchInterceptManager = null;

            if (orientationReceiver != null) {
                OrientationBroadcast.unregister(context, orientationReceiver);
                orientationReceiver = null;
            }

            if (activity != null && deviceUtils.isZalviriaActivity(activity)) {
                activity.finish();
            }

            // The complete cookie is saved only when the study ends by itself, outside web-URL
            // mode, with CPC enabled.
            if (studyConfig.isCpcEnabled() && !userInitiated && !webUrlMode) {
                cookieFilterRef.saveCompleteCookie();
            }

            if (appCloseDetector != null) {
                appCloseDetector = null;
            }

            getBrowserPage().close();
            currentState = CoordinatorState.END_STUDY;
        } catch (Exception e) {
            logger.debug(TAG, "Some error on finalize Study");
        }

        super.finishStudy(userInitiated);


    }

    /**
     * Screen recording pauses while the task bar is active unless session mode is on.
     */
    protected void setTaskBarActive(boolean active) {
        if (!settings.isSessionModeOn())
            recordManagerProvider.get().setPaused(active);
    }

    @Override
    public void update(Observable o, Object arg1) {

        // arg1 is expected to be a ConnectivityState; any other type makes the cast throw.
        ConnectivityCoordinator.ConnectivityState state = (ConnectivityCoordinator.ConnectivityState) arg1;

        if (state == null) {
            return;
        }

        // A dismissed dialog ends the study as user-initiated. A lost connection shows the dialog
        // only when reconnecting is allowed, the task bar is not open and an activity is attached.
        if (state.isDismissed()) {

            finishStudy(true);

        } else if (!state.isConnected() && shouldReconnect() && currentState != CoordinatorState.TASK_BAR && activity != null) {

            connectivityMonitor.showDialog(activity);
        }
    }

    public void showInnerBrowser() {

        if (currentState != CoordinatorState.INNER_BROWSER) {

            currentState = CoordinatorState.INNER_BROWSER;
            openWelcomeBrowser();
        }

    }

    /**
     * Stop browser.
     */
    public void stopBrowser() {

        BrowserListener listener = browser.getListener();

        if (listener != null) {
            listener.onFinish();
        }
    }

    private void releaseConnectivity() {

        if (receiver != null) {

            ConnectivityBroadcast.unregister(context, receiver);
            receiver = null;
        }
    }

    public void registerConnectivity() {

        receiver = ConnectivityBroadcast.register(context, connectivityMonitor);
        connectivityMonitor.addObserver(this);

        boolean connected = ConnectivityBroadcast.isConnected(context);

        // Only a disconnected start is reported at once; a connected start is silent until the
        // connection changes.
        if (!connected) {

            connectivityMonitor.onConnectivityChanged(connected);
        }
    }

    protected void sendResults() {

        elapsedTimeManager.start();

        // Recording starts only when videoConfig has more than one key and its "action" is "r" in
        // any case; ST11 studies take "rec_all_v" from settings, and all others record every
        // visit.
        if (videoConfig != null && videoConfig.length() > 1 && videoConfig.optString("action", "").equalsIgnoreCase("r")) {

            try {

                videoConfig.put("uc", prefs.getSessionIdOrDefault());

                if (studyConfig.isStudyST11()) {

                    videoConfig.put("rec_all_v", settings.isRecAllVisits());

                } else {

                    videoConfig.put("rec_all_v", true);
                }

                recordManagerProvider.get().start(videoConfig);

            } catch (JSONException e) {

                logger.debug(TAG, "Exception: " + e.getMessage());
            }
        }
    }


    protected void resumeTask() {

        // Tracking resumes only when tests are enabled; touch interception restarts only for the
        // alternate test, starting with the current activity if there is one.
        if (settings.getTestEnabled() > 0) {

            trackingService.enable();

            if (settings.isAltTestEnabled()) {

                if (activity != null) {
                    touchInterceptManager.onFirstActivity(activity);
                }

                touchInterceptManager.enable();

            }
        }
    }

    public void attachListeners() {
      
        // From here on, the chronometer's time limit and the app's background and foreground
        // transitions are handled by this coordinator.
        chronometer.setListener(this);
        appCloseDetector.setIgnoreFiltered(false);
        appCloseDetector.setLifecycleListener(this);
    }
}
