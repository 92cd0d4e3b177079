/*
 * Hosts the web view of the injected WebBrowserWrapper in a full-screen activity and relays its
 * events. onCreate finishes at once unless the Coordinator's shared component has a study. It then
 * injects the fields, registers browserListener on the BrowserSession, builds the layout and loads
 * the session URL only when the wrapper had no web view yet. Between onResume and onStop the
 * activity observes the connectivity coordinator and reacts in update. The back key, the retry
 * alert and connectivity changes all report through studyStatusListener.setReady, while
 * full-screen video is laid over the root layout through videoViewHandler.
 */
package com.zalviria.sdk.browser;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.connectivity.ConnectivityBroadcast;
import com.zalviria.sdk.connectivity.ConnectivityCoordinator;
import com.zalviria.sdk.coordinator.Coordinator;
import com.zalviria.sdk.coordinator.StudyStatusListener;
import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AlertDialogs;
import com.zalviria.sdk.utils.AlphaAnimations;

import java.util.Observable;
import java.util.Observer;

public class InnerBrowserActivity extends Activity implements Observer {

	SdkLogger logger;

	WebBrowserWrapper presenter;

	BrowserSession browserSession;

	ConnectivityCoordinator connectivityMonitor;

	StudySettings settings;

	AlertDialogs dialogHelper;

	StudyStatusListener studyStatusListener;

	Lazy<RecordManager> recordManager;

	/**
	 * Read from the RecordView extra in onCreate; when true the root layout is added as a
	 * sensitive view on resume, when false the record manager is set paused while this screen is
	 * resumed.
	 */
	private boolean recordView = false;

	private RelativeLayout rootLayout;
	/**
	 * Set by showCustomView and notified once in hideVideoFullScreen, which then clears it.
	 */
	private WebChromeClient.CustomViewCallback fullScreenCallback;
	/**
	 * Non-null while a full-screen video view is shown; onBackPressed uses it to close the video
	 * instead of changing the study state.
	 */
	private View customView = null;

	/**
	 * Registered on the BrowserSession in onCreate and removed in finish or onDestroy only while
	 * the session still holds this instance.
	 */
	private BrowserListener browserListener = new BrowserListener() {
		@Override
		public void onFinish() {
			InnerBrowserActivity.this.finish();
		}

		@Override
		public void onRetry() {
			showRetryAlert();
		}

		@Override
		public void onDetach() {
			// Null when onCreate finished before injection.
			if (connectivityMonitor != null)
				connectivityMonitor.deleteObserver(InnerBrowserActivity.this);
		}
	};

	private VideoViewHandler videoViewHandler = new VideoViewHandler() {

		@Override
		public View createVideoContainer() {
			// Transparent, parent-filling container handed to the wrapper for video.
			RelativeLayout videoContainer = new RelativeLayout(
					InnerBrowserActivity.this);
			videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			videoContainer.setBackgroundColor(Color.TRANSPARENT);
			return videoContainer;
		}

		@Override
		public void showCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			// Kept so hideVideoFullScreen can tell the web view the custom view went away.
			fullScreenCallback = callback;
			showVideoFullScreen(view);
		}

