/*
 * Fills the dependency fields of a SecondaryCoordinator from 38 providers. It follows the same
 * pattern as MainCoordinatorInjector, but ends with a TrackingData provider instead of the view,
 * URL-blocking and rule providers. The static create factory and the constructor take the
 * providers in one fixed order and keep them in final fields. injectMembers then reads them in a
 * fixed sequence and writes each result straight into the coordinator, 40 assignments in all. The
 * browser and record manager providers are passed on wrapped by Providers.lazy, while the
 * BrowserSession and CookieFilter providers are each read twice.
 */
package com.zalviria.sdk.coordinator;

import android.content.Context;

import com.zalviria.sdk.ActivityTimelineTracker;
import com.zalviria.sdk.AutomaticTouchInterceptManager;
import com.zalviria.sdk.ClickStreamManager;
import com.zalviria.sdk.CookieFilter;
import com.zalviria.sdk.GestureTracker;
import com.zalviria.sdk.InterceptJsonModel;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.NavigationChronometer;
import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.PacketRatioTask;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.ResourceManager;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.SystemInformationPacket;
import com.zalviria.sdk.TrackingData;
import com.zalviria.sdk.TrackingManager;
import com.zalviria.sdk.TrackingParams;
import com.zalviria.sdk.UrlGenerator;
import com.zalviria.sdk.VideoManager;
import com.zalviria.sdk.browser.BrowserSession;
import com.zalviria.sdk.browser.WebBrowserWrapper;
import com.zalviria.sdk.checklist.CheckListManager;
import com.zalviria.sdk.chatheads.ChatHeadsManager;
import com.zalviria.sdk.connectivity.ConnectivityCoordinator;
import com.zalviria.sdk.facetime.FacetimeManager;
import com.zalviria.sdk.intercept.InterceptManager;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.task.EndTaskInfoManager;
import com.zalviria.sdk.task.FeedbackTask;
import com.zalviria.sdk.task.TaskConfig;
import com.zalviria.sdk.task.TaskElapsedTimeManager;
import com.zalviria.sdk.uploadbar.UploadProgressManager;
import com.zalviria.sdk.utils.AppInfo;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.PermissionHelper;
import com.zalviria.sdk.utils.StudyUtils;

/**
 * Keeps nothing about the coordinators it fills, so one instance can be applied to many of them.
 * Whether two injected coordinators share an object is decided by each provider's binding. Direct
 * writes into the coordinator require its target fields to stay non-private and non-final.
 */
public final class SecondaryCoordinatorInjector implements MembersInjector<SecondaryCoordinator> {
    /**
     * Each field is named after the coordinator field it fills; the constructor parameters are
     * not, so match a parameter to its field by type. Keep the field, parameter and assignment
     * for each dependency matched.
     */
    private final Provider<InterceptJsonModel> studyConfigProvider;

    private final Provider<StudySettings> settingsProvider;

    private final Provider<Context> contextProvider;

    private final Provider<InterceptManager> interceptManagerProvider;

    /**
     * Not read here; it is only wrapped by Providers.lazy and stored as the coordinator's
     * browserPageProvider.
     */
    private final Provider<WebBrowserWrapper> browserProvider;

    private final Provider<SystemInformationPacket> systemInformationPacketProvider;

    /**
     * Supplies two coordinator fields, browserManager and browser, through two separate get()
     * calls per injection.
     */
    private final Provider<BrowserSession> browserViewProvider;

    private final Provider<TrackingManager> trackingServiceProvider;

    /**
     * Only wrapped by Providers.lazy for recordManagerProvider; this class makes no get() call on
     * it.
     */
    private final Provider<RecordManager> projectProvider;

    /**
     * Read twice per injection, for cookieFilter and for cookieFilterRef.
     */
    private final Provider<CookieFilter> profileProvider;

    private final Provider<DisplayUtils> deviceUtilsProvider;

    private final Provider<UrlGenerator> urlBuilderProvider;

