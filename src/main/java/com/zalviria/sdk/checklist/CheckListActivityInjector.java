/*
 * Field injector for CheckListActivity. The constructor keeps one provider per dependency.
 * injectMembers then reads each provider once per call and writes the result into the activity's
 * package-private fields. The logger is the exception: it is stored as a Lazy wrapper around its
 * provider rather than as a value fetched with get.
 */
package com.zalviria.sdk.checklist;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.PermissionHelper;

public final class CheckListActivityInjector implements MembersInjector<CheckListActivity> {

	private final Provider<DimensionConverter> dimensionConverterProvider;
	private final Provider<DisplayUtils> displayUtilsProvider;
	private final Provider<StudySettings> surveyConfigProvider;
	private final Provider<CheckListManager> checkListManagerProvider;
	private final Provider<PermissionHelper> permissionRequesterProvider;
	private final Provider<SdkLogger> loggerProvider;

	public CheckListActivityInjector(Provider<DimensionConverter> dimensionConverterProvider, Provider<DisplayUtils> displayUtilsProvider, Provider<StudySettings> surveyConfigProvider, Provider<CheckListManager> checkListManagerProvider, Provider<PermissionHelper> permissionRequesterProvider, Provider<SdkLogger> loggerProvider) {
		// These asserts run only when Java assertions are enabled. Otherwise a null provider is
		// stored as-is and fails later, when injectMembers calls it.
		assert dimensionConverterProvider != null;
		this.dimensionConverterProvider = dimensionConverterProvider;

		assert displayUtilsProvider != null;
		this.displayUtilsProvider = displayUtilsProvider;

		assert surveyConfigProvider != null;
		this.surveyConfigProvider = surveyConfigProvider;

		assert checkListManagerProvider != null;
		this.checkListManagerProvider = checkListManagerProvider;

		assert permissionRequesterProvider != null;
		this.permissionRequesterProvider = permissionRequesterProvider;

		assert loggerProvider != null;
		this.loggerProvider = loggerProvider;
	}

	/**
	 * Takes the same arguments as the constructor and returns the result typed as the
	 * MembersInjector interface.
	 */
	public static MembersInjector<CheckListActivity> create(Provider<DimensionConverter> dimensionConverterProvider, Provider<DisplayUtils> displayUtilsProvider, Provider<StudySettings> surveyConfigProvider, Provider<CheckListManager> checkListManagerProvider, Provider<PermissionHelper> permissionRequesterProvider, Provider<SdkLogger> loggerProvider) {  
		return new CheckListActivityInjector(dimensionConverterProvider, displayUtilsProvider, surveyConfigProvider, checkListManagerProvider, permissionRequesterProvider, loggerProvider);
	}

	/* (non-Javadoc)
	 * @see com.zalviria.sdk.MembersInjector#injectMembers(java.lang.Object)
	 */
	@Override
	public void injectMembers(CheckListActivity instance) {
		if (instance == null) {
			// A null target fails at once, before any provider is asked for a value.
			throw new NullPointerException("Cannot inject members into a null reference");
		}

		// Each get happens at injection time, so the activity receives whatever each provider
		// hands out at that moment.
		instance.dimensionConverter = dimensionConverterProvider.get();

		instance.displayUtils = displayUtilsProvider.get();

		instance.surveyConfig = surveyConfigProvider.get();

		instance.checkListManager = checkListManagerProvider.get();

		instance.permissionRequester = permissionRequesterProvider.get();

		// The logger field receives a Lazy built by Providers.lazy, unlike every other field here,
		// which gets a value from get.
		instance.logger = Providers.lazy(loggerProvider);
	}

}
