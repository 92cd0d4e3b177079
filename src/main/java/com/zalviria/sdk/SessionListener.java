/*
 * Supplies participant and study ids and a block check, and hears when recording starts and stops.
 */
package com.zalviria.sdk;

public interface SessionListener {
	public String getParticipantId();
	public String getStudyId();
	public boolean isBlocked(String participantId);
	public void onRecordingStart();
	public void onRecordingStop();
}