		@Override
		public void hideCustomView() {
			hideVideoFullScreen();
		}

	};

	/**
	 * Add views to the layout and inject it to the content view
	 */
	private void setupLayout() {

		rootLayout = new RelativeLayout(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(params);
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		// Runs after presenter.createWebView in onCreate; rootLayout is also the view used for the
		// fade-in and the sensitive-view calls.
		presenter.attachTo(rootLayout);
		setContentView(rootLayout);
	}

	private void hideVideoFullScreen() {
		if (customView != null) {
			((ViewGroup) customView.getParent()).removeView(customView);
			customView = null;
		}
		if (fullScreenCallback != null) {
			// The callback is cleared after use, so a second hide does not notify it again.
			fullScreenCallback.onCustomViewHidden();
			fullScreenCallback = null;
		}
	}

	public void showRetryAlert() {

		logger
				.warning("InnerBrowserActivity", "L09E005",
						"Request timeout. Showing retry alert");

		// The first runnable reloads the current page; the second sets the study ready flag to
		// true.
		dialogHelper.confirmWithLocalizedText(this, new Runnable() {

			@Override
			public void run() {
				presenter.reloadCurrentUrl();
			}
		}, new Runnable() {

			@Override
			public void run() {
				studyStatusListener.setReady(true);
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
        // Clears the listener only if it is still this activity's, so a newer browser activity
        // that registered its own keeps it; browserSession is null when onCreate finished before
        // injection.
        if(browserSession != null && browserListener == browserSession.getListener())
			browserSession.setListener(null);
		// prevent animations to occur between activities
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		// Back with a full-screen video only closes the video.
		if (customView != null) {
			hideVideoFullScreen();
		} else {
			// super.onBackPressed is never called: a ready state is switched off, otherwise a
			// confirmation dialog is shown whose runnable sets ready to true.
			if (studyStatusListener.isReady()) {
				studyStatusListener.setReady(false);
			} else {
				dialogHelper.confirm(this, new Runnable() {

					@Override
					public void run() {
						studyStatusListener.setReady(true);
					}
				});
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Returning here leaves every injected field null, which is why finish, onStop and
		// onDestroy check for null.
		if (Coordinator.sharedComponent == null
				|| Coordinator.sharedComponent.getStudyHolder().getStudy() == null) {
			finish();
			return;
		}

		Coordinator.sharedComponent.inject(this);

		// Lets code holding the session finish this activity, show the retry alert or detach it
		// from connectivity updates.
		browserSession.setListener(browserListener);

		// requestFeature must come before setContentView, which setupLayout calls below.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		try {
			if (getActionBar() != null)
				getActionBar().hide();
		} catch (Exception ex) {
			logger.debug("InnerBrowserActivity",
					"Error creating innerbrowser: " + ex.getMessage());
		}

		// Read before createWebView: a wrapper that already held a web view keeps its page, so no
		// URL load or fade-in happens below.
		boolean isNewWebView = presenter.getWebView() == null;
		// Defaults to true when the intent lacks the extra and is passed on to createWebView.
		boolean showStatic = getIntent().getBooleanExtra("show_static_loader",
				true);

		presenter.createWebView(this, showStatic);

		setupLayout();

        WebBrowserWrapper webBrowserWrapper = presenter;
		if (webBrowserWrapper != null)
			webBrowserWrapper.setCustomViewHandler(videoViewHandler);

		// RecordView defaults to false and reloadUrl to true when the intent lacks them.
		recordView = getIntent().getBooleanExtra("RecordView", false);
		boolean reloadUrl = getIntent().getBooleanExtra("reloadUrl", true);

		if (isNewWebView) {
			String url = browserSession.getUrl();
			// The session URL is loaded only when it is non-null and reloadUrl was not set to
			// false.
			if (browserSession != null && url != null && reloadUrl)
				presenter.loadUrl(url);
			AlphaAnimations.fadeIn(rootLayout);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        WebBrowserWrapper webBrowserWrapper = presenter;
		if (webBrowserWrapper != null) {
			webBrowserWrapper.setCustomViewHandler(null);
			presenter.resetWebView();
		}
		// A full-screen callback still held is dropped without being notified.
		fullScreenCallback = null;
		// Only this instance's own listener is cleared, as in finish.
		if (browserSession != null && browserListener == browserSession.getListener())
			browserSession.setListener(null);
	}

	@Override
	protected void onPause() {

		super.onPause();

		// Pauses the wrapper's web view; onResume resumes it.
		presenter.pause();

		// Removal runs whenever not every visit is recorded, matching the add in onResume, which
		// happens only for RecordView.
		if (!settings.isRecAllVisits()) {
			recordManager.get().removeSensitiveView(rootLayout);
		}

		if (!recordView) {
			recordManager.get().setPaused(false);
		}

	}

	@Override
	protected void onResume() {

		super.onResume();

		presenter.resume();
		// Registered on each resume and removed in onStop or by browserListener.onDetach.
		connectivityMonitor.addObserver(this);
		// Pushes the current connectivity status to the coordinator right after registering.
		connectivityMonitor.onConnectivityChanged(ConnectivityBroadcast
				.isConnected(getApplicationContext()));

		if (recordView) {
			if (!settings.isRecAllVisits()) {
				recordManager.get().addSensitiveView(rootLayout);
			}
		}
		// Audio is turned on when not recording the view and turned off again in onPause, so a
		// pause without a stop turns it on again here.
		if (!recordView)
			recordManager.get().setPaused(true);

	}

	@Override
	protected void onStart() {
		super.onStart();
		logger.verbose("InnerBrowserActivity", "L02E004",
				"Presenting inner browser...");
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (logger != null)
			logger.verbose("InnerBrowserActivity",
					"L02E005", "Dismissing inner browser...");
		if (connectivityMonitor != null)
			connectivityMonitor.deleteObserver(this);
	}

	public void showVideoFullScreen(View view) {
		// A null view is ignored; otherwise it is laid over the whole window on top of rootLayout
		// and remembered for back handling and hiding.
		if (view != null) {
			customView = view;
			addContentView(customView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			customView.invalidate();
		}
	}

	@Override
	public void update(Observable observable, Object data) {

		// data must be a ConnectivityState or null; any other type throws ClassCastException here.
		ConnectivityCoordinator.ConnectivityState state = (ConnectivityCoordinator.ConnectivityState) data;

		if (state == null)
			return;

		// Checked in order: a dismissed dialog sets ready to true, a retried connection reloads
		// the page, and a lost connection shows the coordinator's dialog; connected without a
		// retry does nothing.
		if (state.isDismissed()) {

			studyStatusListener.setReady(true);

		} else if (state.isConnected() && state.isRetried()) {

			presenter.reloadCurrentUrl();

		} else if (!state.isConnected()) {

			connectivityMonitor.showDialog(this);

		}
	}

}
