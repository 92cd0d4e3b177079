/*
 * Declares the operations a coordinator's view offers: lifecycle calls for starting, pausing,
 * stopping, resetting, showing and dismissing, plus setters and getters for its texts, url and
 * state flags.
 */
package com.zalviria.sdk.coordinator;

import android.app.Activity;

import com.zalviria.sdk.facetime.FaceTimeView;
import com.zalviria.sdk.task.TaskConfig;

public interface CoordinatorView {

	public void start();
	public void attachActivity(Activity activity);
	public void setFaceTimeView(FaceTimeView faceTimeView);
	public void setTask(TaskConfig task);
	public void setHandler(TaskBarManagedCoordinator handler);
	public void setMessage(String text);
	public void setVisible(boolean visible);
	/**
	 * Sets skippable and cancelable in one call, while setSkippable and setCancelable set them one
	 * at a time.
	 */
	public void setFlags(boolean skippable, boolean cancelable);
	public void stop();

	public void setTitle(String title);
	public void setCancelable(boolean b);
	public void reset();
	public void setUrl(String url);
	public void setLoading(boolean b);
	public void pause();
	public void setFooter(String footer);
	public void setSkippable(boolean skippable);
	public String getUrl();
	public void setRecording(boolean b);
	public String getTitle();
	public String getMessage();

	public String getStatus();
	public void show();
	public void dismiss();
	
}
