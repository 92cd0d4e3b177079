/*
 * Runs one study session on top of CoordinatorBase: after a delay and once the app is in the
 * foreground it calls startIntercept or accepts the study, then loads the welcome or study url.
 * Commands from the page arrive through canOpen and move the state field among START_STUDY,
 * INNER_BROWSER, APP_TRACKING, NOTIFICATION and END_STUDY; app tracking starts tap tracking, the
 * click stream and the record manager. On the first background event the lifecycle listener stops
 * tracking and, when a final questionnaire is armed, shows an exit notification whose tap or
 * reminder dialog reopens the browser. A dismissed connectivity state reported to the Observer
 * callback ends the study, and finishStudy runs its teardown on the main thread.
 */
package com.zalviria.sdk.coordinator;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.zalviria.sdk.AutomaticTouchInterceptManager;
import com.zalviria.sdk.ClickStreamManager;
import com.zalviria.sdk.CompletionListener;
import com.zalviria.sdk.CookieFilter;
import com.zalviria.sdk.ExitNotifier;
import com.zalviria.sdk.SessionListener;
import com.zalviria.sdk.SurveySettings;
import com.zalviria.sdk.TrackingData;
import com.zalviria.sdk.browser.BrowserListener;
import com.zalviria.sdk.browser.JavascriptBridge;
import com.zalviria.sdk.checklist.CheckListFlowListener;
import com.zalviria.sdk.connectivity.ConnectivityBroadcast;
import com.zalviria.sdk.connectivity.ConnectivityCoordinator.ConnectivityState;
import com.zalviria.sdk.coordinator.AppCloseDetector.AppLifecycleListener;
import com.zalviria.sdk.intercept.InterceptChoiceListener;
import com.zalviria.sdk.intercept.InterceptDialog;
import com.zalviria.sdk.utils.AppInfo;
import com.zalviria.sdk.utils.StudyUtils;
import com.zalviria.sdk.utils.TimedStringCache;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyCoordinator2 extends CoordinatorBase implements JavascriptBridge, SessionListener, Observer {
	
	/**
	 * Current step of the study; START_STUDY from the constructor, END_STUDY from finishStudy.
	 */
	protected State state;
	    
	/**
	 * Keeps the checklist from loading twice per study; set by the preCheckListInfo command and
	 * cleared in finishStudy.
	 */
	private boolean checklistLoaded = false;
	
	/**
	 * Set by the first background event; it is private and never set back, so from then on the
	 * lifecycle listener, the activity tracking in attachActivity and most of onActivityStopped do
	 * nothing.
	 */
	private boolean finishing = false;
	/**
	 * Lets the "s/zalviria.aspx" start logic run once per study; finishStudy sets it back to true.
	 */
	private boolean firstStart = true;
	/**
	 * Logs through logger with no null check, so it must not run before injectMembers has filled
	 * that field.
	 */
	private State getState() {
		logger.debug("CoordinatorTI", "currentState got: "+state);		
		return state;
	}

	/**
	 * The constructor calls this before injectMembers can have set logger, which is why logging is
	 * skipped when logger is null.
	 */
	private void setState(State state) {

		this.state = state;
		
		if (logger!=null)
		logger.debug("CoordinatorTI", "currentState set to: "+state);
		
	}

	/**
	 * Set from settings.hasReminder() when the exit notification is shown; the next attachActivity
	 * consumes it and shows the reminder dialog if the state is still NOTIFICATION.
	 */
	private boolean pendingResume;
	
	/**
	 * Set when app tracking starts through closewin or a final-questionnaire-only start, and
	 * cleared by the notification or by finishStudy; onBackground shows the notification only
	 * while this is true and the final questionnaire is enabled.
	 */
	private boolean showNotificationOnResume;

	/**
	 * Used only by finishStudy, to save the complete cookie when studyConfig.isCpcEnabled() is
	 * true and the study did not complete.
	 */
	CookieFilter cookieFilterRef;

	SurveySettings surveySettings;
	
	ExitNotifier exitNotifier;
	
	AutomaticTouchInterceptManager touchInterceptManager;
	
	InterceptDialog interceptDialog;

	TimedStringCache cache;

	TrackingData trackingData;

	StudyUtils studyUtils;

	ClickStreamManager clickStreamManager;

	/**
	 * Registers this object as the JavascriptBridge held by CoordinatorBase; the injected fields
	 * are still unset while this runs.
	 */
	public StudyCoordinator2() {
		super();
		javascriptBridge = this;
		setState(State.START_STUDY);
		showNotificationOnResume = false;
		
	}

	/**
	 * Fills surveySettings with app name, message and icon, attaches the start urls and their
	 * cached data when all four values exist, then shows the exit notification.
	 */
	private void showNotification() {
		
		CharSequence appName = appInfo.getAppName();

		surveySettings.setTitle(appName.toString());
		
		surveySettings.setMessage(settings.getPnmText());
		
        // An icon id of -1 is replaced by the application's icon from its ApplicationInfo; any
        // other id is kept.
        if (surveySettings.getIconResId() == -1) {
            int iconResId = context.getApplicationInfo().icon;
            surveySettings.setIconResId(iconResId);
        }

		String initialUrl = urlBuilder.getAppInitialUrl(studyConfig.getCookie());
		String resourcesUrl = urlBuilder.getAppResourcesUrl(studyConfig.getStartCode(), String.valueOf(studyConfig.getLastDownload()));
		
		String initialUrlData = cache.get(initialUrl);
		String resourcesUrlData = cache.get(resourcesUrl);
		
		// The notification urls are only set when both urls and their data are available
		if (initialUrl != null && resourcesUrl != null && initialUrlData != null && resourcesUrlData != null) {
		
			surveySettings.setUrlsAndData(
					initialUrl, initialUrlData,
					resourcesUrl, resourcesUrlData);
			
			surveySettings.setTag(studyConfig.getCookie());
			
			super.loadStudyUrl(false);
			
			surveySettings.setWelcomeUrl(getWelcomeUrl());
		}
		
		// Shown whether or not the urls were attached, so a cache miss still gives a notification
		// with title, message and icon.
		exitNotifier.show();
		logger.info("CoordinatorTI", "L08E008", "Show notification");

	}
	
    @Override
	public void onRecordingStart() {
	}

	@Override
	public void onRecordingStop() {
	}

	@Override
	public String getParticipantId() {
		return trackingData.getScreenName();
	}

	@Override
	public String getStudyId() {
		return trackingData.getTrackingLabel();
	}

	public void onIdle() {
	}

	

    /**
     * The close detector sees resumed activities only in APP_TRACKING or START_STUDY.
     */
    @Override
    public void onActivityResumed(Activity activity) {
	    super.onActivityResumed(activity);
	    if (appCloseDetector != null && (state == State.APP_TRACKING || state == State.START_STUDY)) {
			appCloseDetector.onActivityShown(activity);
		}
	}

    /**
     * Only the text 10 seconds timeout, in any letter case, reloads the browser; any other message
     * tells the monitor when the device is offline and is ignored when online. A null message
     * throws NullPointerException.
     */
    @Override
    public void showError(String message) {
		if (message.equalsIgnoreCase("10 seconds timeout")) {
		    reloadBrowser();
		} else if (!ConnectivityBroadcast.isConnected(context)){
		    connectivityMonitor.onConnectivityChanged(ConnectivityBroadcast.isConnected(context));
		}
    }

    /**
     * Each check is case-insensitive and independent. Only "s/zalviria.aspx" returns true; every
     * other command, known or not, returns false.
     */
    @Override
    public boolean canOpen(String command, String query) {
    	
    	// Each command test below runs in turn against its own text. The s/zalviria.aspx command
    	// and quitStudy while paused return true; every other path reaches the final return of
    	// res, which stays false.
    	logger.verbose("CoordinatorTI", "L02E001", "Command received: " + command + " query: " + query);
   
    	boolean res = false;
    	
    	// closewin counts only when the final questionnaire is enabled: the browser closes, the
    	// exit notification is armed for the next background event and app tracking starts.
    	if (command.equalsIgnoreCase("closewin") && settings.isFqEnabled()) {

    		logger.info("CoordinatorTI", "L08E005", "Initial questionnaire dismissing");
    		closeBrowser();
    		showNotificationOnResume =true;
			startAppTracking();
			setState(State.APP_TRACKING);
		}
    	
		// Nothing happens with the initial questionnaire off; otherwise a repeat command is
		// ignored until finishStudy clears checklistLoaded.
		if (command.equalsIgnoreCase("preCheckListInfo") && !checklistLoaded && settings.isIqEnabled()) {
			checklist.loadChecks(settings.getCheckJson(), query, webUrlMode, checklistListener);
			checklist.start(activity);
			checklistLoaded = true;
		}

		if (command.equalsIgnoreCase("s/zalviria.aspx")) {
			
			// Later s/zalviria.aspx commands in the same study skip this block yet still return
			// true.
			if (firstStart==true) {
				firstStart=false;
				logger.info("CoordinatorTI", "L00E020", "Study started");
				
				logger.verbose("CoordinatorTI", "L08E001", "Study has Initial questionnaire : " + settings.isIqEnabled());
				logger.verbose("CoordinatorTI", "L08E002", "Study has Final questionnaire : " + settings.isFqEnabled());

				// The pattern captures the text after uc= up to and including a run of digits,
				// optionally followed by an & and the rest; that value becomes session id, user
				// code and packet user info.
				String uc = studyUtils.findFirstGroup("uc=(.*?\\d+)(&.*)?$", query);
				studyUtils.setSessionId(uc);

				trackingService.setUserCode(uc);
				
				// Download speed gets two decimals and a KB/s suffix, so 3.5 becomes 3.50KB/s; the
				// packet is then queued for upload.
				systemInformationPacket.setUserInfo(uc, new DecimalFormat("0.00").format(resourceManager.getDownloadSpeed()) + "KB/s");
				uploadQueue.enqueue(systemInformationPacket);
				
				// With only a final questionnaire, app tracking starts right at the study start
				// and the exit notification is armed.
				if (hasFinalQuestionnaireOnly()) {
			    	    showNotificationOnResume = true;			    		
						startAppTracking();
						setState(State.APP_TRACKING);
				}
		    			    	

			}
			return true;
		}
		
		JSONObject jb = null;
		
		if (command.equalsIgnoreCase("quitStudy")) {
			
			// A paused coordinator ends the study as not completed and returns true without
			// reading the query.
			if (paused) {
				finishStudy(false);
				return true;
			}
			
			// Queries of three characters or fewer are not parsed, which leaves jb null and leads
			// to finishStudy(false) below.
			if( query != null && query.length() > 3) {
				jb = studyUtils.parseJsonQuery("\\d+=(.*)(&.*)?$", query);
			}
			
			boolean haveEndProperty = jb != null && jb.has("end");
			
			// An end property of false finishes the study as completed.
			if (haveEndProperty && !jb.optBoolean("end", false)) {
				
				finishStudy(true);
				
			}
			else if (hasInitialQuestionnaireOnly() && haveEndProperty && !jb.optBoolean("end", false)) {
				
				finishStudy(true);
				stopTracking();
				
			}
			else if (hasInitialQuestionnaireOnly() && haveEndProperty && jb.optBoolean("end", false)) {

				// Only an initial questionnaire with end true: the browser closes and app tracking
				// starts instead of finishing.
				logger.info("CoordinatorTI", "L08E005", "Initial questionnaire dismissing");
				
				closeBrowser();
				startAppTracking();
				setState(State.APP_TRACKING);
				
			}else {
				// Everything else, including a missing or unparsed query or end true in other
				// kinds of study, finishes as not completed.
				finishStudy(false);
			}
			
		}

		// A non-empty url in the parsed query is opened externally; without one, a study with a
		// final questionnaire drops the connectivity receiver.
		if (command.equalsIgnoreCase("setStudyFinished")) {
			if (query != null && query.length() > 3) {
				jb = studyUtils.parseJsonQuery("\\d+=(.*)(&.*)?$", query);
			}
			String url = null;
			
			if( jb != null ) url = jb.optString("url"  , null);
			
			if( url != null && url.length() > 0 ) {
				openExternalUrl(url);
			} else if (settings.isFqEnabled()) {
				unregisterConnectivity();
			}
		}
		
		// Both queue commands show the upload bar.
		if (command.equalsIgnoreCase("vq:show-queue")) {
			showUploadBar();
		}
		
		if (command.equalsIgnoreCase("sdk:show-queue")) {
			showUploadBar();
		}
			
		return res;
	}

    /**
     * Every url is reported as blocked, whatever its value.
     */
    @Override
	public boolean isBlocked(String url) {
		return true;
	}

    
	public CompletionListener getNotificationListener() {
		return notificationTapListener;
	}

	/**
	 * Acts only in the NOTIFICATION state; switching to INNER_BROWSER first means later taps do
	 * nothing.
	 */
	private CompletionListener notificationTapListener = new CompletionListener() {
		
		@Override
		public void onComplete() {

			logger.debug("CoordinatorTI", "onClosedAppNotification Tapped");
			
			if (getState() == State.NOTIFICATION) {
				
				setState(State.INNER_BROWSER);
				logger.info("CoordinatorTI", "L08E006", "Final questionnaire presenting");
				getBrowserPage().loadUrl(getWelcomeUrl());
				openWelcomeBrowser();
			}
			
		}
	};

    /**
     * A retry ends the study as not completed through the full finishStudy teardown.
     */
    @Override
	public void retryUpload() {
		finishStudy(false);
	}
    
    
    /**
     * Stops observing the monitor and drops the connectivity receiver; both can repeat, as
     * deleteObserver ignores an absent observer and unregisterConnectivity clears receiver.
     */
    @Override
	public void prepareView() {
    	if (connectivityMonitor != null) {
    		connectivityMonitor.deleteObserver(this);
    	}
		unregisterConnectivity();
	}

    @Override
    public void loadUrl(String url) {
	
    }

	/**
	 * Gets connectivity changes once onStudyAccepted adds this observer; a null argument is
	 * ignored and any argument that is not a ConnectivityState throws ClassCastException.
	 */
	@Override
	public void update(Observable o, Object arg) {

		ConnectivityState state = (ConnectivityState) arg;
		
		if (state == null) return;
		
		// A dismissed connectivity state ends the study with an error message.
		if (state.isDismissed()) {
			endWithError("Study finalized due to lack of connectivity.");	
		}
	}
    
	/**
	 * Off the main thread the call reposts itself to the main looper with the same flag, so the
	 * teardown runs on the main thread.
	 */
	@Override
	public void finishStudy(final boolean completed ) {
		
		if (AppInfo.isMainThread()) {
			closeBrowser();
			checklistLoaded = false;
			// In START_STUDY the browser page is left alone; in other states it is destroyed after
			// closeBrowser.
			if (state != State.START_STUDY) {
				getBrowserPage().destroy();
			}
			prepareView();
			unregisterConnectivity();
			
			if (studyConfig.isCpcEnabled() && !completed) {
				cookieFilterRef.saveCompleteCookie();
			}
			
			stopTracking();
			/*
			 * Detach the activity from the recorder.
			 */
			recordManagerProvider.get().attachActivity(null);
			// These resets let a later study start fresh: the next s/zalviria.aspx runs its start
			// block again and no notification stays armed.
			showNotificationOnResume = false;
			setState(State.END_STUDY);
			firstStart = true;
			super.finishStudy(completed);

		} else {
			new Handler(context.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					finishStudy(completed);
				}
			});
		}

	}
	
	/**
	 * Asks the current browser listener to finish; with no listener set on browserManager nothing
	 * happens.
	 */
	private void closeBrowser() {
		BrowserListener browserListener = browserManager.getListener();
		if (browserListener != null) {
			browserListener.onFinish();
		}
	}
	
	/**
	 * Same lookup as closeBrowser, but asks the listener to retry.
	 */
	private void reloadBrowser() {
		BrowserListener browserListener = browserManager.getListener();
		if (browserListener != null) {
			browserListener.onRetry();
		}
	}
	
	@Override
	public void attachActivity(Activity activity) {
	    super.attachActivity(activity);
		Intent intent = activity.getIntent();
		logger.debug("CoordinatorTI", "onActivityResumed intent:" + intent.toString());
		
		// The dialog appears only on the first attach after pendingResume was set, and only if the
		// state is still NOTIFICATION; the state moves to INNER_BROWSER as soon as the dialog is
		// shown, before the user chooses.
		if (pendingResume) {
			pendingResume = false;
	    	if (getState() == State.NOTIFICATION) {
		    	logger.info("CoordinatorTI", "L08E009", "Show final questionnaire alert");

	    		interceptDialog.showDialog(activity, new InterceptChoiceListener() {
					
					@Override
					public void onConfirm() {
						logger.info("CoordinatorTI", "L08E006", "Final questionnaire presenting");
						getBrowserPage().loadUrl(getWelcomeUrl());
						openWelcomeBrowser();
					}

					@Override
					public void onDecline() {
						finishStudy(true);				
						setState(State.END_STUDY);
					}
				});
	    		setState(State.INNER_BROWSER);
	    		
	    	}
		}

		// Once finishing is true, attached activities are no longer handed to
		// touchInterceptManager.
		if (finishing) {
			return;
		}
		if (settings.isAltTestEnabled() && touchInterceptManager != null) {
			touchInterceptManager.trackActivity(activity, settings.isLvtEnabled());
		}
	}


	@Override
	protected boolean shouldOverrideUrl(String url) {
		return false;
	}

	/**
	 * Waits studyConfig.getDelay() milliseconds, does nothing if the study ended meanwhile, waits
	 * until the app is in the foreground, then continues on the main thread.
	 */
	@Override
	protected void startStudy() {
	    new Handler(context.getMainLooper()).postDelayed(new Runnable () {
		    public void run() {
			    if (state != State.END_STUDY) {
				appCloseDetector.runWhenForeground(new Runnable() {

					@Override
					public void run() {
						new Handler(context.getMainLooper()).post(new Runnable() {
							
							@Override
							public void run() {
								// The sdk info goes out only outside web url and custom url modes.
								if (!webUrlMode && !customUrlMode) {
									sendSdkInfo();
								}
								// Custom url mode or studyConfig.isHwIntercept() skip
								// startIntercept and accept the study directly.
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

	/**
	 * Registers for connectivity changes and the app lifecycle, then either loads the welcome url
	 * directly or calls loadStudyUrl(true) and moves to INNER_BROWSER.
	 */
	@Override
	protected void onStudyAccepted() {

		//Register broadcast receiver to connectivity changes;
		receiver = ConnectivityBroadcast.register(context, connectivityMonitor);	
		connectivityMonitor.addObserver(this);
		
		/*
		 * Create the listener on app lifecycle to detect whenever app exit to trigger the notification
		 */
		appCloseDetector.setLifecycleListener(studyListener);
				
		// This branch leaves the state unchanged, so the activity callbacks keep reporting to
		// appCloseDetector while it is START_STUDY.
		if (!settings.isIqEnabled() && !customUrlMode) {
		
			//ensure activity is set before loading welcome url:
			if (studyConfig.isHwIntercept() && mainActivity!=null) {
				onActivityResumed(mainActivity);    			       
			}
			getBrowserPage().createWebView(context, true);
			
			super.loadStudyUrl(false);
			
			getBrowserPage().loadUrl(getWelcomeUrl());

		}
		
		else {
			
			if (settings.isIqEnabled()) {
				logger.info("CoordinatorTI", "L08E003", "Open Welcome url with Initial Questionnaire");
			}
			super.loadStudyUrl(true);
			setState(State.INNER_BROWSER);
		}

				
	}
	
	/**
	 * Reacts only to the first background event: it unhooks itself, may show the exit
	 * notification, stops tracking and finishes an initial-questionnaire-only study.
	 */
	public AppLifecycleListener studyListener = new AppLifecycleListener() {
		
		@Override
		public void onBackground() {

	        if (!finishing) {
	        	
				finishing = true;

				//Unregister from app lifecycle to avoid receiving another call
				appCloseDetector.setLifecycleListener(null);
				
				// The state becomes NOTIFICATION only after showNotification has run.
				if (settings.isFqEnabled() && showNotificationOnResume) {
				
					showNotificationOnResume = false;
					pendingResume = settings.hasReminder();
					showNotification();
					setState(State.NOTIFICATION);
				}
	        	
				/*
				 * Ensure task is stopped
				 */
				stopTracking();
				
		        /*
		         * Only in case the Study has just an Initial Questionnaire we finish the study when moving to
		         * background.
		         */
				if ( hasInitialQuestionnaireOnly() ) {

					finishStudy(false);
	
				}
				
			}
		}
		
		@Override
		public void onSessionExpired() {
		}
		
		@Override
		public void onForeground() {
		}
	};
	
	
	/**
	 * setMainActivity(null) runs before the base handling; once finishing is set nothing further
	 * is done.
	 */
	@Override
	public void onActivityStopped(Activity activity) {
	    setMainActivity(null);
		super.onActivityStopped(activity);
		if (finishing) {
			return;
		}
		if (appCloseDetector != null && (state == State.START_STUDY || state == State.APP_TRACKING)) {
			appCloseDetector.onActivityHidden(activity);
		}
		// Activities are untracked only during APP_TRACKING with the alt test setting on.
		if (state == State.APP_TRACKING && settings.isAltTestEnabled() && touchInterceptManager != null) {
			touchInterceptManager.untrackActivity(activity);
		}
	}
	
	/**
	 * A finished checklist is reported to the page through a javascript url; a cancelled one ends
	 * the study as completed.
	 */
	CheckListFlowListener checklistListener = new CheckListFlowListener() {
		
		@Override
		public void onFinished() {
			getBrowserPage().loadUrl("javascript:UZ.bridge.sdk.ask_rights_done();");
		}

		@Override
		public void onCancelled() {
			finishStudy(true);
		}
	};
	
	private void startAppTracking() {	
		
		startTask();
		
		JSONObject videoConfig = getVideoConfig();
		
		// getVideoConfig adds uc, so variables {} give length 1 and no recording, while {"a":1}
		// give length 2 and recording starts with rec_all_v true.
		if (videoConfig != null && videoConfig.length() > 1) {
			try {
				videoConfig.put("rec_all_v", true);
				recordManagerProvider.get().start(videoConfig);
				recordManagerProvider.get().setCallback(this);
			} catch (JSONException e) {
				logger.debug("CoordinatorTI", "Exception: "+e.getMessage());
			}
		}
	}

	/**
	 * Puts the session id, or its default, under uc in the object settings returned and returns
	 * that same object; a failed put is logged and the object returned without it.
	 */
	private JSONObject getVideoConfig() {
		final JSONObject res = settings.getVariables();
		if (res == null) return null;
		try {
			res.put("uc",studyUtils.getSessionIdOrDefault());
		} catch (JSONException e1) {
			logger.warning("CoordinatorTI", "L03E011", "Error setting uc into videoConfig: "+e1.getMessage());
		}
		return res;
	}

	/**
	 * Ends the tracked task before stopping the record manager.
	 */
	private void stopTracking() {

		endTask();
		recordManagerProvider.get().stop();
	}

	private void startTask() {
		// All of this needs getTestEnabled() above zero; the click stream id is the study id plus
		// F, so 42 gives 42F.
		if (settings.getTestEnabled()>0) {
			trackingService.enable();
			if (settings.isAltTestEnabled()) {
				// The first activity is passed on only when one is attached, but the manager is
				// enabled either way.
				if (activity != null) {
					touchInterceptManager.onFirstActivity(activity);
				}
				touchInterceptManager.enable();	
			}
			// Start task
			clickStreamManager.init(studyUtils.getStudyId() + "F", studyUtils.getSessionIdOrDefault());
		}
	}

	/**
	 * Under the same gate as startTask: sends an END task event with screen name END and an empty
	 * label, disables tracking and flushes the click stream.
	 */
	private void endTask() {
		if (settings.getTestEnabled()>0) {
			// End task
			trackingService.getTrackingData().setScreenName("END");
			trackingService.getTrackingData().setTrackingLabel("");
			trackingService.trackEvent("UZ", "TASK", "END");

			trackingService.disable();
			if (settings.isAltTestEnabled()) {
				touchInterceptManager.disable();
			}
			clickStreamManager.flush();
		}
	}

	/**
	 * Clears receiver after unregistering, so a second call does nothing.
	 */
	private void unregisterConnectivity() {
		if (receiver != null) {
			ConnectivityBroadcast.unregister(context, receiver);
			receiver = null;
		}
	}
	
	private boolean hasInitialQuestionnaireOnly() {
		return settings.isIqEnabled() && !settings.isFqEnabled();
	}
	
	/**
	 * Final questionnaire without an initial one, the mirror of hasInitialQuestionnaireOnly.
	 */
	private boolean hasFinalQuestionnaireOnly() {
		return !settings.isIqEnabled() && settings.isFqEnabled();
	}

	/**
	 * Steps of one study; in this class every change goes through setState.
	 */
	public enum State {

		START_STUDY,

		END_STUDY,
		
		INNER_BROWSER,
		
		APP_TRACKING,
		
		NOTIFICATION

	}	
	
}
