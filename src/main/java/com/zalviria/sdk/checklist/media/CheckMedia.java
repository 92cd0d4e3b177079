/*
 * Runs a checklist step that checks whether the device microphone picks up sound. start() reports
 * success at once when the host shows no activity; otherwise reset() installs the button callback
 * and calls showResult(true). showResult(true) shows the recording view with the action button
 * disabled, arms a timeout and starts a MediaRecorder. A main-looper task then polls the
 * recorder's amplitude every 100 ms, scales it to 0..1 and passes it to the view. A level above
 * the configured threshold enables the button and cancels the timeout. If the timeout fires first,
 * showResult(false) stops recording and shows the error view, where the buttons retry or report
 * failure. setHost, setTemplateView, load and member injection must all happen before start().
 */
package com.zalviria.sdk.checklist.media;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.checklist.CheckListHost;
import com.zalviria.sdk.checklist.CheckListItem;
import com.zalviria.sdk.checklist.CheckListTheme;
import com.zalviria.sdk.checklist.CheckType;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.template.ActionsCallback;
import com.zalviria.sdk.template.TemplateView;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;

import org.json.JSONObject;

public class CheckMedia implements CheckListItem {

    /**
     * Package-private so CheckMediaMembersInjector can assign it; the injector stores it as
     * Providers.lazy(loggerProvider), and it is read through get() only when a volume read fails
     * or the failure screen is shown.
     */
    Lazy<SdkLogger> logger;
    DisplayUtils uiHelper;
    DimensionConverter dimensionConverter;

    /**
     * Read each time a view is built, to make a new CheckListTheme.
     */
    StudySettings settings;

    /**
     * Host that supplies the Context for the views and receives the final pass or fail through
     * onCheckResult.
     */
    private CheckListHost callback;
    private TemplateView template;

    private MediaConfig config;

    private CheckMediaView mediaView;
    private CheckMediaErrorView errorView;
    private MediaRecorder recorder;

    /**
     * Also acts as the stop flag for polling: stopRecording() sets it to null, and the polling
     * task checks it before doing any work or reposting itself.
     */
    private Handler volumeHandler = null;
    private Runnable volumeUpdater = null;

    /**
     * Created on the first startTimeout() and kept; the same Runnable is reused on every retry.
     */
    private Handler timeoutHandler = null;
    private Runnable timeoutTask = null;

    /**
     * Starts true and is written only by showResult(). It selects which view getView() returns and
     * how each button in actionsCallback responds.
     */
    private boolean success = true;

    /**
     * Set in start() from the config's audio and video flags; if the config has neither, it keeps
     * its previous value, which is null before the first start().
     */
    public MediaType mediaType;

    public enum MediaType {
        BOTH,
        AUDIO,
        VIDEO
    }

    private void startRecording() {

        // An existing recorder means polling is already running, so a repeated call does not open
        // a second recorder.
        if (recorder == null) {
            try {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                // The recording is thrown away; the recorder runs only so that getMaxAmplitude()
                // has input.
                recorder.setOutputFile("/dev/null");
                recorder.prepare();
                recorder.start();

                // periodic update of the graphic view
                volumeHandler = new Handler(Looper.getMainLooper());
                volumeUpdater = new Runnable() {
                    @Override
                    public void run() {
                        // Once stopRecording() has cleared volumeHandler, this tick does nothing
                        // and does not reschedule, so the loop ends.
                        if (volumeHandler != null) {
                            if (mediaView != null) {
                                double level = getVolumeLevel();
                                mediaView.setVolumeLevel(level);

                                // getVolumeLevel() never returns more than 1, so a threshold of 1
                                // or more never enables the button.
                                if (level > config.getVolumeThreshold()) {
                                    template.setActionButtonEnabled(true);
                                    // Removing the pending timeout keeps the failure screen from
                                    // replacing the view after sound is heard; the button stays
                                    // enabled from then on.
                                    if (timeoutHandler != null &&
                                            timeoutTask != null) {
                                        timeoutHandler.removeCallbacks(timeoutTask);
                                    }
                                }
                            }

                            // Reposts itself on the main looper, so the view is updated about ten
                            // times a second.
                            volumeHandler.postDelayed(this, 100L);
                        }
                    }
                };
                // The first sample runs at once instead of after 100 ms.
                volumeHandler.postDelayed(volumeUpdater, 0);
            } catch (Exception exc) {
                // When setup throws, no polling is scheduled, so the timeout armed earlier in
                // showResult(true) later shows the failure screen.
                exc.printStackTrace();
            }
        }
    }

