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
    private final Provider<StudySettings> sessionProvider;
    private final Provider<DimensionConverter> textProvider;
    private final Provider<ConnectivityCoordinator> connectivityProvider;

    public CheckTutorialMembersInjector(Provider<SdkLogger> loggerProvider, Provider<StudySettings> sessionProvider, Provider<DimensionConverter> textProvider, Provider<ConnectivityCoordinator> connectivityProvider) {
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert textProvider != null;
        this.textProvider = textProvider;
        assert connectivityProvider != null;
        this.connectivityProvider = connectivityProvider;
    }

    public static MembersInjector<CheckTutorial> create(Provider<SdkLogger> loggerProvider, Provider<StudySettings> sessionProvider, Provider<DimensionConverter> textProvider, Provider<ConnectivityCoordinator> connectivityProvider) {
        return new CheckTutorialMembersInjector(loggerProvider, sessionProvider, textProvider, connectivityProvider);
    }

    @Override
    public void injectMembers(CheckTutorial instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.logger = Providers.lazy(loggerProvider);
        instance.settings = sessionProvider.get();
        instance.dimensionConverter = textProvider.get();
        instance.connectivity = connectivityProvider.get();
    }
}
