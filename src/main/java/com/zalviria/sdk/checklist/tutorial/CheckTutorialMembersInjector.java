/*
 * Builds CheckTutorial's dependency filler from four providers, and on each injectMembers call
 * writes the logger, settings, dimension converter and connectivity coordinator into the given
 * instance. The providers are kept for the injector's lifetime and asked again at every injection,
 * so whether two tutorials share a value is up to each provider.
 */
package com.zalviria.sdk.checklist.tutorial;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.connectivity.ConnectivityCoordinator;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DimensionConverter;

/**
 * Fills the package-private fields of an existing CheckTutorial; it never constructs one.
 */
public final class CheckTutorialMembersInjector implements MembersInjector<CheckTutorial> {
    private final Provider<SdkLogger> loggerProvider;
    private final Provider<StudySettings> settingsProvider;
    private final Provider<DimensionConverter> dimensionConverterProvider;
    private final Provider<ConnectivityCoordinator> connectivityProvider;

    public CheckTutorialMembersInjector(Provider<SdkLogger> loggerProvider, Provider<StudySettings> settingsProvider, Provider<DimensionConverter> dimensionConverterProvider, Provider<ConnectivityCoordinator> connectivityProvider) {
        // These asserts run only when Java assertions are enabled; otherwise a null provider is
        // stored as given and fails only when injectMembers uses it.
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert dimensionConverterProvider != null;
        this.dimensionConverterProvider = dimensionConverterProvider;
        assert connectivityProvider != null;
        this.connectivityProvider = connectivityProvider;
    }

    public static MembersInjector<CheckTutorial> create(Provider<SdkLogger> loggerProvider, Provider<StudySettings> settingsProvider, Provider<DimensionConverter> dimensionConverterProvider, Provider<ConnectivityCoordinator> connectivityProvider) {
        return new CheckTutorialMembersInjector(loggerProvider, settingsProvider, dimensionConverterProvider, connectivityProvider);
    }

    @Override
    public void injectMembers(CheckTutorial instance) {
        // A null instance is rejected before any provider is asked, so no field is half written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The logger gets the wrapper Providers.lazy builds around its provider, whereas the other
        // three fields get a value fetched right now with get().
        instance.logger = Providers.lazy(loggerProvider);
        instance.settings = settingsProvider.get();
        instance.dimensionConverter = dimensionConverterProvider.get();
        instance.connectivity = connectivityProvider.get();
    }
}
