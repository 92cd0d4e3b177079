/*
 * Gives a Coordinator its collaborators. The constructor keeps fourteen providers, and
 * injectMembers copies one result from each into the Coordinator's fields. Ten fields receive an
 * object at once through get(). The four study coordinators are wrapped in Lazy, so that
 * Coordinator.createStudy can resolve only the one it picks. The target fields are
 * package-private, so this class must stay in com.zalviria.sdk.coordinator.
 */
package com.zalviria.sdk.coordinator;

import com.zalviria.sdk.InterceptJson;
import com.zalviria.sdk.InterceptJsonModel;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.SurveySettings;
import com.zalviria.sdk.TrackingManager;
import com.zalviria.sdk.UrlGenerator;
import com.zalviria.sdk.intercept.InterceptManager;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.StudyUtils;
import com.zalviria.sdk.utils.TimedStringCache;

/**
 * Injects the fields of a Coordinator from fourteen providers, each named after the field it fills.
 */
public final class CoordinatorMembersInjector implements MembersInjector<Coordinator> {
    /**
     * The provider fields are final and set once by the constructor; every injectMembers call
     * reads them again, so one injector can fill any number of Coordinators.
     */
    private final Provider<InterceptJsonModel> profileProvider;
    private final Provider<InterceptJson> interceptJsonProvider;
    private final Provider<RecordManager> recordManagerProvider;
    private final Provider<StudyUtils> studyUtilsProvider;
    private final Provider<SdkLogger> loggerProvider;
    private final Provider<UrlGenerator> urlGeneratorProvider;
    private final Provider<TaskBarManagedCoordinator> taskBarManagedCoordinatorProvider;
    private final Provider<TimedStringCache> cacheProvider;
    private final Provider<InterceptManager> interceptorProvider;
    private final Provider<TrackingManager> trackingManagerProvider;
    private final Provider<SurveySettings> surveySettingsProvider;
    private final Provider<StudyCoordinator2> studyCoordinator2Provider;
    private final Provider<ExitSurveyCoordinator> exitSurveyCoordinatorProvider;
    private final Provider<SecondaryCoordinator> secondaryCoordinatorProvider;

    /**
     * Arguments are positional, and their order differs from the field order. Keep create() in
     * step when changing them.
     */
    public CoordinatorMembersInjector(Provider<InterceptJsonModel> profileProvider, Provider<InterceptJson> interceptJsonProvider, Provider<UrlGenerator> urlGeneratorProvider, Provider<StudyUtils> studyUtilsProvider, Provider<StudyCoordinator2> studyCoordinator2Provider, Provider<SecondaryCoordinator> secondaryCoordinatorProvider, Provider<TaskBarManagedCoordinator> taskBarManagedCoordinatorProvider, Provider<ExitSurveyCoordinator> exitSurveyCoordinatorProvider, Provider<SdkLogger> loggerProvider, Provider<TrackingManager> trackingManagerProvider, Provider<RecordManager> recordManagerProvider, Provider<SurveySettings> surveySettingsProvider, Provider<TimedStringCache> cacheProvider, Provider<InterceptManager> interceptorProvider) {
        this.profileProvider = profileProvider;
        // Each assert runs after its assignment and only when assertions are enabled. With them
        // disabled, a null provider is stored without complaint and fails only when that provider
        // is used.
        assert profileProvider != null;
        this.interceptJsonProvider = interceptJsonProvider;
        assert interceptJsonProvider != null;
        this.urlGeneratorProvider = urlGeneratorProvider;
        assert urlGeneratorProvider != null;
        this.studyUtilsProvider = studyUtilsProvider;
        assert studyUtilsProvider != null;
        this.studyCoordinator2Provider = studyCoordinator2Provider;
        assert studyCoordinator2Provider != null;
        this.secondaryCoordinatorProvider = secondaryCoordinatorProvider;
        assert secondaryCoordinatorProvider != null;
        this.taskBarManagedCoordinatorProvider = taskBarManagedCoordinatorProvider;
        assert taskBarManagedCoordinatorProvider != null;
        this.exitSurveyCoordinatorProvider = exitSurveyCoordinatorProvider;
        assert exitSurveyCoordinatorProvider != null;
        this.loggerProvider = loggerProvider;
        assert loggerProvider != null;
        this.trackingManagerProvider = trackingManagerProvider;
        assert trackingManagerProvider != null;
        this.recordManagerProvider = recordManagerProvider;
        assert recordManagerProvider != null;
        this.surveySettingsProvider = surveySettingsProvider;
        assert surveySettingsProvider != null;
        this.cacheProvider = cacheProvider;
        assert cacheProvider != null;
        this.interceptorProvider = interceptorProvider;
        assert interceptorProvider != null;
    }