    private final Provider<ResourceManager> resourceManagerProvider;

    private final Provider<StudyUtils> prefsProvider;

    private final Provider<SdkLogger> logWriterProvider;

    private final Provider<GestureTracker> touchTrackerProvider;

    private final Provider<StudyStatusListener> finalizerProvider;

    private final Provider<ActivityTimelineTracker> activityListenerProvider;

    private final Provider<ConnectivityCoordinator> connectivityMonitorProvider;

    private final Provider<AppInfo> appInfoProvider;

    private final Provider<PacketRatioTask> packetRatioTaskProvider;

    private final Provider<TrackingParams> sdkInfoProvider;

    private final Provider<OperationQueue> uploadQueueProvider;

    private final Provider<UploadProgressManager> uploadBarProvider;

    private final Provider<AppCloseDetector> appCloseDetectorProvider;

    private final Provider<CheckListManager> checklistProvider;

    private final Provider<AutomaticTouchInterceptManager> touchInterceptManagerProvider;

    private final Provider<ChatHeadsManager> chatHeadsProvider;

    private final Provider<TaskConfig> taskBarProvider;

    private final Provider<FeedbackTask> feedbackTaskProvider;

    private final Provider<EndTaskInfoManager> endTaskInfoManagerProvider;

    private final Provider<TaskElapsedTimeManager> elapsedTimeManagerProvider;

    private final Provider<ClickStreamManager> clickStreamManagerProvider;

    private final Provider<NavigationChronometer> chronometerProvider;

    private final Provider<FacetimeManager> faceTimeManagerProvider;

    private final Provider<VideoManager> videoManagerProvider;

    private final Provider<PermissionHelper> permissionHelperProvider;

    /**
     * The only provider specific to this injector; it fills trackingData, the last field set by
     * injectMembers.
     */
    private final Provider<TrackingData> trackingDataProvider;

