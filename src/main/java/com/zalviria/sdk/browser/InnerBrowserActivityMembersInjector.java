package com.zalviria.sdk.browser;

import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.connectivity.ConnectivityCoordinator;
import com.zalviria.sdk.coordinator.StudyStatusListener;
import com.zalviria.sdk.jd;
import com.zalviria.sdk.jf;
import com.zalviria.sdk.jj;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AlertDialogs;

/**
 * Fills every injected field of InnerBrowserActivity. A null instance throws before any field is
 * set.
 */
public final class InnerBrowserActivityMembersInjector implements
		jd<InnerBrowserActivity> {
	private final jj<SdkLogger> logProvider;

	private final jj<WebBrowserWrapper> presenterProvider;

	private final jj<BrowserSession> browserSessionProvider;

	private final jj<ConnectivityCoordinator> connectivityMonitorProvider;

	private final jj<StudySettings> settingsProvider;

	private final jj<AlertDialogs> dialogHelperProvider;

	private final jj<StudyStatusListener> coordinatorProvider;

	private final jj<RecordManager> recordManagerProvider;

	public InnerBrowserActivityMembersInjector(
			jj<SdkLogger> logProvider,
			jj<WebBrowserWrapper> presenterProvider,
			jj<BrowserSession> browserSessionProvider,
			jj<ConnectivityCoordinator> connectivityMonitorProvider,
			jj<StudySettings> settingsProvider,
			jj<AlertDialogs> dialogHelperProvider,
			jj<StudyStatusListener> coordinatorProvider,
			jj<RecordManager> recordManagerProvider) {
		// Each provider must be non-null. The asserts check this only when assertions are enabled,
		// so otherwise a null shows up as a failure inside a.
		assert logProvider != null;
		this.logProvider = logProvider;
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
		assert coordinatorProvider != null;
		this.coordinatorProvider = coordinatorProvider;
		assert recordManagerProvider != null;
		this.recordManagerProvider = recordManagerProvider;
	}

	public static jd<InnerBrowserActivity> create(
			jj<SdkLogger> logProvider,
			jj<WebBrowserWrapper> presenterProvider,
			jj<BrowserSession> browserSessionProvider,
			jj<ConnectivityCoordinator> connectivityMonitorProvider,
			jj<StudySettings> settingsProvider,
			jj<AlertDialogs> dialogHelperProvider,
			jj<StudyStatusListener> coordinatorProvider,
			jj<RecordManager> recordManagerProvider) {
		return new InnerBrowserActivityMembersInjector(logProvider,
				presenterProvider, browserSessionProvider,
				connectivityMonitorProvider, settingsProvider,
				dialogHelperProvider, coordinatorProvider, recordManagerProvider);
	}

	@Override
	public void a(InnerBrowserActivity instance) {
		if (instance == null) {
			throw new NullPointerException(
					"Cannot inject members into a null reference");
		}
		instance.logger = logProvider.b();
		instance.presenter = presenterProvider.b();
		instance.browserSession = browserSessionProvider.b();
		instance.connectivityMonitor = connectivityMonitorProvider.b();
		instance.settings = settingsProvider.b();
		instance.dialogHelper = dialogHelperProvider.b();
		instance.coordinator = coordinatorProvider.b();
		// Unlike the other fields, this goes through jf.b. The activity calls b() on it each time
		// it needs the record manager.
		instance.sessionProvider = jf.b(recordManagerProvider);
	}
}
