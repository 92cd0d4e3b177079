/*
 * Declares a text message callback plus a ready flag to read and set.
 */
package com.zalviria.sdk.coordinator;

public interface StudyStatusListener {
	public void showMessage(String text);
	public boolean isReady();
	public void setReady(boolean ready);
}
