/*
 * Field injector for CheckListManager. The constructor keeps one provider each for StudyUtils, the
 * five check instances and the logger. injectMembers calls get on every provider and assigns the
 * results to the manager's package-private fields, which parseChecks later matches against
 * checklist names.
 */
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

public final class CheckListManagerInjector implements MembersInjector<CheckListManager> {

	private final Provider<StudyUtils> studyUtilsProvider;
	private final Provider<CheckOk> okCheckProvider;
	private final Provider<CheckPermissions> permissionsCheckProvider;
	private final Provider<CheckTutorial> tutorialCheckProvider;
	private final Provider<CheckMedia> mediaCheckProvider;
	private final Provider<CheckStorage> storageCheckProvider;
	private final Provider<SdkLogger> loggerProvider;

	public CheckListManagerInjector(Provider<StudyUtils> studyUtilsProvider, Provider<CheckOk> okCheckProvider, Provider<CheckPermissions> permissionsCheckProvider, Provider<CheckTutorial> tutorialCheckProvider, Provider<CheckMedia> mediaCheckProvider, Provider<CheckStorage> storageCheckProvider, Provider<SdkLogger> loggerProvider) {
		// These asserts run only when Java assertions are enabled. Otherwise a null provider is
		// stored and fails later, inside injectMembers.
		assert studyUtilsProvider != null;
		this.studyUtilsProvider = studyUtilsProvider;

		assert okCheckProvider != null;
		this.okCheckProvider = okCheckProvider;

		assert permissionsCheckProvider != null;
		this.permissionsCheckProvider = permissionsCheckProvider;

		assert tutorialCheckProvider != null;
		this.tutorialCheckProvider = tutorialCheckProvider;

		assert mediaCheckProvider != null;
		this.mediaCheckProvider = mediaCheckProvider;

		assert storageCheckProvider != null;
		this.storageCheckProvider = storageCheckProvider;

		assert loggerProvider != null;
		this.loggerProvider = loggerProvider;
	}

	public static MembersInjector<CheckListManager> create(Provider<StudyUtils> studyUtilsProvider, Provider<CheckOk> okCheckProvider, Provider<CheckPermissions> permissionsCheckProvider, Provider<CheckTutorial> tutorialCheckProvider, Provider<CheckMedia> mediaCheckProvider, Provider<CheckStorage> storageCheckProvider, Provider<SdkLogger> loggerProvider) {  
		return new CheckListManagerInjector(studyUtilsProvider, okCheckProvider, permissionsCheckProvider, tutorialCheckProvider, mediaCheckProvider, storageCheckProvider, loggerProvider);
	}

	/* (non-Javadoc)
	 * @see com.zalviria.sdk.MembersInjector#injectMembers(java.lang.Object)
	 */
	@Override
	public void injectMembers(CheckListManager instance) {
		if (instance == null) {
			// A null target fails immediately, before any provider is asked for a value.
			throw new NullPointerException("Cannot inject members into a null reference");
		}

		instance.studyUtils = studyUtilsProvider.get();

		// The manager keeps these exact references and appends them to its list whenever the JSON
		// names them. Listing a name twice therefore adds the same object twice.
		instance.okCheck = okCheckProvider.get();

		instance.permissionsCheck = permissionsCheckProvider.get();

		instance.tutorialCheck = tutorialCheckProvider.get();

		instance.mediaCheck = mediaCheckProvider.get();

		instance.storageCheck = storageCheckProvider.get();

		// Unlike the activity's logger, this one is fetched eagerly with get rather than wrapped
		// as Lazy.
		instance.logger = loggerProvider.get();
	}

}
