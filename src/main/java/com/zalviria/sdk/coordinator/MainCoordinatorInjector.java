/*
 * Copies dependencies into a TaskBarManagedCoordinator by writing its fields directly from 42
 * providers. A caller builds the injector through create or the constructor, which store the
 * providers in one fixed order. The caller then calls injectMembers on each coordinator, which
 * reads every provider and assigns the result to the matching field. The browser and record
 * manager providers are handed over wrapped by Providers.lazy instead of being read. The
 * BrowserSession and CookieFilter providers are each read twice to fill two fields, so a call
 * makes 44 assignments in total. The providers are the only state kept, so one injector can serve
 * any number of coordinators.
 */
package com.zalviria.sdk.coordinator;

import android.content.Context;

import com.zalviria.sdk.ActivityTimelineTracker;
import com.zalviria.sdk.AutomaticTouchInterceptManager;
import com.zalviria.sdk.ClickStreamManager;
import com.zalviria.sdk.CookieFilter;
import com.zalviria.sdk.ExactRule;
import com.zalviria.sdk.GestureTracker;
import com.zalviria.sdk.InstanceRule;
import com.zalviria.sdk.InterceptJsonModel;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.NavigationChronometer;
import com.zalviria.sdk.NotContainsRule;
import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.PacketRatioTask;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.ResourceManager;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.SystemInformationPacket;
import com.zalviria.sdk.TrackingManager;
import com.zalviria.sdk.TrackingParams;
import com.zalviria.sdk.UrlBlockChecker;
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
 * Keeps no per-coordinator state: every call to injectMembers reads the providers again, so
 * whether two coordinators share an object is decided by each provider's binding, not by this
 * class. Because injectMembers assigns the coordinator's fields from outside that class, those
 * fields must stay non-private and non-final.
 */
public final class MainCoordinatorInjector implements MembersInjector<TaskBarManagedCoordinator> {
    /**
     * Each field is named after the coordinator field it fills; the constructor parameters are
     * not, so match a parameter to its field by type. When adding or moving a dependency, keep
     * the field, the constructor parameter and the assignment in injectMembers matched.
     */
    private final Provider<InterceptJsonModel> studyConfigProvider;

    private final Provider<StudySettings> settingsProvider;

    private final Provider<Context> contextProvider;

    private final Provider<InterceptManager> interceptManagerProvider;

    /**
     * Never read with get() in this class; injectMembers passes the provider itself to
     * Providers.lazy for the coordinator's browserPageProvider field.
     */
    private final Provider<WebBrowserWrapper> browserProvider;

    private final Provider<SystemInformationPacket> systemInformationPacketProvider;

    /**
     * Read twice per injection, once for browserManager and once for browser, so both fields come
     * from separate get() calls on this one provider.
     */
    private final Provider<BrowserSession> browserViewProvider;

    private final Provider<TrackingManager> trackingServiceProvider;

    /**
     * Handled like browserProvider: it is only wrapped by Providers.lazy and stored in
     * recordManagerProvider, with no get() call here.
     */
    private final Provider<RecordManager> projectProvider;

    /**
     * Feeds both cookieFilter and cookieFilterRef through two separate get() calls.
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
     * First of the five providers that only this injector holds: the view and URL-blocking
     * providers plus the three rule providers below.
     */
    private final Provider<CoordinatorView> coordinatorViewProvider;

    private final Provider<UrlBlockChecker> urlBlockCheckerProvider;

    private final Provider<ExactRule> exactRuleProvider;

    private final Provider<InstanceRule> instanceRuleProvider;

    private final Provider<NotContainsRule> notContainsRuleProvider;

    /**
     * Every parameter has a distinct Provider type argument, so passing arguments in the wrong
     * order fails to compile instead of wiring the wrong dependency. Adding a second parameter of
     * an already used type would lose that check and leave only the parameter position to tell
     * them apart.
     */
    public MainCoordinatorInjector(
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
            Provider<CoordinatorView> resultProviderParam, 
            Provider<UrlBlockChecker> cookieProviderParam, 
            Provider<ExactRule> errorProviderParam,
            Provider<InstanceRule> configLoaderProviderParam,
            Provider<NotContainsRule> resourceProviderParam) {
        super();
        // These checks run only when Java assertions are enabled. With them off, a null provider
        // is stored without complaint, and any provider read with get() then fails as a
        // NullPointerException inside injectMembers.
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
        assert resultProviderParam != null;
        this.coordinatorViewProvider = resultProviderParam;
        assert cookieProviderParam != null;
        this.urlBlockCheckerProvider = cookieProviderParam;
        assert errorProviderParam != null;
        this.exactRuleProvider = errorProviderParam;
        assert configLoaderProviderParam != null;
        this.instanceRuleProvider = configLoaderProviderParam;
        assert resourceProviderParam != null;
        this.notContainsRuleProvider = resourceProviderParam;
    }

