/*
 * Runs one audio and/or video recording at a time on a VideoRecorder taken from the injected
 * provider. startRecording configures an output file and starts the camera, preview and recording,
 * and when audio is on it starts a main-looper task that polls the volume. finishRecording stops
 * that polling, renames the file using the listener's adjusted start time and stops the recorder.
 * It then queues an upload for runs longer than 500 and clears all session state. Any start or
 * recorder failure goes through cameraErrorListener, which tears down the same state without
 * uploading. setListener needs a non-null listener before startRecording, which calls it
 * unchecked.
 */
package com.zalviria.sdk.facetime;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.VideoManager;
import com.zalviria.sdk.camera.VideoRecorder;
import com.zalviria.sdk.log.SdkLogger;

import java.io.File;

import org.json.JSONObject;

public class FacetimeManager
{
    Lazy<SdkLogger> logger;
    VideoManager recordingController;
    Provider<FacetimeUploadTask> uploadTask;
    OperationQueue uploader;
    Context context;
    Provider<VideoRecorder> cameraProvider;


    private VideoRecorder camera;
    private String recordPrefix;
    private JSONObject studyInfo;
    private boolean recording;
    private Handler progressHandler =null ;
    private Runnable progressTask = null;
    private FacetimeListener listener;
    private int segmentIndex = 0;

    /**
     * Shared by recorder callbacks and by startRecording's catch block. It stops and drops the
     * camera, ends volume polling, clears the controller flags and tells the listener that
     * recording ended, but it never queues an upload.
     */
    private VideoRecorder.ErrorListener cameraErrorListener = new VideoRecorder.ErrorListener()
        {
            @Override
            public void onCameraError(Exception e)
            {
                onRecordError(e);
            }

            @Override
            public void onRecordError(Exception e)
            {
                logger.get().error("FacetimeManager", "L06E002", "Facetime error: " + e.getMessage());
                // Nulling camera makes a later finishRecording return at its early check instead
                // of renaming or uploading.
                if (camera != null)
                {
                    camera.stopRecording();
                    camera = null;
                }
                recording = false;
                // The volume polling stops with the recording.
                if (progressHandler != null)
                {
                    progressHandler.removeCallbacks(progressTask);
                    progressTask = null;
                    progressHandler = null;
                }
                recordingController.setRecordFlags(false, false, false);
                listener.onRecordingChanged(false);
            }
        };

    /**
     * Values above 6 give HIGH, values below 3 give LOW, and anything else gives MEDIUM. So 7 is
     * HIGH, 3 and 6 are MEDIUM, and the default 0, used when the study lacks
     * faceTimeQualityCamera, is LOW.
     */
    private VideoRecorder.Quality toCameraQuality(int quality)
    {
        return quality > 6 ? VideoRecorder.Quality.HIGH : quality < 3 ? VideoRecorder.Quality.LOW : VideoRecorder.Quality.MEDIUM;
    }

    private void configureRecording(JSONObject studyInfo, boolean audio, boolean video)
    {
        // A null prefix skips all configuration, including the output file.
        if (recordPrefix == null)
        {
            return;
        }
        VideoRecorder.Quality quality = toCameraQuality(studyInfo.optInt("faceTimeQualityCamera", 0));
        // With neither audio nor video requested, nothing is configured and segmentIndex is
        // unchanged. With both requested, audioOnly and videoOnly are both false.
        if (video || audio)
        {
            boolean audioOnly = audio && !video;
            boolean videoOnly = video && !audio;
            File dir= context.getFilesDir();
            // Reads sr-id from the field, which startRecording has already set to the same object;
            // a missing key gives an empty string. Prefix rec, sr-id 42 and segmentIndex 0 give
            // rec_42_0.mp4, and a missing sr-id gives rec__0.mp4.
            String sr = this.studyInfo.optString("sr-id");
            File outputFile = new File(dir, recordPrefix + "_" + sr +"_"+ segmentIndex + ".mp4");
            camera.configure(audioOnly, videoOnly);
            camera.setOutputFile(outputFile);
            camera.setErrorListener(cameraErrorListener);
            camera.setQuality(quality);
            // Counts configured segments; finishRecording resets it to 0.
            ++segmentIndex;
        }
    }

    /**
     * Forwards the recorder's preview size only when a camera exists and it reports a non-null
     * size.
     */
    private void updatePreviewSize()
    {
        if (camera != null)
        {
            Point size = camera.getPreviewSize();
            if (size != null)
            {
                listener.onPreviewSize(size);
            }
        }
    }

