/*
 * Fills the fields of an ExitSurveyCoordinator, the type that Coordinator.createStudy selects in
 * exit survey mode. The constructor keeps thirty providers. injectMembers makes one pass that
 * calls get() on twenty-eight of them, calls logProvider twice to fill both logger and logger2,
 * and wraps the browser and record manager providers in Lazy. Several target fields have names
 * unlike their providers, so injectMembers is the place to read the mapping. activity, webUrlMode,
 * the main activity and the study callback are not set here; Coordinator assigns them after
 * createStudy.
 */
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
 * Injects the fields of an ExitSurveyCoordinator from thirty providers.
 */
public final class StudyMembersInjector implements MembersInjector<ExitSurveyCoordinator> {
    /**
     * The thirty provider fields are final and assigned only in the constructor. injectMembers
     * reads them on every call, so one injector can fill any number of ExitSurveyCoordinator
     * objects.
     */
    private final Provider<Context> contextProvider;
    private final Provider<InterceptManager> interceptManagerProvider;
    private final Provider<InterceptJsonModel> studyConfigProvider;
    private final Provider<StudySettings> settingsProvider;
    private final Provider<WebBrowserWrapper> browserProvider;
    private final Provider<AppInfo> appInfoProvider;
    private final Provider<TrackingManager> trackingServiceProvider;
    private final Provider<AppCloseDetector> appCloseDetectorProvider;
    private final Provider<ResourceManager> resourceManagerProvider;
    private final Provider<SystemInformationPacket> systemInformationPacketProvider;
    private final Provider<GestureTracker> touchTrackerProvider;
    private final Provider<StudyUtils> prefsProvider;
    private final Provider<CheckListManager> checklistProvider;
    private final Provider<ConnectivityCoordinator> connectivityMonitorProvider;
    private final Provider<UrlGenerator> urlBuilderProvider;
    private final Provider<SdkLogger> logProvider;
    private final Provider<UploadProgressManager> uploadBarProvider;
    private final Provider<OperationQueue> uploadQueueProvider;
    private final Provider<BrowserSession> browserManagerProvider;
    /**
     * finalizerProvider supplies a StudyStatusListener, the interface whose showMessage, setReady
     * and isReady Coordinator.studyCallback implements.
     */
    private final Provider<StudyStatusListener> finalizerProvider;
    private final Provider<SurveySettings> surveySettingsProvider;
    private final Provider<ExitNotifier> exitNotifierProvider;
    private final Provider<TimedStringCache> cacheProvider;
    private final Provider<CookieFilter> cookieFilterProvider;
    private final Provider<InterceptJson> interceptJsonProvider;
    private final Provider<TrackingParams> sdkInfoProvider;
    private final Provider<DisplayUtils> deviceUtilsProvider;
    private final Provider<ActivityTimelineTracker> activityListenerProvider;
    private final Provider<PacketRatioTask> packetRatioTaskProvider;
    private final Provider<RecordManager> storageProvider;

