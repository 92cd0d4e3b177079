package com.zalviria.sdk.checklist;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.checklist.media.CheckMedia;
import com.zalviria.sdk.checklist.ok.CheckOk;
import com.zalviria.sdk.checklist.permissions.CheckPermissions;
import com.zalviria.sdk.checklist.storage.CheckStorage;
import com.zalviria.sdk.checklist.tutorial.CheckTutorial;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.StudyUtils;

/**
 * Sets the checks, the logger and StudyUtils on CheckListManager from the given providers.
 */
public final class CheckListManagerInjector implements MembersInjector<CheckListManager> {

	private final Provider<StudyUtils> appSettings;
	private final Provider<CheckOk> okCheck;
	private final Provider<CheckPermissions> permissionsCheck;
	private final Provider<CheckTutorial> tutorialCheck;
	private final Provider<CheckMedia> mediaCheck;
	private final Provider<CheckStorage> storageCheck;
	private final Provider<SdkLogger> logger;

	public CheckListManagerInjector(Provider<StudyUtils> appSettings, Provider<CheckOk> okCheck, Provider<CheckPermissions> permissionsCheck, Provider<CheckTutorial> tutorialCheck, Provider<CheckMedia> mediaCheck, Provider<CheckStorage> storageCheck, Provider<SdkLogger> logger) {
		// These asserts run only when assertions are enabled; otherwise a null provider fails
		// later, at injection.
		assert appSettings != null;
		this.appSettings = appSettings;

		assert okCheck != null;
		this.okCheck = okCheck;

		assert permissionsCheck != null;
		this.permissionsCheck = permissionsCheck;

		assert tutorialCheck != null;
		this.tutorialCheck = tutorialCheck;

		assert mediaCheck != null;
		this.mediaCheck = mediaCheck;

		assert storageCheck != null;
		this.storageCheck = storageCheck;

		assert logger != null;
		this.logger = logger;
	}

	public static MembersInjector<CheckListManager> create(Provider<StudyUtils> appSettings, Provider<CheckOk> okCheck, Provider<CheckPermissions> permissionsCheck, Provider<CheckTutorial> tutorialCheck, Provider<CheckMedia> mediaCheck, Provider<CheckStorage> storageCheck, Provider<SdkLogger> logger) {  
		return new CheckListManagerInjector(appSettings, okCheck, permissionsCheck, tutorialCheck, mediaCheck, storageCheck, logger);
	}

	/* (non-Javadoc)
	 * @see com.zalviria.sdk.MembersInjector#injectMembers(java.lang.Object)
	 */
	@Override
	public void injectMembers(CheckListManager instance) {
		// A null instance is rejected before any provider is asked for a value.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}

		instance.studyUtils = appSettings.get();

		// parseChecks matches names against these check instances, so they must be injected before
		// loadChecks.
		instance.okCheck = okCheck.get();

		instance.permissionsCheck = permissionsCheck.get();

		instance.tutorialCheck = tutorialCheck.get();

		instance.mediaCheck = mediaCheck.get();

		instance.storageCheck = storageCheck.get();

		instance.logger = logger.get();
	}

}
