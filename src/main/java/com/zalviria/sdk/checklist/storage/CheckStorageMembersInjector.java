package com.zalviria.sdk.checklist.storage;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.StorageSpaceChecker;

/**
 * Fills the package-private fields of an existing CheckStorage; it never constructs one.
 */
public final class CheckStorageMembersInjector implements MembersInjector<CheckStorage> {
    private final Provider<DimensionConverter> textProvider;
    private final Provider<DisplayUtils> uiHelperProvider;
    private final Provider<StorageSpaceChecker> storageCheckerProvider;
    private final Provider<StudySettings> sessionProvider;
    private final Provider<SdkLogger> loggerProvider;

    public CheckStorageMembersInjector(Provider<DimensionConverter> textProvider, Provider<DisplayUtils> uiHelperProvider, Provider<StorageSpaceChecker> storageCheckerProvider, Provider<StudySettings> sessionProvider, Provider<SdkLogger> loggerProvider) {
        assert textProvider != null;
        this.textProvider = textProvider;
        assert uiHelperProvider != null;
        this.uiHelperProvider = uiHelperProvider;
        assert storageCheckerProvider != null;
        this.storageCheckerProvider = storageCheckerProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    public static MembersInjector<CheckStorage> create(Provider<DimensionConverter> textProvider, Provider<DisplayUtils> uiHelperProvider, Provider<StorageSpaceChecker> storageCheckerProvider, Provider<StudySettings> sessionProvider, Provider<SdkLogger> loggerProvider) {
        return new CheckStorageMembersInjector(textProvider, uiHelperProvider, storageCheckerProvider, sessionProvider, loggerProvider);
    }

    @Override
    public void injectMembers(CheckStorage instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.dimensionConverter = textProvider.get();
        instance.uiHelper = uiHelperProvider.get();
        instance.storageChecker = storageCheckerProvider.get();
        instance.settings = sessionProvider.get();
        instance.logger = Providers.lazy(loggerProvider);
    }
}
