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
 * Fills the fields of a SecondaryCoordinator from 38 providers. The first 37 providers and their
 * assignments match MainCoordinatorInjector in type and order; only the last one, a TrackingData
 * provider, differs. Fields are written directly from this class, so they must stay at least
 * package-visible.
 */
public final class SecondaryCoordinatorInjector implements MembersInjector<SecondaryCoordinator> {
    private final Provider<InterceptJsonModel> studyConfigProvider;

    private final Provider<StudySettings> settingsProvider;

    private final Provider<Context> contextProvider;

    private final Provider<InterceptManager> interceptManagerProvider;

    private final Provider<WebBrowserWrapper> browserProvider;

    private final Provider<SystemInformationPacket> systemInformationPacketProvider;

    private final Provider<BrowserSession> browserViewProvider;

    private final Provider<TrackingManager> trackingServiceProvider;

    private final Provider<RecordManager> projectProvider;

    private final Provider<CookieFilter> profileProvider;

    private final Provider<DisplayUtils> deviceUtilsProvider;

    private final Provider<UrlGenerator> urlBuilderProvider;

    private final Provider<ResourceManager> resourceManagerProvider;

    private final Provider<StudyUtils> prefsProvider;

    private final Provider<SdkLogger> loggerProvider;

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

    private final Provider<TrackingData> trackingDataProvider;

    /**
     * All 38 parameters have distinct Provider types. An argument order that does not follow this
     * list is therefore a compile error at the caller, not a silent mix-up.
     */
    public SecondaryCoordinatorInjector(
            Provider<InterceptJsonModel> studyConfigProvider,
            Provider<StudySettings> settingsProvider,
            Provider<Context> contextProvider,
            Provider<InterceptManager> interceptManagerProvider,
            Provider<WebBrowserWrapper> browserProvider,
            Provider<SystemInformationPacket> systemInformationPacketProvider,
            Provider<BrowserSession> browserViewProvider,
            Provider<TrackingManager> trackingServiceProvider,
            Provider<RecordManager> projectProvider,
            Provider<CookieFilter> profileProvider, 
            Provider<DisplayUtils> deviceUtilsProvider, 
            Provider<UrlGenerator> urlBuilderProvider,
            Provider<ResourceManager> resourceManagerProvider,
            Provider<StudyUtils> prefsProvider,
            Provider<SdkLogger> loggerProvider, 
            Provider<GestureTracker> touchTrackerProvider,
            Provider<StudyStatusListener> finalizerProvider,
            Provider<ActivityTimelineTracker> activityListenerProvider,
            Provider<ConnectivityCoordinator> connectivityMonitorProvider,
            Provider<AppInfo> appInfoProvider,
            Provider<PacketRatioTask> packetRatioTaskProvider,
            Provider<TrackingParams> sdkInfoProvider,
            Provider<OperationQueue> uploadQueueProvider, 
            Provider<UploadProgressManager> uploadBarProvider,
            Provider<AppCloseDetector> appCloseDetectorProvider,
            Provider<CheckListManager> checklistProvider, 
            Provider<AutomaticTouchInterceptManager> touchInterceptManagerProvider,
            Provider<ChatHeadsManager> chatHeadsProvider, 
            Provider<TaskConfig> taskBarProvider, 
            Provider<FeedbackTask> feedbackTaskProvider,
            Provider<EndTaskInfoManager> endTaskInfoManagerProvider, 
            Provider<TaskElapsedTimeManager> elapsedTimeManagerProvider,
            Provider<ClickStreamManager> clickStreamManagerProvider, 
            Provider<NavigationChronometer> chronometerProvider,
            Provider<FacetimeManager> faceTimeManagerProvider, 
            Provider<VideoManager> videoManagerProvider, 
            Provider<PermissionHelper> permissionHelperProvider,
            Provider<TrackingData> trackingDataProvider) {
        super();
        // Assertions are only active when enabled for the runtime. With them off, a null provider
        // is kept and only fails later in injectMembers, when get() is called on it.
        assert studyConfigProvider != null;
        this.studyConfigProvider = studyConfigProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert interceptManagerProvider != null;
        this.interceptManagerProvider = interceptManagerProvider;
        assert browserProvider != null;
        this.browserProvider = browserProvider;
        assert systemInformationPacketProvider != null;
        this.systemInformationPacketProvider = systemInformationPacketProvider;
        assert browserViewProvider != null;
        this.browserViewProvider = browserViewProvider;
        assert trackingServiceProvider != null;
        this.trackingServiceProvider = trackingServiceProvider;
        assert projectProvider != null;
        this.projectProvider = projectProvider;
        assert profileProvider != null;
        this.profileProvider = profileProvider;
        assert deviceUtilsProvider != null;
        this.deviceUtilsProvider = deviceUtilsProvider;
        assert urlBuilderProvider != null;
        this.urlBuilderProvider = urlBuilderProvider;
        assert resourceManagerProvider != null;
        this.resourceManagerProvider = resourceManagerProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
        assert touchTrackerProvider != null;
        this.touchTrackerProvider = touchTrackerProvider;
        assert finalizerProvider != null;
        this.finalizerProvider = finalizerProvider;
        assert activityListenerProvider != null;
        this.activityListenerProvider = activityListenerProvider;
        assert connectivityMonitorProvider != null;
        this.connectivityMonitorProvider = connectivityMonitorProvider;
        assert appInfoProvider != null;
        this.appInfoProvider = appInfoProvider;
        assert packetRatioTaskProvider != null;
        this.packetRatioTaskProvider = packetRatioTaskProvider;
        assert sdkInfoProvider != null;
        this.sdkInfoProvider = sdkInfoProvider;
        assert uploadQueueProvider != null;
        this.uploadQueueProvider = uploadQueueProvider;
        assert uploadBarProvider != null;
        this.uploadBarProvider = uploadBarProvider;
        assert appCloseDetectorProvider != null;
        this.appCloseDetectorProvider = appCloseDetectorProvider;
        assert checklistProvider != null;
        this.checklistProvider = checklistProvider;
        assert touchInterceptManagerProvider != null;
        this.touchInterceptManagerProvider = touchInterceptManagerProvider;
        assert chatHeadsProvider != null;
        this.chatHeadsProvider = chatHeadsProvider;
        assert taskBarProvider != null;
        this.taskBarProvider = taskBarProvider;
        assert feedbackTaskProvider != null;
        this.feedbackTaskProvider = feedbackTaskProvider;
        assert endTaskInfoManagerProvider != null;
        this.endTaskInfoManagerProvider = endTaskInfoManagerProvider;
        assert elapsedTimeManagerProvider != null;
        this.elapsedTimeManagerProvider = elapsedTimeManagerProvider;
        assert clickStreamManagerProvider != null;
        this.clickStreamManagerProvider = clickStreamManagerProvider;
        assert chronometerProvider != null;
        this.chronometerProvider = chronometerProvider;
        assert faceTimeManagerProvider != null;
        this.faceTimeManagerProvider = faceTimeManagerProvider;
        assert videoManagerProvider != null;
        this.videoManagerProvider = videoManagerProvider;
        assert permissionHelperProvider != null;
        this.permissionHelperProvider = permissionHelperProvider;
        assert trackingDataProvider != null;
        this.trackingDataProvider = trackingDataProvider;
    }

