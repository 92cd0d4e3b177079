/*
 * Holds the metadata of one recorded frame: the URL, frame number and timestamp given at
 * construction. VideoManager.createPacket fills in the public flags, touch points, rotation and
 * event code from its own state.
 */
package com.zalviria.sdk;

public class RecordingEvent {

	private String url;
	
	public String participantId;
	private String studyId;
	public boolean hidden;
	public int[] touchPoints;
	public boolean sendEnabled;
	public boolean scrollsRecorded;
	public boolean tapsRecorded;
	public boolean pinchesRecorded;
	public boolean gzipped;
	public int rotationDelta;
	/**
	 * An eventType of 0 means no event, and eventName is set only when createPacket renames code
	 * 501 or 502.
	 */
	public int eventType = 0;
	public String eventName = "";
	
	private int frameNumber;
	private double timestamp;
	
	public RecordingEvent(String url, int frameNumber, double timestamp) {
		
		setUrl(url);
		setFrameNumber(frameNumber);
		setTimestamp(timestamp);
		
	}

	public String getUrl() {
		return url;
	}

	public int getFrameNumber() {
		return frameNumber;
	}

	public double getTimestamp() {
		return timestamp;
	}

	
	public void setTimestamp(double timestamp) {
		this.timestamp = timestamp;
	}

	public void setFrameNumber(int frameNumber) {
		this.frameNumber = frameNumber;
	}


	public void setUrl(String url) {
		this.url = url;
	}

	public String getStudyId() {
		return studyId;
	}

	public void setStudyId(String studyId) {
		this.studyId = studyId;
	}
	
}