    /**
     * The Provider type arguments all differ, so an argument given in the wrong position is a
     * compile error rather than a silent miswiring. This holds only while no two parameters share
     * a type.
     */
    public SecondaryCoordinatorInjector(
            Provider<InterceptJsonModel> configProviderParam,
            Provider<StudySettings> sessionProviderParam,
            Provider<Context> contextProviderParam,
            Provider<InterceptManager> interceptProviderParam,
            Provider<WebBrowserWrapper> browserProviderParam,
            Provider<SystemInformationPacket> networkProviderParam,
            Provider<BrowserSession> browserViewProviderParam,
            Provider<TrackingManager> surveyProviderParam,
            Provider<RecordManager> projectProviderParam,
            Provider<CookieFilter> profileProviderParam, 
            Provider<DisplayUtils> loggerProviderParam, 
            Provider<UrlGenerator> recorderProviderParam,
            Provider<ResourceManager> deviceProviderParam,
            Provider<StudyUtils> schedulerProviderParam,
            Provider<SdkLogger> logWriterProviderParam, 
            Provider<GestureTracker> trackerProviderParam,
            Provider<StudyStatusListener> taskQueueProviderParam,
            Provider<ActivityTimelineTracker> taskProviderParam,
            Provider<ConnectivityCoordinator> connectivityProviderParam,
            Provider<AppInfo> dateProviderParam,
            Provider<PacketRatioTask> preferenceProviderParam,
            Provider<TrackingParams> analyticsProviderParam,
            Provider<OperationQueue> uploadProviderParam, 
            Provider<UploadProgressManager> uploadBarProviderParam,
            Provider<AppCloseDetector> taskCoordinatorProviderParam,
            Provider<CheckListManager> checklistProviderParam, 
            Provider<AutomaticTouchInterceptManager> screenshotProviderParam,
            Provider<ChatHeadsManager> chatHeadsProviderParam, 
            Provider<TaskConfig> surveyTaskProviderParam, 
            Provider<FeedbackTask> feedbackTaskProviderParam,
            Provider<EndTaskInfoManager> taskFactoryProviderParam, 
            Provider<TaskElapsedTimeManager> taskRunnerProviderParam,
            Provider<ClickStreamManager> permissionProviderParam, 
            Provider<NavigationChronometer> notificationProviderParam,
            Provider<FacetimeManager> faceTimeProviderParam, 
            Provider<VideoManager> sessionTimerProviderParam, 
            Provider<PermissionHelper> clockProviderParam,
            Provider<TrackingData> trackingDataProviderParam) {
        super();
        // Evaluated only when assertions are enabled. Otherwise a null provider is kept, and any
        // provider read with get() fails later as a NullPointerException during injectMembers.
        assert configProviderParam != null;
        this.studyConfigProvider = configProviderParam;
        assert sessionProviderParam != null;
        this.settingsProvider = sessionProviderParam;
        assert contextProviderParam != null;
        this.contextProvider = contextProviderParam;
        assert interceptProviderParam != null;
        this.interceptManagerProvider = interceptProviderParam;
        assert browserProviderParam != null;
        this.browserProvider = browserProviderParam;
        assert networkProviderParam != null;
        this.systemInformationPacketProvider = networkProviderParam;
        assert browserViewProviderParam != null;
        this.browserViewProvider = browserViewProviderParam;
        assert surveyProviderParam != null;
        this.trackingServiceProvider = surveyProviderParam;
        assert projectProviderParam != null;
        this.projectProvider = projectProviderParam;
        assert profileProviderParam != null;
        this.profileProvider = profileProviderParam;
        assert loggerProviderParam != null;
        this.deviceUtilsProvider = loggerProviderParam;
        assert recorderProviderParam != null;
        this.urlBuilderProvider = recorderProviderParam;
        assert deviceProviderParam != null;
        this.resourceManagerProvider = deviceProviderParam;
        assert schedulerProviderParam != null;
        this.prefsProvider = schedulerProviderParam;
        assert logWriterProviderParam != null;
        this.logWriterProvider = logWriterProviderParam;
        assert trackerProviderParam != null;
        this.touchTrackerProvider = trackerProviderParam;
        assert taskQueueProviderParam != null;
        this.finalizerProvider = taskQueueProviderParam;
        assert taskProviderParam != null;
        this.activityListenerProvider = taskProviderParam;
        assert connectivityProviderParam != null;
        this.connectivityMonitorProvider = connectivityProviderParam;
        assert dateProviderParam != null;
        this.appInfoProvider = dateProviderParam;
        assert preferenceProviderParam != null;
        this.packetRatioTaskProvider = preferenceProviderParam;
        assert analyticsProviderParam != null;
        this.sdkInfoProvider = analyticsProviderParam;
        assert uploadProviderParam != null;
        this.uploadQueueProvider = uploadProviderParam;
        assert uploadBarProviderParam != null;
        this.uploadBarProvider = uploadBarProviderParam;
        assert taskCoordinatorProviderParam != null;
        this.appCloseDetectorProvider = taskCoordinatorProviderParam;
        assert checklistProviderParam != null;
        this.checklistProvider = checklistProviderParam;
        assert screenshotProviderParam != null;
        this.touchInterceptManagerProvider = screenshotProviderParam;
        assert chatHeadsProviderParam != null;
        this.chatHeadsProvider = chatHeadsProviderParam;
        assert surveyTaskProviderParam != null;
        this.taskBarProvider = surveyTaskProviderParam;
        assert feedbackTaskProviderParam != null;
        this.feedbackTaskProvider = feedbackTaskProviderParam;
        assert taskFactoryProviderParam != null;
        this.endTaskInfoManagerProvider = taskFactoryProviderParam;
        assert taskRunnerProviderParam != null;
        this.elapsedTimeManagerProvider = taskRunnerProviderParam;
        assert permissionProviderParam != null;
        this.clickStreamManagerProvider = permissionProviderParam;
        assert notificationProviderParam != null;
        this.chronometerProvider = notificationProviderParam;
        assert faceTimeProviderParam != null;
        this.faceTimeManagerProvider = faceTimeProviderParam;
        assert sessionTimerProviderParam != null;
        this.videoManagerProvider = sessionTimerProviderParam;
        assert clockProviderParam != null;
        this.permissionHelperProvider = clockProviderParam;
        assert trackingDataProviderParam != null;
        this.trackingDataProvider = trackingDataProviderParam;
    }

