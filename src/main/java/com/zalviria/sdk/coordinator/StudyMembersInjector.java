package com.zalviria.sdk.coordinator;

import android.content.Context;

import com.zalviria.sdk.InterceptJson;
import com.zalviria.sdk.InterceptJsonModel;
import com.zalviria.sdk.CookieFilter;
import com.zalviria.sdk.PacketRatioTask;
import com.zalviria.sdk.TrackingParams;
import com.zalviria.sdk.ResourceManager;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.ExitNotifier;
import com.zalviria.sdk.SurveySettings;
import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.ActivityTimelineTracker;
import com.zalviria.sdk.GestureTracker;
import com.zalviria.sdk.SystemInformationPacket;
import com.zalviria.sdk.TrackingManager;
import com.zalviria.sdk.UrlGenerator;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.utils.StudyUtils;
import com.zalviria.sdk.utils.AppInfo;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.TimedStringCache;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.browser.WebBrowserWrapper;
import com.zalviria.sdk.browser.BrowserSession;
import com.zalviria.sdk.intercept.InterceptManager;
import com.zalviria.sdk.connectivity.ConnectivityCoordinator;
import com.zalviria.sdk.uploadbar.UploadProgressManager;
import com.zalviria.sdk.checklist.CheckListManager;

/**
 * Injects the fields of an ExitSurveyCoordinator from thirty providers. Field names here often
 * differ from the types they hold, so match a provider to its target by its generic type, not by
 * its name.
 */
public final class StudyMembersInjector implements MembersInjector<ExitSurveyCoordinator> {
    private final Provider<Context> contextProvider;
    private final Provider<InterceptManager> interceptProvider;
    private final Provider<InterceptJsonModel> studyTagProvider;
    private final Provider<StudySettings> sessionProvider;
    private final Provider<WebBrowserWrapper> browserProvider;
    private final Provider<AppInfo> deviceInfoProvider;
    private final Provider<TrackingManager> networkProvider;
    private final Provider<AppCloseDetector> ownerProvider;
    private final Provider<ResourceManager> timerProvider;
    private final Provider<SystemInformationPacket> deviceProvider;
    private final Provider<GestureTracker> reporterProvider;
    private final Provider<StudyUtils> threadProvider;
    private final Provider<CheckListManager> checklistProvider;
    private final Provider<ConnectivityCoordinator> connectivityProvider;
    private final Provider<UrlGenerator> eventProvider;
    private final Provider<SdkLogger> logProvider;
    private final Provider<UploadProgressManager> uploadBarProvider;
    private final Provider<OperationQueue> dialogProvider;
    private final Provider<BrowserSession> browserManagerProvider;
    private final Provider<StudyStatusListener> listenerProvider;
    private final Provider<SurveySettings> proxyProvider;
    private final Provider<ExitNotifier> stateProvider;
    private final Provider<TimedStringCache> systemProvider;
    private final Provider<CookieFilter> validatorProvider;
    private final Provider<InterceptJson> resourceProvider;
    private final Provider<TrackingParams> fileProvider;
    private final Provider<DisplayUtils> utilsProvider;
    private final Provider<ActivityTimelineTracker> settingsProvider;
    private final Provider<PacketRatioTask> cacheProvider;
    private final Provider<RecordManager> storageProvider;

    /**
     * Arguments are positional, and their order differs from the field declaration order: the
     * first argument feeds studyTagProvider, the third feeds contextProvider, and so on. Follow
     * the assignments below when adding, removing or reordering a dependency, and keep create() in
     * step.
     */
    public StudyMembersInjector(Provider<InterceptJsonModel> provider, Provider<StudySettings> provider2, Provider<Context> provider3, Provider<InterceptManager> provider4, Provider<WebBrowserWrapper> provider5, Provider<SystemInformationPacket> provider6, Provider<BrowserSession> provider7, Provider<TrackingManager> provider8, Provider<RecordManager> provider9, Provider<CookieFilter> provider10, Provider<DisplayUtils> provider11, Provider<UrlGenerator> provider12, Provider<ResourceManager> provider13, Provider<StudyUtils> provider14, Provider<SdkLogger> provider15, Provider<GestureTracker> provider16, Provider<StudyStatusListener> provider17, Provider<ActivityTimelineTracker> provider18, Provider<ConnectivityCoordinator> provider19, Provider<AppInfo> provider20, Provider<PacketRatioTask> provider21, Provider<TrackingParams> provider22, Provider<OperationQueue> provider23, Provider<UploadProgressManager> provider24, Provider<AppCloseDetector> provider25, Provider<CheckListManager> provider26, Provider<SurveySettings> provider27, Provider<ExitNotifier> provider28, Provider<InterceptJson> provider29, Provider<TimedStringCache> provider30) {
        this.studyTagProvider = provider;
        // An assert runs only when assertions are enabled for the process. Otherwise a null
        // provider is stored without complaint and only fails as a NullPointerException on its
        // first get() in injectMembers.
        assert provider != null;
        this.sessionProvider = provider2;
        assert provider2 != null;
        this.contextProvider = provider3;
        assert provider3 != null;
        this.interceptProvider = provider4;
        assert provider4 != null;
        this.browserProvider = provider5;
        assert provider5 != null;
        this.deviceProvider = provider6;
        assert provider6 != null;
        this.browserManagerProvider = provider7;
        assert provider7 != null;
        this.networkProvider = provider8;
        assert provider8 != null;
        this.storageProvider = provider9;
        assert provider9 != null;
        this.validatorProvider = provider10;
        assert provider10 != null;
        this.utilsProvider = provider11;
        assert provider11 != null;
        this.eventProvider = provider12;
        assert provider12 != null;
        this.timerProvider = provider13;
        assert provider13 != null;
        this.threadProvider = provider14;
        assert provider14 != null;
        this.logProvider = provider15;
        assert provider15 != null;
        this.reporterProvider = provider16;
        assert provider16 != null;
        this.listenerProvider = provider17;
        assert provider17 != null;
        this.settingsProvider = provider18;
        assert provider18 != null;
        this.connectivityProvider = provider19;
        assert provider19 != null;
        this.deviceInfoProvider = provider20;
        assert provider20 != null;
        this.cacheProvider = provider21;
        assert provider21 != null;
        this.fileProvider = provider22;
        assert provider22 != null;
        this.dialogProvider = provider23;
        assert provider23 != null;
        this.uploadBarProvider = provider24;
        assert provider24 != null;
        this.ownerProvider = provider25;
        assert provider25 != null;
        this.checklistProvider = provider26;
        assert provider26 != null;
        this.proxyProvider = provider27;
        assert provider27 != null;
        this.stateProvider = provider28;
        assert provider28 != null;
        this.resourceProvider = provider29;
        assert provider29 != null;
        this.systemProvider = provider30;
        assert provider30 != null;
    }

