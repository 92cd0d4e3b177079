/*
 * Fills the eight injectable fields of an InnerBrowserActivity from providers given at
 * construction. create only wraps the constructor, and injectMembers copies one provided value
 * into each field. The activity's fields are package-private, so this class has to stay in the
 * same package to assign them.
 */
package com.zalviria.sdk.browser;

import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.connectivity.ConnectivityCoordinator;
import com.zalviria.sdk.coordinator.StudyStatusListener;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AlertDialogs;

public final class InnerBrowserActivityMembersInjector implements
		MembersInjector<InnerBrowserActivity> {
	private final Provider<SdkLogger> loggerProvider;

	private final Provider<WebBrowserWrapper> presenterProvider;

	private final Provider<BrowserSession> browserSessionProvider;

	private final Provider<ConnectivityCoordinator> connectivityMonitorProvider;

	private final Provider<StudySettings> settingsProvider;

	private final Provider<AlertDialogs> dialogHelperProvider;

	private final Provider<StudyStatusListener> studyStatusListenerProvider;

	private final Provider<RecordManager> recordManagerProvider;

	/**
	 * Each provider is stored as given and only queried in injectMembers.
	 */
	public InnerBrowserActivityMembersInjector(
			Provider<SdkLogger> loggerProvider,
			Provider<WebBrowserWrapper> presenterProvider,
			Provider<BrowserSession> browserSessionProvider,
			Provider<ConnectivityCoordinator> connectivityMonitorProvider,
			Provider<StudySettings> settingsProvider,
			Provider<AlertDialogs> dialogHelperProvider,
			Provider<StudyStatusListener> studyStatusListenerProvider,
			Provider<RecordManager> recordManagerProvider) {
		// The asserts run only with assertions enabled; otherwise a null provider surfaces as a
		// NullPointerException in injectMembers.
		assert loggerProvider != null;
		this.loggerProvider = loggerProvider;
		assert presenterProvider != null;
		this.presenterProvider = presenterProvider;
		assert browserSessionProvider != null;
		this.browserSessionProvider = browserSessionProvider;
		assert connectivityMonitorProvider != null;
		this.connectivityMonitorProvider = connectivityMonitorProvider;
		assert settingsProvider != null;
		this.settingsProvider = settingsProvider;
		assert dialogHelperProvider != null;
		this.dialogHelperProvider = dialogHelperProvider;
		assert studyStatusListenerProvider != null;
		this.studyStatusListenerProvider = studyStatusListenerProvider;
		assert recordManagerProvider != null;
		this.recordManagerProvider = recordManagerProvider;
	}

	/**
	 * Passes the arguments positionally to the constructor in the same order.
	 */
	public static MembersInjector<InnerBrowserActivity> create(
			Provider<SdkLogger> loggerProvider,
			Provider<WebBrowserWrapper> presenterProvider,
			Provider<BrowserSession> browserSessionProvider,
			Provider<ConnectivityCoordinator> connectivityMonitorProvider,
			Provider<StudySettings> settingsProvider,
			Provider<AlertDialogs> dialogHelperProvider,
			Provider<StudyStatusListener> studyStatusListenerProvider,
			Provider<RecordManager> recordManagerProvider) {
		return new InnerBrowserActivityMembersInjector(loggerProvider,
				presenterProvider, browserSessionProvider,
				connectivityMonitorProvider, settingsProvider,
				dialogHelperProvider, studyStatusListenerProvider, recordManagerProvider);
	}

	@Override
	public void injectMembers(InnerBrowserActivity instance) {
		// A null instance fails with an explicit message before any provider is queried.
		if (instance == null) {
			throw new NullPointerException(
					"Cannot inject members into a null reference");
		}
		// Each provider's get runs once per injection, in this order; whether it hands back a
		// shared or a new object depends on the provider.
		instance.logger = loggerProvider.get();
		instance.presenter = presenterProvider.get();
		instance.browserSession = browserSessionProvider.get();
		instance.connectivityMonitor = connectivityMonitorProvider.get();
		instance.settings = settingsProvider.get();
		instance.dialogHelper = dialogHelperProvider.get();
		instance.studyStatusListener = studyStatusListenerProvider.get();
		// Unlike the other fields, this goes through Providers.lazy. The activity calls get() on it each time
		// it needs the record manager.
		instance.recordManager = Providers.lazy(recordManagerProvider);
	}
}