    /**
     * Static factory with the same parameter list and order as the constructor. It returns the
     * MembersInjector interface type, so callers hold no reference to this concrete class.
     */
    public static MembersInjector<TaskBarManagedCoordinator> create(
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
            Provider<CoordinatorView> resultProviderParam,
            Provider<UrlBlockChecker> cookieProviderParam,
            Provider<ExactRule> errorProviderParam, 
            Provider<InstanceRule> configLoaderProviderParam,
            Provider<NotContainsRule> resourceProviderParam) {
        // Forwards each argument unchanged in declaration order; this list, the create signature
        // and the constructor signature must stay aligned for each type to reach its field.
        return new MainCoordinatorInjector(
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
                resultProviderParam,
                cookieProviderParam,
                errorProviderParam,
                configLoaderProviderParam,
                resourceProviderParam);
    }

    /**
     * Fills the given coordinator in one pass without checking whether fields are already set, so
     * calling it again on the same coordinator overwrites every injected field with newly read
     * values.
     */
    @Override
    public void injectMembers(TaskBarManagedCoordinator coordinator) {
        // A null coordinator is rejected before any provider's get() is called, and the exception
        // message names the cause.
        if (coordinator == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else
        {
        	// Assignments run top to bottom with no rollback. If one get() throws, the fields
        	// above it keep their new values and the fields below keep whatever they held before
        	// the call, leaving the coordinator partly injected.
        	coordinator.studyConfig = studyConfigProvider.get();
        	coordinator.settings = settingsProvider.get();
        	coordinator.context = contextProvider.get();
        	coordinator.interceptManager = interceptManagerProvider.get();
        	// The coordinator receives the browser provider wrapped by Providers.lazy rather than
        	// a browser instance. injectMembers never calls browserProvider.get(), so any such
        	// call is left to the wrapper and the coordinator code that uses it.
        	coordinator.browserPageProvider = Providers.lazy(browserProvider);
        	coordinator.systemInformationPacket = systemInformationPacketProvider.get();
        	// First of two reads of browserViewProvider; the second fills browser further down.
        	coordinator.browserManager = browserViewProvider.get();
        	coordinator.trackingService = trackingServiceProvider.get();
        	// Same lazy handover as browserPageProvider, here for the RecordManager provider.
        	coordinator.recordManagerProvider = Providers.lazy(projectProvider);
        	// First of two reads of profileProvider; cookieFilterRef below takes the second.
        	coordinator.cookieFilter = profileProvider.get();
        	coordinator.deviceUtils = deviceUtilsProvider.get();
        	coordinator.urlBuilder = urlBuilderProvider.get();
        	coordinator.resourceManager = resourceManagerProvider.get();
        	coordinator.prefs = prefsProvider.get();
            coordinator.logger = logWriterProvider.get();
            coordinator.touchTracker = touchTrackerProvider.get();
            coordinator.finalizer = finalizerProvider.get();
            coordinator.activityListener = activityListenerProvider.get();
            coordinator.connectivityMonitor = connectivityMonitorProvider.get();
            coordinator.appInfo = appInfoProvider.get();
            coordinator.packetRatioTask = packetRatioTaskProvider.get();
            coordinator.sdkInfo = sdkInfoProvider.get();
            coordinator.uploadQueue = uploadQueueProvider.get();
            coordinator.uploadBar = uploadBarProvider.get();
            coordinator.appCloseDetector = appCloseDetectorProvider.get();
            coordinator.checklist = checklistProvider.get();
            // Second get() on browserViewProvider. Whether browser and browserManager end up as
            // the same object depends on how that provider is bound, so coordinator code that
            // assumes they are identical relies on that binding.
            coordinator.browser = browserViewProvider.get();
            coordinator.touchInterceptManager = touchInterceptManagerProvider.get();
            coordinator.chatHeads = chatHeadsProvider.get();
            coordinator.taskBar = taskBarProvider.get();
            // Second get() on profileProvider. cookieFilter and cookieFilterRef are the same
            // object only if the provider hands back one shared instance.
            coordinator.cookieFilterRef = profileProvider.get();
            coordinator.feedbackTask = feedbackTaskProvider.get();
            coordinator.endTaskInfoManager = endTaskInfoManagerProvider.get();
            coordinator.elapsedTimeManager = elapsedTimeManagerProvider.get();
            coordinator.clickStreamManager = clickStreamManagerProvider.get();
            coordinator.chronometer = chronometerProvider.get();
            coordinator.faceTimeManager = faceTimeManagerProvider.get();
            coordinator.videoManager = videoManagerProvider.get();
            coordinator.permissionHelper = permissionHelperProvider.get();
            // This and the four assignments after it fill fields that SecondaryCoordinatorInjector
            // does not set.
            coordinator.coordinatorView = coordinatorViewProvider.get();
            coordinator.urlBlockChecker = urlBlockCheckerProvider.get();
            coordinator.exactRule = exactRuleProvider.get();
          coordinator.instanceRule = instanceRuleProvider.get();
          // Last assignment. A dependency added to the constructor also needs its own line in this
          // block, since nothing else in this class reads the stored providers.
          coordinator.notContainsRule = notContainsRuleProvider.get();
        }
    }
}