    /**
     * Arguments are positional, and their order differs from the field declaration order. Keep
     * create() in step when adding, removing or reordering a dependency.
     */
    public StudyMembersInjector(Provider<InterceptJsonModel> studyConfigProvider, Provider<StudySettings> settingsProvider, Provider<Context> contextProvider, Provider<InterceptManager> interceptManagerProvider, Provider<WebBrowserWrapper> browserProvider, Provider<SystemInformationPacket> systemInformationPacketProvider, Provider<BrowserSession> browserManagerProvider, Provider<TrackingManager> trackingServiceProvider, Provider<RecordManager> storageProvider, Provider<CookieFilter> cookieFilterProvider, Provider<DisplayUtils> deviceUtilsProvider, Provider<UrlGenerator> urlBuilderProvider, Provider<ResourceManager> resourceManagerProvider, Provider<StudyUtils> prefsProvider, Provider<SdkLogger> logProvider, Provider<GestureTracker> touchTrackerProvider, Provider<StudyStatusListener> finalizerProvider, Provider<ActivityTimelineTracker> activityListenerProvider, Provider<ConnectivityCoordinator> connectivityMonitorProvider, Provider<AppInfo> appInfoProvider, Provider<PacketRatioTask> packetRatioTaskProvider, Provider<TrackingParams> sdkInfoProvider, Provider<OperationQueue> uploadQueueProvider, Provider<UploadProgressManager> uploadBarProvider, Provider<AppCloseDetector> appCloseDetectorProvider, Provider<CheckListManager> checklistProvider, Provider<SurveySettings> surveySettingsProvider, Provider<ExitNotifier> exitNotifierProvider, Provider<InterceptJson> interceptJsonProvider, Provider<TimedStringCache> cacheProvider) {
        this.studyConfigProvider = studyConfigProvider;
        // Assertions run only when they are enabled at runtime. Otherwise a null provider gets
        // past the constructor and fails with NullPointerException at its first get() in
        // injectMembers.
        assert studyConfigProvider != null;
        this.settingsProvider = settingsProvider;
        assert settingsProvider != null;
        this.contextProvider = contextProvider;
        assert contextProvider != null;
        this.interceptManagerProvider = interceptManagerProvider;
        assert interceptManagerProvider != null;
        this.browserProvider = browserProvider;
        assert browserProvider != null;
        this.systemInformationPacketProvider = systemInformationPacketProvider;
        assert systemInformationPacketProvider != null;
        this.browserManagerProvider = browserManagerProvider;
        assert browserManagerProvider != null;
        this.trackingServiceProvider = trackingServiceProvider;
        assert trackingServiceProvider != null;
        this.storageProvider = storageProvider;
        assert storageProvider != null;
        this.cookieFilterProvider = cookieFilterProvider;
        assert cookieFilterProvider != null;
        this.deviceUtilsProvider = deviceUtilsProvider;
        assert deviceUtilsProvider != null;
        this.urlBuilderProvider = urlBuilderProvider;
        assert urlBuilderProvider != null;
        this.resourceManagerProvider = resourceManagerProvider;
        assert resourceManagerProvider != null;
        this.prefsProvider = prefsProvider;
        assert prefsProvider != null;
        this.logProvider = logProvider;
        assert logProvider != null;
        this.touchTrackerProvider = touchTrackerProvider;
        assert touchTrackerProvider != null;
        this.finalizerProvider = finalizerProvider;
        assert finalizerProvider != null;
        this.activityListenerProvider = activityListenerProvider;
        assert activityListenerProvider != null;
        this.connectivityMonitorProvider = connectivityMonitorProvider;
        assert connectivityMonitorProvider != null;
        this.appInfoProvider = appInfoProvider;
        assert appInfoProvider != null;
        this.packetRatioTaskProvider = packetRatioTaskProvider;
        assert packetRatioTaskProvider != null;
        this.sdkInfoProvider = sdkInfoProvider;
        assert sdkInfoProvider != null;
        this.uploadQueueProvider = uploadQueueProvider;
        assert uploadQueueProvider != null;
        this.uploadBarProvider = uploadBarProvider;
        assert uploadBarProvider != null;
        this.appCloseDetectorProvider = appCloseDetectorProvider;
        assert appCloseDetectorProvider != null;
        this.checklistProvider = checklistProvider;
        assert checklistProvider != null;
        this.surveySettingsProvider = surveySettingsProvider;
        assert surveySettingsProvider != null;
        this.exitNotifierProvider = exitNotifierProvider;
        assert exitNotifierProvider != null;
        this.interceptJsonProvider = interceptJsonProvider;
        assert interceptJsonProvider != null;
        this.cacheProvider = cacheProvider;
        assert cacheProvider != null;
    }

    /**
     * Passes the thirty providers on unchanged and in the same order. Every provider type is
     * distinct, so putting two arguments in the wrong positions fails to compile instead of wiring
     * the wrong object.
     */
    public static MembersInjector<ExitSurveyCoordinator> create(Provider<InterceptJsonModel> studyConfigProvider, Provider<StudySettings> settingsProvider, Provider<Context> contextProvider, Provider<InterceptManager> interceptManagerProvider, Provider<WebBrowserWrapper> browserProvider, Provider<SystemInformationPacket> systemInformationPacketProvider, Provider<BrowserSession> browserManagerProvider, Provider<TrackingManager> trackingServiceProvider, Provider<RecordManager> storageProvider, Provider<CookieFilter> cookieFilterProvider, Provider<DisplayUtils> deviceUtilsProvider, Provider<UrlGenerator> urlBuilderProvider, Provider<ResourceManager> resourceManagerProvider, Provider<StudyUtils> prefsProvider, Provider<SdkLogger> logProvider, Provider<GestureTracker> touchTrackerProvider, Provider<StudyStatusListener> finalizerProvider, Provider<ActivityTimelineTracker> activityListenerProvider, Provider<ConnectivityCoordinator> connectivityMonitorProvider, Provider<AppInfo> appInfoProvider, Provider<PacketRatioTask> packetRatioTaskProvider, Provider<TrackingParams> sdkInfoProvider, Provider<OperationQueue> uploadQueueProvider, Provider<UploadProgressManager> uploadBarProvider, Provider<AppCloseDetector> appCloseDetectorProvider, Provider<CheckListManager> checklistProvider, Provider<SurveySettings> surveySettingsProvider, Provider<ExitNotifier> exitNotifierProvider, Provider<InterceptJson> interceptJsonProvider, Provider<TimedStringCache> cacheProvider) {
        return new StudyMembersInjector(studyConfigProvider, settingsProvider, contextProvider, interceptManagerProvider, browserProvider, systemInformationPacketProvider, browserManagerProvider, trackingServiceProvider, storageProvider, cookieFilterProvider, deviceUtilsProvider, urlBuilderProvider, resourceManagerProvider, prefsProvider, logProvider, touchTrackerProvider, finalizerProvider, activityListenerProvider, connectivityMonitorProvider, appInfoProvider, packetRatioTaskProvider, sdkInfoProvider, uploadQueueProvider, uploadBarProvider, appCloseDetectorProvider, checklistProvider, surveySettingsProvider, exitNotifierProvider, interceptJsonProvider, cacheProvider);
    }