    private void startTimeout() {

        if (timeoutHandler == null) {
            timeoutHandler = new Handler(Looper.getMainLooper());
        }
        if (timeoutTask == null) {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    showResult(false);
                }
            };
        }

        // The config value is in seconds; for example, 2.5 becomes 2500 ms, and the cast drops any
        // fraction of a millisecond.
        long timeout = (long) (config.getTimeout() * 1000);
        timeoutHandler.postDelayed(timeoutTask, timeout);
    }

    private void stopRecording() {

        // Clearing these first ends the polling loop at its next tick, even if a tick is already
        // queued.
        volumeHandler = null;
        volumeUpdater = null;

        if (recorder != null){
            try {
                // MediaRecorder.stop() throws when no valid data was recorded, such as right after
                // start(); the exception is only printed.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not stop() threw, so the microphone is released and
                // startRecording() can build a new recorder on the next retry.
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * Converts the recorder's peak amplitude since the last call to decibels (20·log10), clamps
     * the result to 50..90 and maps it linearly onto 0..1.
     */
    private double getVolumeLevel() {

        double level = 0;
        if (recorder != null) {

            try {
                level = recorder.getMaxAmplitude();
                // An amplitude of 0 gives negative infinity here; the clamp below turns it into
                // 50, which maps to 0.
                level = 20 * Math.log10(Math.abs(level));
            } catch (Exception exc) {
                logger.get().verbose(getName(), "L07E001",
                        "Exception calculating volume amplitude: " + exc.getMessage());
                // Returns 0, because level is still 0 when getMaxAmplitude() throws.
                return level;
            }

            // scale to a 0..1 range

            double minv = 50;
            double maxv = 90;

            level = level < maxv ? level : maxv;
            level = level > minv ? level : minv;

            // Example: amplitude 1000 gives 60 dB, and (60 − 50) / 40 = 0.25; amplitude 32767
            // gives about 90.3 dB, which is clamped to 90 and maps to 1.
            level = (level - minv) / (maxv - minv);
        }

        return level;
    }

    /**
     * Each view is built once, the first time it is needed, and reused; the success flag chooses
     * between them, so the config and theme are fixed at that first build.
     */
    public View getView() {

        if (success) {

            if (mediaView == null) {
                mediaView = new CheckMediaView(
                        callback.getContext(),
                        config,
                        dimensionConverter,
                        new CheckListTheme(settings),
                        uiHelper);
            }

            return mediaView;
        }

        if (errorView == null) {
            errorView = new CheckMediaErrorView(callback.getContext(),
                    config,
                    dimensionConverter,
                    new CheckListTheme(settings),
                    uiHelper);
        }

        return errorView;
    }

    @Override
    public void setHost(CheckListHost host) {
        this.callback = host;
    }

    @Override
    public void setTemplateView(TemplateView template) {
        this.template = template;
    }

    @Override
    public void load(JSONObject data) {
        this.config = new MediaConfig(data);
    }

    public void showResult(boolean success) {

        // Must be set before getView() is called below, because that flag selects the view.
        this.success = success;

        if (success) {

            template.setViewContent(getView(), true);
            template.setSingleButtonMode(true, true);
            // The button stays disabled until the polling task hears sound above the threshold.
            template.setActionButtonEnabled(false);
            template.setNavigationTitle(config.getTitle());
            template.setActionButtonText(config.getActionButtonText());
            template.refreshLayout();
            // The timeout is armed before recording starts, so a recorder that fails to start
            // still leads to the failure screen.
            startTimeout();
            startRecording();

        } else {

            // Releases the recorder before the error view appears.
            stopRecording();

            logger.get().warning(getName(),"L12E008", "Could not detect audio!");
            template.setViewContent(getView(), true);
            // Two-button mode, so the error screen offers both retry (primary) and give up
            // (secondary).
            template.setSingleButtonMode(false, true);
            template.setActionButtonEnabled(true);
            template.setNavigationTitle(config.getFailTitle());
            template.setActionButtonText(config.getFailButtonText());
            template.setSecondaryButtonText(config.getSecondaryButtonText());
            template.refreshLayout();
        }
    }

    @Override
    public void start() {
        // When the host needs no activity, the step passes without recording; when the template is
        // missing, nothing happens.
        if (!callback.showActivityIfNeeded()) {
            callback.onCheckResult(true);
        } else if (template != null) {

            if (config.hasAudio() && config.hasVideo()) {
                mediaType = MediaType.BOTH;
            } else if (config.hasAudio() && !config.hasVideo()) {
                mediaType = MediaType.AUDIO;
            } else if (!config.hasAudio() && config.hasVideo()) {
                mediaType = MediaType.VIDEO;
            }

            reset();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public String getName() {
        return CheckType.MEDIA.getKey();
    }

    @Override
    public void reset() {

        // The callback is installed before showResult(true), so button taps reach this item as
        // soon as the view is shown.
        template.setActionsCallback(actionsCallback);
        template.setShowButtonContainer(true, true);
        showResult(true);
    }

    /**
     * Behaviour depends on success. On the recording screen, the action button (enabled only after
     * sound is heard) passes the check and then stops recording, and close is ignored. On the
     * error screen, the action button retries, and the secondary button or close fail the check.
     */
    private ActionsCallback actionsCallback = new ActionsCallback() {

        @Override
        public void onActionButtonClicked() {
            if (success) {
                callback.onCheckResult(true);
                stopRecording();
            } else {
                showResult(true);
            }
        }

        @Override
        public void onSecondaryButtonClicked() {
            if (!success) {
                callback.onCheckResult(false);
            }
        }

        @Override
        public void onCloseClicked() {
            if (!success) {
                callback.onCheckResult(false);
            }
        }
    };

    @Override
    public ActionsCallback getTemplate() {
        // The same instance that reset() installs on the template.
        return actionsCallback;
    }
}