    /**
     * Returns a fresh injector typed as MembersInjector<SecondaryCoordinator>. The arguments go to
     * the constructor unchanged and in the same order.
     */
    public static MembersInjector<SecondaryCoordinator> create(
            Provider<InterceptJsonModel> studyConfigProvider, 
            Provider<StudySettings> settingsProvider,
            Provider<Context> contextProvider, 
            Provider<InterceptManager> interceptManagerProvider,
            Provider<WebBrowserWrapper> browserProvider, 
            Provider<SystemInformationPacket> systemInformationPacketProvider,
            Provider<BrowserSession> browserViewProvider, 
            Provider<TrackingManager> trackingServiceProvider,
            Provider<RecordManager> projectProvider,
            Provider<CookieFilter> profileProvider,
            Provider<DisplayUtils> deviceUtilsProvider, 
            Provider<UrlGenerator> urlBuilderProvider,
            Provider<ResourceManager> resourceManagerProvider,
            Provider<StudyUtils> prefsProvider, 
            Provider<SdkLogger> loggerProvider, 
            Provider<GestureTracker> touchTrackerProvider, 
            Provider<StudyStatusListener> finalizerProvider, 
            Provider<ActivityTimelineTracker> activityListenerProvider,
            Provider<ConnectivityCoordinator> connectivityMonitorProvider, 
            Provider<AppInfo> appInfoProvider, 
            Provider<PacketRatioTask> packetRatioTaskProvider, 
            Provider<TrackingParams> sdkInfoProvider,
            Provider<OperationQueue> uploadQueueProvider, 
            Provider<UploadProgressManager> uploadBarProvider,
           Provider<AppCloseDetector> appCloseDetectorProvider, 
           Provider<CheckListManager> checklistProvider,
           Provider<AutomaticTouchInterceptManager> touchInterceptManagerProvider,
           Provider<ChatHeadsManager> chatHeadsProvider,
           Provider<TaskConfig> taskBarProvider,
           Provider<FeedbackTask> feedbackTaskProvider,
           Provider<EndTaskInfoManager> endTaskInfoManagerProvider,
           Provider<TaskElapsedTimeManager> elapsedTimeManagerProvider,
           Provider<ClickStreamManager> clickStreamManagerProvider,
           Provider<NavigationChronometer> chronometerProvider,
           Provider<FacetimeManager> faceTimeManagerProvider,
           Provider<VideoManager> videoManagerProvider,
           Provider<PermissionHelper> permissionHelperProvider,
           Provider<TrackingData> trackingDataProvider) {
        return new SecondaryCoordinatorInjector(
        		studyConfigProvider,
        		settingsProvider,
        		contextProvider,
        		interceptManagerProvider,
                browserProvider,
                systemInformationPacketProvider, 
                browserViewProvider, 
                trackingServiceProvider,
                projectProvider,
                profileProvider, 
                deviceUtilsProvider, 
                urlBuilderProvider,
                resourceManagerProvider,
                prefsProvider,
                loggerProvider,
                touchTrackerProvider,
                finalizerProvider,
                activityListenerProvider,
                connectivityMonitorProvider,
                appInfoProvider,
                packetRatioTaskProvider,
                sdkInfoProvider,
                uploadQueueProvider,
                uploadBarProvider,
                appCloseDetectorProvider,
                checklistProvider,
                touchInterceptManagerProvider,
                chatHeadsProvider,
                taskBarProvider,
                feedbackTaskProvider,
                endTaskInfoManagerProvider,
                elapsedTimeManagerProvider,
                clickStreamManagerProvider,
                chronometerProvider,
                faceTimeManagerProvider,
                videoManagerProvider,
                permissionHelperProvider,
                trackingDataProvider);
    }

