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
    /**
     * Provider field names are no guide to what they supply; the generic type is. For example,
     * deviceProvider yields ResourceManager and sessionTimerProvider yields VideoManager. Keep the
     * field, parameter and assignment for each dependency matched by type.
     */
    private final Provider<InterceptJsonModel> configProvider;

    private final Provider<StudySettings> sessionProvider;

    private final Provider<Context> contextProvider;

    private final Provider<InterceptManager> interceptProvider;

    private final Provider<WebBrowserWrapper> browserProvider;

    private final Provider<SystemInformationPacket> networkProvider;

    private final Provider<BrowserSession> browserViewProvider;

    private final Provider<TrackingManager> surveyProvider;

    private final Provider<RecordManager> projectProvider;

    private final Provider<CookieFilter> profileProvider;

    private final Provider<DisplayUtils> loggerProvider;

    private final Provider<UrlGenerator> recorderProvider;

    private final Provider<ResourceManager> deviceProvider;

    private final Provider<StudyUtils> schedulerProvider;

    private final Provider<SdkLogger> logWriterProvider;

    private final Provider<GestureTracker> trackerProvider;

    private final Provider<StudyStatusListener> taskQueueProvider;

    private final Provider<ActivityTimelineTracker> taskProvider;

    private final Provider<ConnectivityCoordinator> connectivityProvider;

    private final Provider<AppInfo> dateProvider;

    private final Provider<PacketRatioTask> preferenceProvider;

    private final Provider<TrackingParams> analyticsProvider;

    private final Provider<OperationQueue> uploadProvider;

    private final Provider<UploadProgressManager> uploadBarProvider;

    private final Provider<AppCloseDetector> taskCoordinatorProvider;

    private final Provider<CheckListManager> checklistProvider;

    private final Provider<AutomaticTouchInterceptManager> screenshotProvider;

    private final Provider<ChatHeadsManager> chatHeadsProvider;

    private final Provider<TaskConfig> surveyTaskProvider;

    private final Provider<FeedbackTask> feedbackTaskProvider;

    private final Provider<EndTaskInfoManager> taskFactoryProvider;

    private final Provider<TaskElapsedTimeManager> taskRunnerProvider;

    private final Provider<ClickStreamManager> permissionProvider;

    private final Provider<NavigationChronometer> notificationProvider;

    private final Provider<FacetimeManager> faceTimeProvider;

    private final Provider<VideoManager> sessionTimerProvider;

    private final Provider<PermissionHelper> clockProvider;

    private final Provider<TrackingData> trackingDataProvider;

    /**
     * All 38 parameters have distinct Provider types. An argument order that does not follow this
     * list is therefore a compile error at the caller, not a silent mix-up.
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
        // Assertions are only active when enabled for the runtime. With them off, a null provider
        // is kept and only fails later in injectMembers, when get() is called on it.
        assert configProviderParam != null;
        this.configProvider = configProviderParam;
        assert sessionProviderParam != null;
        this.sessionProvider = sessionProviderParam;
        assert contextProviderParam != null;
        this.contextProvider = contextProviderParam;
        assert interceptProviderParam != null;
        this.interceptProvider = interceptProviderParam;
        assert browserProviderParam != null;
        this.browserProvider = browserProviderParam;
        assert networkProviderParam != null;
        this.networkProvider = networkProviderParam;
        assert browserViewProviderParam != null;
        this.browserViewProvider = browserViewProviderParam;
        assert surveyProviderParam != null;
        this.surveyProvider = surveyProviderParam;
        assert projectProviderParam != null;
        this.projectProvider = projectProviderParam;
        assert profileProviderParam != null;
        this.profileProvider = profileProviderParam;
        assert loggerProviderParam != null;
        this.loggerProvider = loggerProviderParam;
        assert recorderProviderParam != null;
        this.recorderProvider = recorderProviderParam;
        assert deviceProviderParam != null;
        this.deviceProvider = deviceProviderParam;
        assert schedulerProviderParam != null;
        this.schedulerProvider = schedulerProviderParam;
        assert logWriterProviderParam != null;
        this.logWriterProvider = logWriterProviderParam;
        assert trackerProviderParam != null;
        this.trackerProvider = trackerProviderParam;
        assert taskQueueProviderParam != null;
        this.taskQueueProvider = taskQueueProviderParam;
        assert taskProviderParam != null;
        this.taskProvider = taskProviderParam;
        assert connectivityProviderParam != null;
        this.connectivityProvider = connectivityProviderParam;
        assert dateProviderParam != null;
        this.dateProvider = dateProviderParam;
        assert preferenceProviderParam != null;
        this.preferenceProvider = preferenceProviderParam;
        assert analyticsProviderParam != null;
        this.analyticsProvider = analyticsProviderParam;
        assert uploadProviderParam != null;
        this.uploadProvider = uploadProviderParam;
        assert uploadBarProviderParam != null;
        this.uploadBarProvider = uploadBarProviderParam;
        assert taskCoordinatorProviderParam != null;
        this.taskCoordinatorProvider = taskCoordinatorProviderParam;
        assert checklistProviderParam != null;
        this.checklistProvider = checklistProviderParam;
        assert screenshotProviderParam != null;
        this.screenshotProvider = screenshotProviderParam;
        assert chatHeadsProviderParam != null;
        this.chatHeadsProvider = chatHeadsProviderParam;
        assert surveyTaskProviderParam != null;
        this.surveyTaskProvider = surveyTaskProviderParam;
        assert feedbackTaskProviderParam != null;
        this.feedbackTaskProvider = feedbackTaskProviderParam;
        assert taskFactoryProviderParam != null;
        this.taskFactoryProvider = taskFactoryProviderParam;
        assert taskRunnerProviderParam != null;
        this.taskRunnerProvider = taskRunnerProviderParam;
        assert permissionProviderParam != null;
        this.permissionProvider = permissionProviderParam;
        assert notificationProviderParam != null;
        this.notificationProvider = notificationProviderParam;
        assert faceTimeProviderParam != null;
        this.faceTimeProvider = faceTimeProviderParam;
        assert sessionTimerProviderParam != null;
        this.sessionTimerProvider = sessionTimerProviderParam;
        assert clockProviderParam != null;
        this.clockProvider = clockProviderParam;
        assert trackingDataProviderParam != null;
        this.trackingDataProvider = trackingDataProviderParam;
    }

    /**
     * Returns a fresh injector typed as MembersInjector<SecondaryCoordinator>. The arguments go to
     * the constructor unchanged and in the same order.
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
        	coordinator.studyConfig = configProvider.get();
        	coordinator.settings = sessionProvider.get();
        	coordinator.context = contextProvider.get();
        	coordinator.interceptManager = interceptProvider.get();
        	// browserManager and recordManager take Providers.lazy over their providers instead of
        	// a get() result. Injection therefore calls get() on neither browserProvider nor
        	// projectProvider.
        	coordinator.browserPageProvider = Providers.lazy(browserProvider);
        	coordinator.systemInformationPacket = networkProvider.get();
        	coordinator.browserManager = browserViewProvider.get();
        	coordinator.trackingService = surveyProvider.get();
        	coordinator.recordManagerProvider = Providers.lazy(projectProvider);
        	coordinator.cookieFilter = profileProvider.get();
        	coordinator.deviceUtils = loggerProvider.get();
        	coordinator.urlBuilder = recorderProvider.get();
        	coordinator.resourceManager= deviceProvider.get();
        	coordinator.prefs = schedulerProvider.get();
            coordinator.logger = logWriterProvider.get();
            coordinator.touchTracker = trackerProvider.get();
            coordinator.finalizer = taskQueueProvider.get();
            coordinator.activityListener = taskProvider.get();
            coordinator.connectivityMonitor = connectivityProvider.get();
            coordinator.appInfo = dateProvider.get();
            coordinator.packetRatioTask = preferenceProvider.get();
            coordinator.sdkInfo = analyticsProvider.get();
            coordinator.uploadQueue= uploadProvider.get();
            coordinator.uploadBar= uploadBarProvider.get();
            coordinator.appCloseDetector = taskCoordinatorProvider.get();
            coordinator.checklist = checklistProvider.get();
            // Second call to browserViewProvider. session and browserSession share an object only
            // if the provider hands back the same one.
            coordinator.browser = browserViewProvider.get();
            coordinator.touchInterceptManager = screenshotProvider.get();
            coordinator.chatHeads = chatHeadsProvider.get();
            coordinator.taskBar = surveyTaskProvider.get();
            // profileProvider is likewise called again for cookieFilterRef. It matches
            // cookieFilter only when the provider returns a shared CookieFilter.
            coordinator.cookieFilterRef = profileProvider.get();
            coordinator.feedbackTask = feedbackTaskProvider.get();
            coordinator.endTaskInfoManager = taskFactoryProvider.get();
            coordinator.elapsedTimeManager = taskRunnerProvider.get();
            coordinator.clickStreamManager = permissionProvider.get();
            coordinator.chronometer = notificationProvider.get();
            coordinator.faceTimeManager = faceTimeProvider.get();
            coordinator.videoManager = sessionTimerProvider.get();
            coordinator.permissionHelper = clockProvider.get();
            // taskBarInfo is the one field this injector sets that MainCoordinatorInjector does
            // not. It stands in for the five view and rule fields that the other injector sets
            // after the shared block.
            coordinator.trackingData = trackingDataProvider.get();
        }
    }
}
