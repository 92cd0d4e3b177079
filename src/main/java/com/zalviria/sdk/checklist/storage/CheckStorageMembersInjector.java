/*
 * Sets the package-private dependencies of an existing CheckStorage from providers. create or the
 * constructor stores five providers. injectMembers reads four of them at once and gives the
 * instance their objects, while the logger provider is wrapped with Providers.lazy instead.
 * Injection must come before the step starts, since check uses the space checker, the settings and
 * the converter.
 */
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
    private final Provider<DimensionConverter> dimensionConverterProvider;
    private final Provider<DisplayUtils> uiHelperProvider;
    private final Provider<StorageSpaceChecker> storageCheckerProvider;
    private final Provider<StudySettings> settingsProvider;
    private final Provider<SdkLogger> loggerProvider;

    public CheckStorageMembersInjector(Provider<DimensionConverter> dimensionConverterProvider, Provider<DisplayUtils> uiHelperProvider, Provider<StorageSpaceChecker> storageCheckerProvider, Provider<StudySettings> settingsProvider, Provider<SdkLogger> loggerProvider) {
        // These checks run only when assertions are enabled; otherwise a null provider is stored
        // and first used in injectMembers.
        assert dimensionConverterProvider != null;
        this.dimensionConverterProvider = dimensionConverterProvider;
        assert uiHelperProvider != null;
        this.uiHelperProvider = uiHelperProvider;
        assert storageCheckerProvider != null;
        this.storageCheckerProvider = storageCheckerProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    public static MembersInjector<CheckStorage> create(Provider<DimensionConverter> dimensionConverterProvider, Provider<DisplayUtils> uiHelperProvider, Provider<StorageSpaceChecker> storageCheckerProvider, Provider<StudySettings> settingsProvider, Provider<SdkLogger> loggerProvider) {
        return new CheckStorageMembersInjector(dimensionConverterProvider, uiHelperProvider, storageCheckerProvider, settingsProvider, loggerProvider);
    }

    @Override
    public void injectMembers(CheckStorage instance) {
        // A null instance throws at once, before any provider is read.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get is called again for each instance, so whether two injected steps share objects
        // depends on the providers.
        instance.dimensionConverter = dimensionConverterProvider.get();
        instance.uiHelper = uiHelperProvider.get();
        instance.storageChecker = storageCheckerProvider.get();
        instance.settings = settingsProvider.get();
        // The only field not filled now; CheckStorage reaches the logger through get when it first
        // warns.
        instance.logger = Providers.lazy(loggerProvider);
    }
}