    /**
     * Passes all fourteen providers through in the same positional order. Every provider type here
     * is distinct, so swapping two arguments fails to compile instead of wiring the wrong object.
     */
    public static MembersInjector<Coordinator> create(Provider<InterceptJsonModel> profileProvider, Provider<InterceptJson> interceptJsonProvider, Provider<UrlGenerator> urlGeneratorProvider, Provider<StudyUtils> studyUtilsProvider, Provider<StudyCoordinator2> studyCoordinator2Provider, Provider<SecondaryCoordinator> secondaryCoordinatorProvider, Provider<TaskBarManagedCoordinator> taskBarManagedCoordinatorProvider, Provider<ExitSurveyCoordinator> exitSurveyCoordinatorProvider, Provider<SdkLogger> loggerProvider, Provider<TrackingManager> trackingManagerProvider, Provider<RecordManager> recordManagerProvider, Provider<SurveySettings> surveySettingsProvider, Provider<TimedStringCache> cacheProvider, Provider<InterceptManager> interceptorProvider) {
        return new CoordinatorMembersInjector(profileProvider, interceptJsonProvider, urlGeneratorProvider, studyUtilsProvider, studyCoordinator2Provider, secondaryCoordinatorProvider, taskBarManagedCoordinatorProvider, exitSurveyCoordinatorProvider, loggerProvider, trackingManagerProvider, recordManagerProvider, surveySettingsProvider, cacheProvider, interceptorProvider);
    }

    @Override
    public void injectMembers(Coordinator coordinator) {
        // Fails fast on a null target, before any provider is asked for an object.
        if (coordinator == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call overwrites all fourteen fields with whatever get() returns at that moment.
        // Injecting the same Coordinator a second time therefore replaces its logger, cache and
        // the other collaborators it held.
        coordinator.profile = this.profileProvider.get();
        coordinator.interceptJson = this.interceptJsonProvider.get();
        coordinator.urlGenerator = this.urlGeneratorProvider.get();
        coordinator.studyUtils = this.studyUtilsProvider.get();
        // All four study coordinators are handed over as Lazy wrappers around their providers.
        // Coordinator.createStudy calls get() only on the one it selects: StudyCoordinator2 for
        // ST24, SecondaryCoordinator for ST21, TaskBarManagedCoordinator for ST11, and
        // ExitSurveyCoordinator in exit survey mode.
        coordinator.studyCoordinator2 = Providers.lazy(this.studyCoordinator2Provider);
        coordinator.secondaryCoordinator = Providers.lazy(this.secondaryCoordinatorProvider);
        coordinator.taskBarManagedCoordinator = Providers.lazy(this.taskBarManagedCoordinatorProvider);
        coordinator.exitSurveyCoordinator = Providers.lazy(this.exitSurveyCoordinatorProvider);
        // logger is assigned after the study wrappers. Coordinator methods that log, such as
        // setExitSurveyMode, need injection to have finished first.
        coordinator.logger = this.loggerProvider.get();
        coordinator.trackingManager = this.trackingManagerProvider.get();
        coordinator.recordManager = this.recordManagerProvider.get();
        coordinator.surveySettings = this.surveySettingsProvider.get();
        coordinator.cache = this.cacheProvider.get();
        coordinator.interceptor = this.interceptorProvider.get();
    }
}
