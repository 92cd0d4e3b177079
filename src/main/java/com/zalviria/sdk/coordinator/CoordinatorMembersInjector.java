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
 * Injects the fields of a Coordinator from fourteen providers. Field names often differ from their
 * types, so match a provider to its field by type.
 */
public final class CoordinatorMembersInjector implements MembersInjector<Coordinator> {
    private final Provider<InterceptJsonModel> studyTagProvider;
    private final Provider<InterceptJson> validatorProvider;
    private final Provider<RecordManager> exitSurveyStateProvider;
    private final Provider<StudyUtils> threadProvider;
    private final Provider<SdkLogger> logProvider;
    private final Provider<UrlGenerator> trackerProvider;
    private final Provider<TaskBarManagedCoordinator> resultProvider;
    private final Provider<TimedStringCache> utilsProvider;
    private final Provider<InterceptManager> interceptProvider;
    private final Provider<TrackingManager> networkProvider;
    private final Provider<SurveySettings> fileProvider;
    private final Provider<StudyCoordinator2> exitSurveyProvider;
    private final Provider<ExitSurveyCoordinator> coordinatorProvider;
    private final Provider<SecondaryCoordinator> studyHandlerProvider;

    /**
     * Arguments are positional, and their order differs from the field order: the third argument
     * feeds trackerProvider, the fifth exitSurveyProvider, and so on. Follow the assignments when
     * changing them, and keep create() in step.
     */
    public CoordinatorMembersInjector(Provider<InterceptJsonModel> provider, Provider<InterceptJson> provider2, Provider<UrlGenerator> provider3, Provider<StudyUtils> provider4, Provider<StudyCoordinator2> provider5, Provider<SecondaryCoordinator> provider6, Provider<TaskBarManagedCoordinator> provider7, Provider<ExitSurveyCoordinator> provider8, Provider<SdkLogger> provider9, Provider<TrackingManager> provider10, Provider<RecordManager> provider11, Provider<SurveySettings> provider12, Provider<TimedStringCache> provider13, Provider<InterceptManager> provider14) {
        this.studyTagProvider = provider;
        // An assert runs only with assertions enabled. Otherwise a null provider fails later, at
        // get() in injectMembers.
        assert provider != null;
        this.validatorProvider = provider2;
        assert provider2 != null;
        this.trackerProvider = provider3;
        assert provider3 != null;
        this.threadProvider = provider4;
        assert provider4 != null;
        this.exitSurveyProvider = provider5;
        assert provider5 != null;
        this.studyHandlerProvider = provider6;
        assert provider6 != null;
        this.resultProvider = provider7;
        assert provider7 != null;
        this.coordinatorProvider = provider8;
        assert provider8 != null;
        this.logProvider = provider9;
        assert provider9 != null;
        this.networkProvider = provider10;
        assert provider10 != null;
        this.exitSurveyStateProvider = provider11;
        assert provider11 != null;
        this.fileProvider = provider12;
        assert provider12 != null;
        this.utilsProvider = provider13;
        assert provider13 != null;
        this.interceptProvider = provider14;
        assert provider14 != null;
    }

    public static MembersInjector<Coordinator> create(Provider<InterceptJsonModel> provider, Provider<InterceptJson> provider2, Provider<UrlGenerator> provider3, Provider<StudyUtils> provider4, Provider<StudyCoordinator2> provider5, Provider<SecondaryCoordinator> provider6, Provider<TaskBarManagedCoordinator> provider7, Provider<ExitSurveyCoordinator> provider8, Provider<SdkLogger> provider9, Provider<TrackingManager> provider10, Provider<RecordManager> provider11, Provider<SurveySettings> provider12, Provider<TimedStringCache> provider13, Provider<InterceptManager> provider14) {
        return new CoordinatorMembersInjector(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14);
    }

    @Override
    public void injectMembers(Coordinator coordinator) {
        // A null target is rejected before any provider is used.
        if (coordinator == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        coordinator.profile = this.studyTagProvider.get();
        coordinator.interceptJson = this.validatorProvider.get();
        coordinator.urlGenerator = this.trackerProvider.get();
        coordinator.studyUtils = this.threadProvider.get();
        // All four study coordinators are handed over as Lazy wrappers around their providers.
        // Coordinator.createStudy calls get() only on the one it selects: StudyCoordinator2 for
        // ST24, SecondaryCoordinator for ST21, TaskBarManagedCoordinator for ST11, and
        // ExitSurveyCoordinator in exit survey mode.
        coordinator.studyCoordinator2 = Providers.lazy(this.exitSurveyProvider);
        coordinator.secondaryCoordinator = Providers.lazy(this.studyHandlerProvider);
        coordinator.taskBarManagedCoordinator = Providers.lazy(this.resultProvider);
        coordinator.exitSurveyCoordinator = Providers.lazy(this.coordinatorProvider);
        coordinator.logger = this.logProvider.get();
        coordinator.trackingManager = this.networkProvider.get();
        coordinator.recordManager = this.exitSurveyStateProvider.get();
        coordinator.surveySettings = this.fileProvider.get();
        coordinator.cache = this.utilsProvider.get();
        coordinator.interceptor = this.interceptProvider.get();
    }
}