    public void finishRecording()
    {
        // Nothing to finish before startRecording, after a previous finish, or after the error
        // listener has dropped the camera.
        if (recordPrefix == null || camera == null)
        {
            return;
        }

        // Polling is cancelled here only when the recorder still reports audio enabled.
        if (camera.isAudioEnabled() && progressHandler != null)
        {
            progressHandler.removeCallbacks( progressTask );
            progressTask = null;
            progressHandler = null;
        }

        File outputFile = camera.getOutputFile();
        File dir= context.getFilesDir();
        String sr = studyInfo.optString("sr-id");

        // The final name carries the listener's adjusted start time instead of the segment index.
        // Prefix rec, sr-id 42 and an adjusted time of 1500 give rec_42_1500.mp4.
        String relTimeStr = String.valueOf(listener.adjustTime(camera.getStartTime()));
        File destFile =  new File(dir, recordPrefix + "_" + sr + "_" + relTimeStr + ".mp4");
        outputFile.renameTo(destFile);

        camera.stopRecording();

        // Runs of 500 or less in the recorder's time units are renamed but never uploaded.
        long period = camera.getStopTime() - camera.getStartTime();

        if (period > 500)
        {
            // Each recording gets its own task, so one still queued keeps its file.
            FacetimeUploadTask task = uploadTask.get();

            if (task != null)
            {
                task.setUploadData(destFile, studyInfo, camera.videoDisabled, camera.audioDisabled);
                task.setTaskName(recordPrefix);
                uploader.enqueue(task);
            }
        }

        // Clearing recording lets the next startRecording through, and segment numbering restarts
        // at 0.
        recordPrefix = null;
        recording = false;
        camera = null;
        segmentIndex = 0;

        recordingController.setRecordFlags(false, false, false);
    }

    /**
     * Only re-targets an existing camera; with no session in progress the activity is ignored.
     */
    public void attachActivity(Activity target)
    {
        if(camera!=null)
        {
            camera.setActivity(target);
        }
    }

    public void startRecording(Activity activity, String prefix, JSONObject studyInfo, boolean video, boolean audio)
    {
        // Repeated calls while recording return without touching the current session.
        if (recording)
        {
            return;
        }
        logger.get().info("FacetimeManager", "L06E001", "initFaceTimeRecord: " + (audio ? "audio" : "") + ((audio && video) ? " and " : "") + (video ? "video" : "") );
        // A fresh recorder is taken from the provider for each session, because finishRecording
        // and the error path both drop the previous one.
        camera = cameraProvider.get();
        camera.setActivity(activity);
        this.recordPrefix = prefix;
        this.studyInfo = studyInfo;

        // Everything from configuration onwards sits in the try, so any exception ends in the same
        // teardown as a recorder error.
        try
        {
            configureRecording(studyInfo, audio, video);
            if (camera != null)
            {
                camera.startCamera();
                recordingController.setRecordFlags(true, camera.videoDisabled, camera.audioDisabled);
                SurfaceTexture preview = listener.getPreviewTexture();
                if (preview != null)
                {
                    camera.startPreview(preview);
                }
                resumeRecording();
                camera.startRecording();
                if (!camera.audioDisabled)
                {
                    // Polls the volume level every 50 ms while recording
                    progressHandler = new Handler(Looper.getMainLooper());
                    progressTask = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // camera may already be null after the error path. The handler check
                            // below ends the rescheduling once polling has been torn down.
                            if (camera != null && camera.isAudioEnabled())
                            {
                                listener.onProgress(camera.getVolumeLevel());
                            }

                            if ( progressHandler != null )
                            {
                                progressHandler.postDelayed( this, 50 );
                            }
                        }
                    };

                    progressHandler.postDelayed(progressTask, 50);
                }
                updatePreviewSize();
                listener.onRecordingChanged(true);
                // Set last so that a failure at any earlier step leaves recording false, and a
                // later start is still allowed.
                recording = true;
            }
        }
        catch (Exception e)
        {
            cameraErrorListener.onCameraError(e);
        }
    }

    public boolean isRecording()
    {
        return recording;
    }

    /**
     * A null listener is ignored, and the previous one is kept.
     */
    public void setListener(FacetimeListener listener)
    {
        if (listener != null)
        {
            this.listener = listener;
        }
    }

    /**
     * Only acts on an active session: it reapplies the display orientation and re-reports the
     * preview size.
     */
    public void resumeRecording()
    {
        if (camera != null && isRecording())
        {
            camera.updateDisplayOrientation();
            updatePreviewSize();
        }
    }
}