    /**
     * Static factory taking exactly the constructor's parameters in the same order and returning
     * the injector as the MembersInjector interface.
     */
    public static MembersInjector<SecondaryCoordinator> create(
            Provider<InterceptJsonModel> configProviderParam, 
            Provider<StudySettings> sessionProviderParam,
            Provider<Context> contextProviderParam, 
            Provider<InterceptManager> interceptProviderParam,
            Provider<WebBrowserWrapper> browserProviderParam, 
            Provider<SystemInformationPacket> networkProviderParam,
            Provider<BrowserSession> browserViewProviderParam, 
            Provider<TrackingManager> surveyProviderParam,
            Provider<RecordManager> projectProviderParam,
            Provider<CookieFilter> profileProviderParam,
            Provider<DisplayUtils> loggerProviderParam, 
            Provider<UrlGenerator> recorderProviderParam,
            Provider<ResourceManager> deviceProviderParam,
            Provider<StudyUtils> schedulerProviderParam, 
            Provider<SdkLogger> logWriterProviderParam, 
            Provider<GestureTracker> trackerProviderParam, 
            Provider<StudyStatusListener> taskQueueProviderParam, 
            Provider<ActivityTimelineTracker> taskProviderParam,
            Provider<ConnectivityCoordinator> connectivityProviderParam, 
            Provider<AppInfo> dateProviderParam, 
            Provider<PacketRatioTask> preferenceProviderParam, 
            Provider<TrackingParams> analyticsProviderParam,
            Provider<OperationQueue> uploadProviderParam, 
            Provider<UploadProgressManager> uploadBarProviderParam,
           Provider<AppCloseDetector> taskCoordinatorProviderParam, 
           Provider<CheckListManager> checklistProviderParam,
           Provider<AutomaticTouchInterceptManager> screenshotProviderParam,
           Provider<ChatHeadsManager> chatHeadsProviderParam,
           Provider<TaskConfig> surveyTaskProviderParam,
           Provider<FeedbackTask> feedbackTaskProviderParam,
           Provider<EndTaskInfoManager> taskFactoryProviderParam,
           Provider<TaskElapsedTimeManager> taskRunnerProviderParam,
           Provider<ClickStreamManager> permissionProviderParam,
           Provider<NavigationChronometer> notificationProviderParam,
           Provider<FacetimeManager> faceTimeProviderParam,
           Provider<VideoManager> sessionTimerProviderParam,
           Provider<PermissionHelper> clockProviderParam,
           Provider<TrackingData> trackingDataProviderParam) {
        // Arguments are forwarded untouched; their order must match the constructor declaration
        // for each type to reach its field.
        return new SecondaryCoordinatorInjector(
        		configProviderParam,
        		sessionProviderParam,
        		contextProviderParam,
        		interceptProviderParam,
                browserProviderParam,
                networkProviderParam, 
                browserViewProviderParam, 
                surveyProviderParam,
                projectProviderParam,
                profileProviderParam, 
                loggerProviderParam, 
                recorderProviderParam,
                deviceProviderParam,
                schedulerProviderParam,
                logWriterProviderParam,
                trackerProviderParam,
                taskQueueProviderParam,
                taskProviderParam,
                connectivityProviderParam,
                dateProviderParam,
                preferenceProviderParam,
                analyticsProviderParam,
                uploadProviderParam,
                uploadBarProviderParam,
                taskCoordinatorProviderParam,
                checklistProviderParam,
                screenshotProviderParam,
                chatHeadsProviderParam,
                surveyTaskProviderParam,
                feedbackTaskProviderParam,
                taskFactoryProviderParam,
                taskRunnerProviderParam,
                permissionProviderParam,
                notificationProviderParam,
                faceTimeProviderParam,
                sessionTimerProviderParam,
                clockProviderParam,
                trackingDataProviderParam);
    }