    /**
     * Static factory with the same positional order as the constructor; it only forwards its
     * arguments.
     */
    public static MembersInjector<ExitSurveyCoordinator> create(Provider<InterceptJsonModel> provider, Provider<StudySettings> provider2, Provider<Context> provider3, Provider<InterceptManager> provider4, Provider<WebBrowserWrapper> provider5, Provider<SystemInformationPacket> provider6, Provider<BrowserSession> provider7, Provider<TrackingManager> provider8, Provider<RecordManager> provider9, Provider<CookieFilter> provider10, Provider<DisplayUtils> provider11, Provider<UrlGenerator> provider12, Provider<ResourceManager> provider13, Provider<StudyUtils> provider14, Provider<SdkLogger> provider15, Provider<GestureTracker> provider16, Provider<StudyStatusListener> provider17, Provider<ActivityTimelineTracker> provider18, Provider<ConnectivityCoordinator> provider19, Provider<AppInfo> provider20, Provider<PacketRatioTask> provider21, Provider<TrackingParams> provider22, Provider<OperationQueue> provider23, Provider<UploadProgressManager> provider24, Provider<AppCloseDetector> provider25, Provider<CheckListManager> provider26, Provider<SurveySettings> provider27, Provider<ExitNotifier> provider28, Provider<InterceptJson> provider29, Provider<TimedStringCache> provider30) {
        return new StudyMembersInjector(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18, provider19, provider20, provider21, provider22, provider23, provider24, provider25, provider26, provider27, provider28, provider29, provider30);
    }

    @Override
    public void injectMembers(ExitSurveyCoordinator exitSurveyCoordinator) {
        // A null target is rejected before any provider is touched, so no get() runs in that case.
        if (exitSurveyCoordinator == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned one by one. If a get() throws partway through, the fields assigned
        // before it keep their new values and the rest keep their old ones.
        exitSurveyCoordinator.studyConfig = this.studyTagProvider.get();
        exitSurveyCoordinator.settings = this.sessionProvider.get();
        exitSurveyCoordinator.context = this.contextProvider.get();
        exitSurveyCoordinator.interceptManager = this.interceptProvider.get();
        // The browser wrapper and the record manager (below) are handed over as Lazy wrappers
        // around their providers rather than instances. Every other field is resolved with get()
        // during injection.
        exitSurveyCoordinator.browserPageProvider = Providers.lazy(this.browserProvider);
        exitSurveyCoordinator.systemInformationPacket = this.deviceProvider.get();
        exitSurveyCoordinator.browserManager = this.browserManagerProvider.get();
        exitSurveyCoordinator.trackingService = this.networkProvider.get();
        exitSurveyCoordinator.recordManagerProvider = Providers.lazy(this.storageProvider);
        exitSurveyCoordinator.cookieFilter = this.validatorProvider.get();
        exitSurveyCoordinator.deviceUtils = this.utilsProvider.get();
        exitSurveyCoordinator.urlBuilder = this.eventProvider.get();
        exitSurveyCoordinator.resourceManager = this.timerProvider.get();
        exitSurveyCoordinator.prefs = this.threadProvider.get();
        exitSurveyCoordinator.logger = this.logProvider.get();
        exitSurveyCoordinator.touchTracker = this.reporterProvider.get();
        exitSurveyCoordinator.finalizer = this.listenerProvider.get();
        exitSurveyCoordinator.activityListener = this.settingsProvider.get();
        exitSurveyCoordinator.connectivityMonitor = this.connectivityProvider.get();
        exitSurveyCoordinator.appInfo = this.deviceInfoProvider.get();
        exitSurveyCoordinator.packetRatioTask = this.cacheProvider.get();
        exitSurveyCoordinator.sdkInfo = this.fileProvider.get();
        exitSurveyCoordinator.uploadQueue = this.dialogProvider.get();
        exitSurveyCoordinator.uploadBar = this.uploadBarProvider.get();
        exitSurveyCoordinator.appCloseDetector = this.ownerProvider.get();
        exitSurveyCoordinator.checklist = this.checklistProvider.get();
        exitSurveyCoordinator.surveySettings = this.proxyProvider.get();
        exitSurveyCoordinator.exitNotifier = this.stateProvider.get();
        exitSurveyCoordinator.interceptJson = this.resourceProvider.get();
        exitSurveyCoordinator.cache = this.systemProvider.get();
        // Both logger and logger2 come from the same provider. Whether they hold the same instance
        // depends on that provider's scope.
        exitSurveyCoordinator.logger2 = this.logProvider.get();
    }
}
