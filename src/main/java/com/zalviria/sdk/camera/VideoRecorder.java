/*
 * Drives an android.hardware.Camera and a MediaRecorder to preview and record video, or audio
 * only, into a file. A caller sets the error listener, quality and output file, then calls
 * configure and startCamera and attaches a SurfaceTexture with startPreview. Next comes
 * startRecording, which prepares the recorder if needed, and finally stopRecording. The camera is
 * unlocked while MediaRecorder uses it and relocked in resetRecorder, unless stopRecording has
 * released it. Preview and file orientation are both derived from the display rotation and the
 * sensor orientation saved by findCameraId.
 */
package com.zalviria.sdk.camera;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.Surface;

import com.zalviria.sdk.VideoManager;
import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VideoRecorder {

	Lazy<SdkLogger> logger;

	/**
	 * Receives the display rotation in prepareRecorder whenever video is recorded.
	 */
	VideoManager videoManager;
	
    private final int STATE_IDLE = 0;
    private final int STATE_PREVIEW = 1;
    private final int STATE_PREPARED = 2;
    private final int STATE_RECORDING = 3;
    /**
     * Goes from IDLE to PREPARED in prepareRecorder, to RECORDING in startRecording, and back to
     * IDLE in resetRecorder, which stops the recorder only in RECORDING.
     */
    private int state = STATE_IDLE;
    private MediaRecorder recorder;
    private File outputFile;
    private boolean useFrontCamera;
    /**
     * True while the camera preview runs; restartPreview restarts it only when true, and
     * prepareRecorder and stopRecording clear it.
     */
    public boolean previewing = false;

    /**
     * Set by stopRecording after releasing the camera and cleared by startCamera; while set,
     * resetRecorder neither relocks the camera nor restarts its preview.
     */
    private boolean released = false;
    /**
     * MediaRecorder can only take the camera while it is unlocked, so prepareRecorder unlocks it
     * and resetRecorder locks it again.
     */
    private boolean cameraLocked = false;
    /**
     * When true, startCamera and startPreview return at once and prepareRecorder sets up audio
     * only.
     */
    public boolean videoDisabled = false;
    public boolean audioDisabled;
    /**
     * A null quality acts like MEDIUM: findProfileLevel still tries 480P first and buildProfile
     * uses the 0.2 multiplier.
     */
    private Quality quality;
    
    private long startTime;
    private long stopTime;
    
    /**
     * Set once recording starts and never cleared here, so the preview callback unregisters itself
     * on its next frame.
     */
    private boolean recordingStarted = false;
    
    /** the camera object */
    private Camera camera;
    
    /** the camera id */
    private int cameraId;
    
    /** the camera sensor orientation */
    private int cameraOrientation;

    public enum Quality{HIGH, LOW, MEDIUM};

    /** the preview size of the camera */
    private Point previewSize;
    
    /**
     * After recording starts, the next frame removes this callback from the camera and nulls the
     * field, so a later startCamera registers no callback.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			
			if (recordingStarted){
				camera.setPreviewCallback(null);
				previewCallback = null;
			}
		}
	};

	/**
	 * The report methods check it for null, but startPreview, restartPreview, configure and
	 * prepareRecorder call it directly, so it must be set before their error paths run.
	 */
	private ErrorListener errorListener;

	/**
	 * Source of the window's display rotation for both orientation calculations; setActivity
	 * replaces it.
	 */
	private Activity activity;
    
    /**
     * Builds the profile for the level findProfileLevel chose, falling back to QUALITY_LOW when
     * none exists, and scales the video bit rate down only at 480P.
     */
    private CamcorderProfile buildProfile(int camId) {
        int profileLevel = findProfileLevel(camId);
        CamcorderProfile built = CamcorderProfile.get(camId, profileLevel);
        if (built == null) {
            built = CamcorderProfile.get(camId, CamcorderProfile.QUALITY_LOW);
        }
        
        float bitrateMul = 1f;

        // For example, a 480P profile with a bit rate of 2000000 records at 600000 for HIGH and at
        // 400000 for any other quality.
        if(profileLevel == CamcorderProfile.QUALITY_480P){
        	// Reduce bit rate according to recording quality selected
        	if(quality == Quality.HIGH){
        		bitrateMul = 0.3f;
        	}else{
        		bitrateMul = 0.2f;
        	}
        }
        
        // videoBitRate is an int, so the compound assignment truncates the scaled value.
        built.videoBitRate *= bitrateMul;
        
        return built;
    }

    /**
     * Returns the first level in the ordered list that has a profile for this camera: 480P, then
     * QVGA, then LOW, or only LOW when quality is LOW.
     */
    private int findProfileLevel(int camId) {
        ArrayList<Integer> orderedLevels = new ArrayList<Integer>();
        
        if(quality != Quality.LOW){
	        orderedLevels.add(CamcorderProfile.QUALITY_480P);
	        orderedLevels.add(CamcorderProfile.QUALITY_QVGA);
        }
        
        orderedLevels.add(CamcorderProfile.QUALITY_LOW);
        
        int foundLevel = -1;
        // The loop stops at the first hit; a level whose lookup throws is reported through
        // onCameraError and the search goes on.
        for (int i = 0; i < orderedLevels.size() && foundLevel < 0; i++) {
            try {
                if (CamcorderProfile.get(camId, orderedLevels.get(i)) != null) {
                    foundLevel = i;
                }
            } catch (Exception e) {
                reportError(e);
            }
        }
        // Without any profile the lowest level is asked for; buildProfile then finds none.
        return foundLevel < 0 ? CamcorderProfile.QUALITY_LOW : orderedLevels.get(foundLevel);
    }

    private void reportError(Exception exc) {
        if (errorListener != null) {
            errorListener.onCameraError(exc);
        }
    }

    public VideoRecorder(Activity activity) {
		this.activity = activity;
        this.recorder = null;
    }
    
    private void reportRecordError(Exception exc) {
        if (errorListener != null) {
            errorListener.onRecordError(exc);
        }
    }

    /**
     * Picks the first camera facing the wanted way, front when useFrontCamera is set; returns -1
     * only when the device reports no cameras.
     */
    private int findCameraId() {
        int selectedCamera = -1;
        for (int cameraNum = 0; cameraNum < Camera.getNumberOfCameras() && selectedCamera < 0; cameraNum++) {
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(cameraNum, info);
            // we save the orientation for the selected camera
            cameraOrientation = info.orientation;
            if ((info.facing == CameraInfo.CAMERA_FACING_FRONT)
                    && useFrontCamera) {
                selectedCamera = cameraNum;
            }
            if ((info.facing == CameraInfo.CAMERA_FACING_BACK)
                    && !useFrontCamera) {
                selectedCamera = cameraNum;
            }
        }

        // With no match, camera 0 is used and useFrontCamera is changed to its facing, so later
        // rotation math applies that camera's mirror rule.
        if (selectedCamera == -1 && Camera.getNumberOfCameras() > 0) {
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(0, info);
            useFrontCamera = info.facing == CameraInfo.CAMERA_FACING_FRONT;
            // In that case we switch the selected camera to the one available
            selectedCamera = 0;
        }
        return selectedCamera;
    }

    /**
     * Maps the display rotation to degrees and combines it with the sensor orientation for
     * Camera.setDisplayOrientation and getPreviewSize.
     */
    private int computeDisplayRotation() {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;

        switch (rotation) {
        case Surface.ROTATION_0:
            degrees = 0;
            break;
        case Surface.ROTATION_90:
            degrees = 90;
            break;
        case Surface.ROTATION_180:
            degrees = 180;
            break;
        case Surface.ROTATION_270:
            degrees = 270;
            break;
        }

        if(isFrontCamera()){
        	// Front example: sensor 270 and display 90 give (270 + 90) % 360 = 0, then (360 - 0) %
        	// 360 = 0; sensor 270 and display 0 give 270, then 90.
        	degrees = (cameraOrientation + degrees) % 360;
            degrees = (360 - degrees) % 360; // compensate the mirror
        }else{        	
            // Back example: sensor 90 and display 0 give 90; sensor 90 and display 90 give (90 -
            // 90 + 360) % 360 = 0.
            degrees = (cameraOrientation - degrees + 360) % 360;
        }

       return degrees;
    }

    private boolean isFrontCamera() {
        return useFrontCamera;
    }

    /**
     * Uses the chosen profile's frame size as preview size and continuous video focus when
     * supported; a rejected parameter set is only logged.
     */
    private void configurePreview() {
        Camera.Parameters params = camera.getParameters();
        CamcorderProfile profile = buildProfile(cameraId);
        
        params.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
        
        if (params.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        
        try{

            camera.setParameters(params);
            
        }catch (Exception e) {
        	logger.get().debug("CameraRecord", "some parameters for the camera could not be set");
        }
        
        // Read back from the camera, so a rejected size is not reported.
        Camera.Size size = camera.getParameters().getPreviewSize();
        this.previewSize = new Point(size.width, size.height);
    }

    /**
     * Does nothing when video is disabled and throws when no camera exists; otherwise opens and
     * locks the camera, clears released, starts the preview and only then applies preview
     * parameters.
     */
    public void startCamera(){
		if (videoDisabled) {
			return;
		}
    	
        cameraId = findCameraId();

        if (cameraId < 0){
            throw new RuntimeException("No camera...");
        }else{
            camera = Camera.open(cameraId);
            camera.lock();
        }

        cameraLocked = true;

        released = false;        

        previewing = true;
        
        camera.setPreviewCallback(previewCallback);

        camera.startPreview();

        configurePreview();
    }

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Needs startCamera to have opened a camera; restartPreview reapplies the display orientation,
	 * then the preview is started and bound to the given texture.
	 */
	public void startPreview(SurfaceTexture surface) {
		if (videoDisabled)
			return;
		if (camera == null)
			return;
		restartPreview();
		
		try {
			camera.startPreview();
			previewing = true;
		} catch (Exception ex) {
			errorListener.onCameraError(ex);
			logger.get().debug("CameraRecord",
					"startPreview failed: " + ex.getMessage());
			previewing = false;
		}
		
		try {
			camera.setPreviewTexture(surface);	
		} catch (IOException e) {
			errorListener.onCameraError(e);
		}
		
	}
    
    /**
     * Called by prepareRecorder after the sources are set, since MediaRecorder needs sources
     * before the output format and the output format before the encoders.
     */
    public void applyProfile(CamcorderProfile profile) {

        recorder.setOutputFormat(profile.fileFormat);
        // VideoCaptureFrameRate
        recorder.setVideoFrameRate(profile.videoFrameRate);
        // VideoResolution
        recorder.setVideoSize(profile.videoFrameWidth,
                profile.videoFrameHeight);
        // VideoEncodingBitRate
        recorder.setVideoEncodingBitRate(profile.videoBitRate);
        // VideoEncoder
        recorder.setVideoEncoder(profile.videoCodec);
        // VideoAudioBitRate
        if (profile.quality < CamcorderProfile.QUALITY_TIME_LAPSE_LOW || profile.quality > CamcorderProfile.QUALITY_TIME_LAPSE_QVGA) {
        	if(isAudioEnabled()){
	            recorder.setAudioEncodingBitRate(profile.audioBitRate);
	        	
	            recorder.setAudioChannels(profile.audioChannels);
	            recorder.setAudioSamplingRate(profile.audioSampleRate);
	        	
	            recorder.setAudioEncoder(profile.audioCodec);
        	}
        }
    }
    
    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }
    
    public void setQuality(Quality quality) {
        this.quality = quality;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

	/**
	 * Stores both flags and prefers the front camera; with video and audio both enabled, a device
	 * without any camera is reported and video is turned off.
	 */
	public void configure(boolean videoDisabled, boolean audioDisabled) {
		this.videoDisabled = videoDisabled;
		this.audioDisabled = audioDisabled;
        useFrontCamera = true;
        if (!videoDisabled && !audioDisabled) {
            int cameraId = findCameraId();
            if (cameraId < 0) {
                errorListener.onCameraError(new Exception("no_frontal_camera"));
                this.videoDisabled = true;
            }
        }
    }

    /**
     * Stops or resets and releases any recorder, then relocks the camera and restarts its preview
     * unless stopRecording released it, ending in IDLE.
     */
    public void resetRecorder() {
        try {
            if (recorder != null) {
                // stop finalizes an active recording; a prepared or idle recorder only needs reset
                // before release.
                if (state == STATE_RECORDING) {
                    recorder.stop();
                } else {
                	recorder.reset();
                }
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
        	logger.get().warning("CameraRecord",
					"L7E002", "Error stopping the camera: "+e.getMessage());
            // A failed stop still releases the recorder.
            recorder.release();
            recorder = null;
        }

        if (!released && camera != null) {
            if (!cameraLocked) {
                camera.lock();
            }
            cameraLocked = true;
            try {
                camera.startPreview();
                previewing = true;
            } catch (Exception ex) {
            	logger.get().error("CameraRecord",
						"L7E002", "Error starting the preview: "+ex.getMessage());
                previewing = false;
            }
        }
        state = STATE_IDLE;
    }

	public void releaseCamera(){
		if(camera != null){
			camera.release();
			camera = null;
		}

	}

    /**
     * Synchronized; tears down the recorder, then the preview, callback and camera, so startCamera
     * must run again before the next preview. stopTime is recorded even when nothing was
     * recording.
     */
    public synchronized void stopRecording() {
        resetRecorder();
        if (camera != null && !released) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            releaseCamera();
            released = true;
        }
        stopTime = System.currentTimeMillis();
        logger.get().debug("CameraRecord",
				"Media recorder stop recording at: " + stopTime);
        previewing = false;
    }
    
    public long getStartTime() {
        return startTime;
    }

    public long getStopTime() {
        return stopTime;
    }
    
    /**
     * Builds a fresh MediaRecorder for the current camera and flags, sets its output file and
     * orientation, and prepares it; outputFile must already be set.
     */
    public void prepareRecorder() {
        // A recorder left PREPARED or RECORDING is reset before the release below.
        if (state != STATE_IDLE && recorder != null) {
            recorder.reset();
        }
        // The recorder of an earlier prepare is released before a new one replaces it.
        if (recorder != null) {
            recorder.release();
        }
        if (camera != null) {
            camera.stopPreview();
        }
        previewing = false;

        // The camera is unlocked so MediaRecorder can take it over through setCamera.
        if (cameraLocked && camera != null) {
            camera.unlock();
        }
        
        cameraLocked = false;
        
        recorder = new MediaRecorder();
        
        if(camera != null)
        	recorder.setCamera(camera);
        
        // Audio-only path: MPEG-4 with AAC, no profile and no new preview size.
        if(videoDisabled){
        	recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        	recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        	recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        	
        }else{
        	
            // Sources are set before applyProfile sets the output format; the audio source is
            // added only when audio is enabled.
            if(isAudioEnabled()){
            	recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            CamcorderProfile profile = buildProfile(cameraId);
            applyProfile(profile);

            // One device model gets a fixed 1920x1080 preview size; every other model uses the
            // profile's frame size.
            if(Build.MODEL.equalsIgnoreCase( "GT-I9505" )){
            	previewSize = new Point(1920, 1080);
            }else{
            	previewSize = new Point(profile.videoFrameWidth, profile.videoFrameHeight);
            }
        }

        // A failure to create the file is only logged; setOutputFile still gets its path.
        if(!outputFile.exists()){
        	 
			try {
				outputFile.createNewFile();
			} catch (IOException e) {
				logger.get().debug("CameraRecord", "Exception: "+e.getMessage());
			}
        }
        
        recorder.setOutputFile(outputFile.getAbsolutePath());
        
        // The file's orientation hint is computed apart from computeDisplayRotation: 90 and 270
        // are swapped, and the front and back sign rules are the reverse of the preview's.
        if (isVideoEnabled()) {
            int displayOrientation = activity.getWindowManager()
                    .getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (displayOrientation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = displayOrientation;
                break;
            }
            if (degrees == 90 || degrees == 270) {
                degrees = (degrees + 180) % 360;
            }

            // Example: a back camera with sensor 90 at ROTATION_90 gives 90, swapped to 270, then
            // (90 + 270) % 360 = 0; a front camera with sensor 270 at ROTATION_0 gives (270 - 0 +
            // 360) % 360 = 270.
            if (isFrontCamera()) {
                degrees = (cameraOrientation - degrees + 360) % 360;
            } else {
                degrees = (cameraOrientation + degrees) % 360;
            }
            
            videoManager.setCurrentRotation(DisplayUtils.getRotationDegrees(activity));
            
            try {
                recorder.setOrientationHint(degrees);
            } catch (Exception ex) {
                logger.get().debug("CameraRecord", "Error setting setOrientationHint...");
                reportError(ex);
            }
        }
        // state becomes PREPARED only when prepare succeeds; a failure goes to onCameraError and
        // leaves state unchanged.
        try {
			recorder.prepare();
			state = STATE_PREPARED;
		} catch (IllegalStateException | IOException e) {
			errorListener.onCameraError(e);
		}
    }

	/**
	 * Prepares first unless already PREPARED, then starts; startTime and RECORDING are set only
	 * when start succeeds, and a start failure goes to onRecordError.
	 */
	public void startRecording() {

		if (state != STATE_PREPARED) {
			prepareRecorder();
		}
		try {
			recorder.start();
			startTime = System.currentTimeMillis();
			logger.get().debug("CameraRecord",
					"Media recorder starts recording at: " + startTime);
			recordingStarted = true;
			state = STATE_RECORDING;
		} catch (Exception ex) {
			reportRecordError(ex);
		}
	}

	/**
	 * Stops a running preview so the new display orientation is applied, then starts it again; a
	 * stopped preview stays stopped.
	 */
	public void restartPreview() {

		if (camera == null)
			return;
		
		if (previewing)
			camera.stopPreview();
		updateDisplayOrientation();
		if (previewing) {
			if (camera != null) {
				try {
					camera.startPreview();
				} catch (Exception ex) {
					errorListener.onCameraError(ex);
					logger.get().debug("CameraRecord",
							"startPreview failed: " + ex.getMessage());
					previewing = false;
				}
            }
        }
    }

    /**
     * Applies computeDisplayRotation to the camera; a rejected value is reported through
     * onCameraError.
     */
    public void updateDisplayOrientation() {
        if (camera == null)
        	return;
        int result = computeDisplayRotation();

        logger.get().debug("CameraRecord",
				" updateDisplayOrientation: " + result);

        if (camera != null) {
        	try{
        		camera.setDisplayOrientation(result);
        	}catch(Exception ex){
        		logger.get().debug("CameraRecord",
						"updateDisplayOrientation");
        		reportError(ex);
        	}
        }
    }

    /**
     * Returns null until configurePreview or prepareRecorder has set a size. Example: a 640x480
     * size at rotation 90 or 270 comes back as 480x640.
     */
    public Point getPreviewSize() {
        if (previewSize == null)
        	return null;
        // the preview size is computed on initialization, but we need to take into account the display rotation
        int rotation = computeDisplayRotation();
        // if the camera is rotated 90 then aspect ratio of the preview is height:width 
        if (rotation == 90 || rotation == 270) {
            return new Point(previewSize.y, previewSize.x);
        } else {
        	return previewSize;
        }
    }

	public File getOutputFile() {
		return outputFile;
	}

	/**
	 * Maps the recorder's peak amplitude since the last call to a 0 to 1 level: 20 * log10 of it
	 * in dB, clamped to 50..90, minus 50, divided by 40. Example: amplitude 1000 gives 60 dB, so
	 * (60 - 50) / 40 = 0.25, while amplitude 0 gives negative infinity, clamped to 50 and so 0.
	 * Outside RECORDING it returns 0.
	 */
	public double getVolumeLevel() {
		double value = 0;

		if (state == STATE_RECORDING) {
			try {
				double amp = recorder.getMaxAmplitude();
				value = Math.log10(Math.abs(amp)) * 20;
			} catch (Exception e) {
				logger.get().verbose("CameraRecord",
						"L07E001", "Exception calculating volume amplitude: "+ e.getMessage());
			}

			if (value > 90) {
				value = 90;
			}

			if (value < 50) {
				value = 50;
			}

			value -= 50;

			value = value / 40;
		}

		return value;
	}

	public boolean isVideoEnabled() {
		return !videoDisabled;
	}

	public boolean isAudioEnabled() {
		return !audioDisabled;
	}

	/**
	 * onCameraError gets camera, profile, orientation and prepare failures; onRecordError gets
	 * failures of MediaRecorder.start.
	 */
	public interface ErrorListener {
		void onCameraError(Exception exception);

		void onRecordError(Exception exception);
	}

}