    /**
     * Overwrites every injected field each time it is called, even if the coordinator was already
     * filled, using values freshly read from the providers.
     */
    @Override
    public void injectMembers(SecondaryCoordinator coordinator) {
        // Rejects a null coordinator before reading any provider.
        if (coordinator == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
        	// No rollback if a get() throws partway: fields assigned above it stay updated and
        	// fields below it keep their previous values.
        	coordinator.studyConfig = studyConfigProvider.get();
        	coordinator.settings = settingsProvider.get();
        	coordinator.context = contextProvider.get();
        	coordinator.interceptManager = interceptManagerProvider.get();
        	// Stores a Providers.lazy wrapper around browserProvider instead of a browser
        	// instance; no get() on browserProvider happens during injection.
        	coordinator.browserPageProvider = Providers.lazy(browserProvider);
        	coordinator.systemInformationPacket = systemInformationPacketProvider.get();
        	// First of two reads of browserViewProvider; browser is filled from the second one
        	// further down.
        	coordinator.browserManager = browserViewProvider.get();
        	coordinator.trackingService = trackingServiceProvider.get();
        	// The RecordManager provider is handed over wrapped, like the browser provider, not
        	// read.
        	coordinator.recordManagerProvider = Providers.lazy(projectProvider);
        	// First read of profileProvider; cookieFilterRef later takes a second one.
        	coordinator.cookieFilter = profileProvider.get();
        	coordinator.deviceUtils = deviceUtilsProvider.get();
        	coordinator.urlBuilder = urlBuilderProvider.get();
        	coordinator.resourceManager= resourceManagerProvider.get();
        	coordinator.prefs = prefsProvider.get();
            coordinator.logger = logWriterProvider.get();
            coordinator.touchTracker = touchTrackerProvider.get();
            coordinator.finalizer = finalizerProvider.get();
            coordinator.activityListener = activityListenerProvider.get();
            coordinator.connectivityMonitor = connectivityMonitorProvider.get();
            coordinator.appInfo = appInfoProvider.get();
            coordinator.packetRatioTask = packetRatioTaskProvider.get();
            coordinator.sdkInfo = sdkInfoProvider.get();
            coordinator.uploadQueue= uploadQueueProvider.get();
            coordinator.uploadBar= uploadBarProvider.get();
            coordinator.appCloseDetector = appCloseDetectorProvider.get();
            coordinator.checklist = checklistProvider.get();
            // Separate get() from the one that filled browserManager. The two fields hold one
            // object only if the provider's binding returns a shared instance.
            coordinator.browser = browserViewProvider.get();
            coordinator.touchInterceptManager = touchInterceptManagerProvider.get();
            coordinator.chatHeads = chatHeadsProvider.get();
            coordinator.taskBar = taskBarProvider.get();
            // Second read of profileProvider. cookieFilterRef matches cookieFilter only when that
            // provider returns the same instance each time.
            coordinator.cookieFilterRef = profileProvider.get();
            coordinator.feedbackTask = feedbackTaskProvider.get();
            coordinator.endTaskInfoManager = endTaskInfoManagerProvider.get();
            coordinator.elapsedTimeManager = elapsedTimeManagerProvider.get();
            coordinator.clickStreamManager = clickStreamManagerProvider.get();
            coordinator.chronometer = chronometerProvider.get();
            coordinator.faceTimeManager = faceTimeManagerProvider.get();
            coordinator.videoManager = videoManagerProvider.get();
            coordinator.permissionHelper = permissionHelperProvider.get();
            // Final assignment. Any dependency added to the constructor needs its own line in this
            // block as well, because nothing else in this class reads the stored providers.
            coordinator.trackingData = trackingDataProvider.get();
        }
    }
}