    /**
     * Sets each injectable field of an existing SecondaryCoordinator. Providers are consulted on
     * every call, so repeated injection into one object may swap its references for new ones,
     * depending on each provider.
     */
    @Override
    public void injectMembers(SecondaryCoordinator coordinator) {
        // Null is rejected here before any get() call, so no provider runs for a missing target.
        if (coordinator == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
        	// Assignments happen in this fixed sequence. An exception from any get() stops
        	// injection and leaves the remaining fields unchanged.
        	coordinator.studyConfig = studyConfigProvider.get();
        	coordinator.settings = settingsProvider.get();
        	coordinator.context = contextProvider.get();
        	coordinator.interceptManager = interceptManagerProvider.get();
        	// browserManager and recordManager take Providers.lazy over their providers instead of
        	// a get() result. Injection therefore calls get() on neither browserProvider nor
        	// projectProvider.
        	coordinator.browserPageProvider = Providers.lazy(browserProvider);
        	coordinator.systemInformationPacket = systemInformationPacketProvider.get();
        	coordinator.browserManager = browserViewProvider.get();
        	coordinator.trackingService = trackingServiceProvider.get();
        	coordinator.recordManagerProvider = Providers.lazy(projectProvider);
        	coordinator.cookieFilter = profileProvider.get();
        	coordinator.deviceUtils = deviceUtilsProvider.get();
        	coordinator.urlBuilder = urlBuilderProvider.get();
        	coordinator.resourceManager= resourceManagerProvider.get();
        	coordinator.prefs = prefsProvider.get();
            coordinator.logger = loggerProvider.get();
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
            // Second call to browserViewProvider. session and browserSession share an object only
            // if the provider hands back the same one.
            coordinator.browser = browserViewProvider.get();
            coordinator.touchInterceptManager = touchInterceptManagerProvider.get();
            coordinator.chatHeads = chatHeadsProvider.get();
            coordinator.taskBar = taskBarProvider.get();
            // profileProvider is likewise called again for cookieFilterRef. It matches
            // cookieFilter only when the provider returns a shared CookieFilter.
            coordinator.cookieFilterRef = profileProvider.get();
            coordinator.feedbackTask = feedbackTaskProvider.get();
            coordinator.endTaskInfoManager = endTaskInfoManagerProvider.get();
            coordinator.elapsedTimeManager = elapsedTimeManagerProvider.get();
            coordinator.clickStreamManager = clickStreamManagerProvider.get();
            coordinator.chronometer = chronometerProvider.get();
            coordinator.faceTimeManager = faceTimeManagerProvider.get();
            coordinator.videoManager = videoManagerProvider.get();
            coordinator.permissionHelper = permissionHelperProvider.get();
            // taskBarInfo is the one field this injector sets that MainCoordinatorInjector does
            // not. It stands in for the five view and rule fields that the other injector sets
            // after the shared block.
            coordinator.trackingData = trackingDataProvider.get();
        }
    }
}