    @Override
    public void injectMembers(ExitSurveyCoordinator exitSurveyCoordinator) {
        // Checked before any get() call, so a null target leaves every provider untouched.
        if (exitSurveyCoordinator == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assignments follow the constructor's parameter order, not the field order. Each one
        // overwrites its field, so injecting the same object twice replaces every collaborator
        // with what the providers return at that time.
        exitSurveyCoordinator.studyConfig = this.studyConfigProvider.get();
        exitSurveyCoordinator.settings = this.settingsProvider.get();
        exitSurveyCoordinator.context = this.contextProvider.get();
        exitSurveyCoordinator.interceptManager = this.interceptManagerProvider.get();
        // The browser and the record manager are reached through Lazy wrappers instead of being
        // fetched here; every other field gets its object from get() during this call.
        exitSurveyCoordinator.browserPageProvider = Providers.lazy(this.browserProvider);
        exitSurveyCoordinator.systemInformationPacket = this.systemInformationPacketProvider.get();
        exitSurveyCoordinator.browserManager = this.browserManagerProvider.get();
        exitSurveyCoordinator.trackingService = this.trackingServiceProvider.get();
        // storageProvider ends up in a field called recordManagerProvider. The RecordManager is
        // reached only through that wrapper, as Coordinator.onComplete does with
        // get().attachActivity.
        exitSurveyCoordinator.recordManagerProvider = Providers.lazy(this.storageProvider);
        exitSurveyCoordinator.cookieFilter = this.cookieFilterProvider.get();
        exitSurveyCoordinator.deviceUtils = this.deviceUtilsProvider.get();
        exitSurveyCoordinator.urlBuilder = this.urlBuilderProvider.get();
        exitSurveyCoordinator.resourceManager = this.resourceManagerProvider.get();
        // Field names differ from their types in several places: prefs holds StudyUtils,
        // touchTracker a GestureTracker and deviceUtils a DisplayUtils. Further down, sdkInfo
        // holds a TrackingParams, uploadQueue an OperationQueue and uploadBar an
        // UploadProgressManager.
        exitSurveyCoordinator.prefs = this.prefsProvider.get();
        exitSurveyCoordinator.logger = this.logProvider.get();
        exitSurveyCoordinator.touchTracker = this.touchTrackerProvider.get();
        exitSurveyCoordinator.finalizer = this.finalizerProvider.get();
        exitSurveyCoordinator.activityListener = this.activityListenerProvider.get();
        // connectivityMonitor receives a ConnectivityCoordinator and activityListener an
        // ActivityTimelineTracker, so again the names follow the role, not the type.
        exitSurveyCoordinator.connectivityMonitor = this.connectivityMonitorProvider.get();
        exitSurveyCoordinator.appInfo = this.appInfoProvider.get();
        exitSurveyCoordinator.packetRatioTask = this.packetRatioTaskProvider.get();
        exitSurveyCoordinator.sdkInfo = this.sdkInfoProvider.get();
        exitSurveyCoordinator.uploadQueue = this.uploadQueueProvider.get();
        exitSurveyCoordinator.uploadBar = this.uploadBarProvider.get();
        exitSurveyCoordinator.appCloseDetector = this.appCloseDetectorProvider.get();
        exitSurveyCoordinator.checklist = this.checklistProvider.get();
        exitSurveyCoordinator.surveySettings = this.surveySettingsProvider.get();
        exitSurveyCoordinator.exitNotifier = this.exitNotifierProvider.get();
        exitSurveyCoordinator.interceptJson = this.interceptJsonProvider.get();
        exitSurveyCoordinator.cache = this.cacheProvider.get();
        // logger2 is filled by a second get() on logProvider, after all other fields. logger and
        // logger2 hold the same object only if that provider returns one instance each time.
        exitSurveyCoordinator.logger2 = this.logProvider.get();
    }
}
