/*
 * Assembles the SDK's object graph by hand and serves it through LogComponent. The constructor
 * runs initializeFirst and then initializeSecond, storing each dependency as a Provider or
 * MembersInjector field. A create call may only read fields already assigned, and two
 * DelegateProvider placeholders, for the logger and the video manager, let objects that need each
 * other be wired before either exists. Afterwards the public methods only read these fields:
 * inject methods fill in activities, the close-app receiver and the Coordinator, and getters hand
 * out StudyUtils, the logger, log upload tasks and the last injected Coordinator. The Builder
 * supplies the modules and requires only a ContextModule.
 */
package com.zalviria.sdk;

import android.content.Context;

import com.zalviria.sdk.browser.BrowserSession;
import com.zalviria.sdk.browser.InnerBrowserActivity;
import com.zalviria.sdk.browser.InnerBrowserActivityMembersInjector;
import com.zalviria.sdk.browser.PresenterMembersInjector;
import com.zalviria.sdk.browser.WebBrowserWrapper;
import com.zalviria.sdk.camera.VideoRecorder;
import com.zalviria.sdk.camera.VideoRecorderMembersInjector;
import com.zalviria.sdk.chatheads.ChatHeadsManager;
import com.zalviria.sdk.chatheads.ChatHeadsManagerMembersInjector;
import com.zalviria.sdk.chatheads.ChatHeadsViewFactory;
import com.zalviria.sdk.checklist.CheckListActivity;
import com.zalviria.sdk.checklist.CheckListActivityInjector;
import com.zalviria.sdk.checklist.CheckListManager;
import com.zalviria.sdk.checklist.CheckListManagerInjector;
import com.zalviria.sdk.checklist.media.CheckMedia;
import com.zalviria.sdk.checklist.media.CheckMediaMembersInjector;
import com.zalviria.sdk.checklist.ok.CheckOk;
import com.zalviria.sdk.checklist.ok.CheckOkMembersInjector;
import com.zalviria.sdk.checklist.permissions.CheckPermissions;
import com.zalviria.sdk.checklist.permissions.CheckPermissionsMembersInjector;
import com.zalviria.sdk.checklist.storage.CheckStorage;
import com.zalviria.sdk.checklist.storage.CheckStorageMembersInjector;
import com.zalviria.sdk.checklist.tutorial.CheckTutorial;
import com.zalviria.sdk.checklist.tutorial.CheckTutorialMembersInjector;
import com.zalviria.sdk.connectivity.ConnectivityCoordinator;
import com.zalviria.sdk.connectivity.ConnectivityCoordinatorFactory;
import com.zalviria.sdk.coordinator.AppCloseDetector;
import com.zalviria.sdk.coordinator.AppCloseDetectorFactory;
import com.zalviria.sdk.coordinator.CloseAppBroadcastReceiver;
import com.zalviria.sdk.coordinator.CloseAppBroadcastReceiverFactory;
import com.zalviria.sdk.coordinator.Coordinator;
import com.zalviria.sdk.coordinator.CoordinatorFactory;
import com.zalviria.sdk.coordinator.CoordinatorMembersInjector;
import com.zalviria.sdk.coordinator.CoordinatorView;
import com.zalviria.sdk.coordinator.ExitSurveyCoordinator;
import com.zalviria.sdk.coordinator.MainCoordinatorInjector;
import com.zalviria.sdk.coordinator.SecondaryCoordinator;
import com.zalviria.sdk.coordinator.SecondaryCoordinatorInjector;
import com.zalviria.sdk.coordinator.StudyCoordinator2;
import com.zalviria.sdk.coordinator.StudyMembersInjector;
import com.zalviria.sdk.coordinator.StudyStatusListener;
import com.zalviria.sdk.coordinator.TaskBarManagedCoordinator;
import com.zalviria.sdk.facetime.FacetimeManager;
import com.zalviria.sdk.facetime.FacetimeManagerMembersInjector;
import com.zalviria.sdk.facetime.FacetimeUploadTask;
import com.zalviria.sdk.facetime.FacetimeUploadTaskMembersInjector;
import com.zalviria.sdk.intercept.InterceptActivity;
import com.zalviria.sdk.intercept.InterceptActivityMembersInjector;
import com.zalviria.sdk.intercept.InterceptDialog;
import com.zalviria.sdk.intercept.InterceptDialogMembersInjector;
import com.zalviria.sdk.intercept.InterceptManager;
import com.zalviria.sdk.intercept.InterceptManagerMembersInjector;
import com.zalviria.sdk.intercept.InterceptState;
import com.zalviria.sdk.log.LogEntry;
import com.zalviria.sdk.log.LogEntryMembersInjector;
import com.zalviria.sdk.log.LogUploadTask;
import com.zalviria.sdk.log.LogUploadTaskMembersInjector;
import com.zalviria.sdk.log.Loggable;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.log.SdkLoggerMembersInjector;
import com.zalviria.sdk.task.EndTaskInfoManager;
import com.zalviria.sdk.task.EndTaskInfoManagerMembersInjector;
import com.zalviria.sdk.task.FeedbackTask;
import com.zalviria.sdk.task.TaskBarActivity;
import com.zalviria.sdk.task.TaskBarActivityMembersInjector;
import com.zalviria.sdk.task.TaskConfig;
import com.zalviria.sdk.task.TaskElapsedTimeManager;
import com.zalviria.sdk.task.TaskElapsedTimeManagerMembersInjector;
import com.zalviria.sdk.task.TooltipActivity;
import com.zalviria.sdk.task.TooltipActivityMembersInjector;
import com.zalviria.sdk.uploadbar.UploadBarActivity;
import com.zalviria.sdk.uploadbar.UploadBarActivityMembersInjector;
import com.zalviria.sdk.uploadbar.UploadProgressManager;
import com.zalviria.sdk.uploadbar.UploadProgressManagerMembersInjector;
import com.zalviria.sdk.utils.AlertDialogs;
import com.zalviria.sdk.utils.AlertDialogsMembersInjector;
import com.zalviria.sdk.utils.AppInfo;
import com.zalviria.sdk.utils.AppInfoMembersInjector;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DimensionConverterMembersInjector;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.DisplayUtilsMembersInjector;
import com.zalviria.sdk.utils.FragmentStateParser;
import com.zalviria.sdk.utils.PermissionHelper;
import com.zalviria.sdk.utils.PermissionsMembersInjector;
import com.zalviria.sdk.utils.StorageSpaceChecker;
import com.zalviria.sdk.utils.StorageSpaceCheckerInjector;
import com.zalviria.sdk.utils.StudyUtils;
import com.zalviria.sdk.utils.StudyUtilsInjector;
import com.zalviria.sdk.utils.TimedStringCache;

import java.util.List;

/**
 * Fields are written only during construction, apart from studyHolder, which inject(Coordinator)
 * sets. sdkLoggerProvider and videoManagerProvider are each written twice, first with a
 * placeholder and then with the real provider, so a provider that captured them between those
 * writes holds the placeholder. Fields mostly come in pairs: the ...Injector fills an instance's
 * members and is handed to the factory that builds the matching ...Provider. Whether a provider is
 * wrapped in Providers.scoped varies from pair to pair, so check the assignment, not the field
 * type.
 */
public final class SdkComponentImpl implements LogComponent {

    private MembersInjector<IpFilter> ipFilterInjector;
    private Provider<IpFilter> ipFilterProvider;
    private MembersInjector<DeviceAndOsFilter> deviceAndOsFilterInjector;
    private Provider<DeviceAndOsFilter> deviceAndOsFilterProvider;
    private MembersInjector<EnableFilter> enableFilterInjector;
    private Provider<EnableFilter> enableFilterProvider;
    private MembersInjector<ScreenFilter> screenFilterInjector;
    private Provider<ScreenFilter> screenFilterProvider;
    private MembersInjector<CookieFilter> cookieFilterInjector;
    private Provider<CookieFilter> cookieFilterProvider;
    /**
     * Assembled by PageListFactory from six filter providers: random, IP, device and OS, enable,
     * screen and cookie. None of the six filter providers is scoped. The cookie filter provider is
     * also handed separately to the intercept evaluator and to all four coordinator injectors.
     */
    private Provider<List<InterceptCheck>> interceptChecksProvider;
    private Provider<TimedStringCache> timedStringCacheProvider;
    private MembersInjector<InterceptJson> interceptJsonInjector;
    private Provider<InterceptJson> interceptJsonProvider;
    private MembersInjector<LogUploadTask> logUploadTaskInjector;
    private Provider<LogUploadTask> logUploadTaskProvider;
    private MembersInjector<ResourceManager> resourceManagerInjector;
    private Provider<ResourceManager> resourceManagerProvider;
    private Provider<InterceptState> interceptStateProvider;
    private MembersInjector<InterceptManager> interceptManagerInjector;
    private Provider<InterceptManager> interceptManagerProvider;
    private MembersInjector<AlertDialogs> alertDialogsInjector;
    private Provider<AlertDialogs> alertDialogsProvider;
    private MembersInjector<WebBrowserWrapper> webBrowserWrapperInjector;
    private Provider<WebBrowserWrapper> webBrowserWrapperProvider;
    private Provider<ClickStreamManager> clickStreamManagerProvider;
    private MembersInjector<TrackingManager> trackingManagerInjector;
    private Provider<TrackingData> trackingDataProvider;
    private Provider<TrackingManager> trackingManagerProvider;
    /**
     * Built by TouchListenersFactory from the tracking manager and the record manager, so both
     * must be assigned first; the gesture tracker injector is its only reader.
     */
    private Provider<List<TouchListener>> touchListenersProvider;
    private MembersInjector<GestureTracker> gestureTrackerInjector;
    private Provider<GestureTracker> gestureTrackerProvider;
    /**
     * Comes from the CallbackModule. SdkComponentFactory always wraps the caller's listener in
     * one; when build() creates a default CallbackModule instead, what this yields is up to that
     * module. Read by the four coordinator injectors and the inner browser activity injector.
     */
    private Provider<StudyStatusListener> studyStatusListenerProvider;
    private Provider<FragmentStateParser> fragmentStateParserProvider;
    private MembersInjector<ActivityTimelineTracker> activityTimelineTrackerInjector;
    private Provider<ActivityTimelineTracker> activityTimelineTrackerProvider;
    private MembersInjector<PacketRatioTask> packetRatioTaskInjector;
    private Provider<PacketRatioTask> packetRatioTaskProvider;
    private Provider<TrackingParams> trackingParamsProvider;
    private MembersInjector<UploadProgressManager> uploadProgressManagerInjector;
    private Provider<UploadProgressManager> uploadProgressManagerProvider;
    private MembersInjector<AppCloseDetector> appCloseDetectorInjector;
    private Provider<AppCloseDetector> appCloseDetectorProvider;
    private MembersInjector<DimensionConverter> dimensionConverterInjector;
    private Provider<DimensionConverter> dimensionConverterProvider;
    private MembersInjector<CheckOk> okCheckInjector;
    private Provider<CheckOk> okCheckProvider;
    private MembersInjector<PermissionHelper> permissionHelperInjector;
    private Provider<PermissionHelper> permissionHelperProvider;
    private MembersInjector<CheckPermissions> permissionsCheckInjector;
    private Provider<CheckPermissions> permissionsCheckProvider;
    private Provider<SystemInformationParams> systemInformationParamsProvider;
    /**
     * Made by LoggerFactory from the scoped logger; the upload task injector is its only reader.
     */
    private Provider<Loggable> loggableProvider;
    private MembersInjector<UploadTask> uploadTaskInjector;
    private Provider<UploadTask> uploadTaskProvider;
    private MembersInjector<ReplaySender> replaySenderInjector;
    private Provider<ReplaySender> replaySenderProvider;
    private MembersInjector<RequestBatch> requestBatchInjector;
    private Provider<RequestBatch> requestBatchProvider;
    private MembersInjector<SessionReplayCapture> sessionReplayCaptureInjector;
    private Provider<SessionReplayCapture> sessionReplayCaptureProvider;
    private MembersInjector<VideoManager> videoManagerInjector;
    private Provider<VideoManager> videoManagerProvider;
    private MembersInjector<RecordManager> recordManagerInjector;
    private Provider<RecordManager> recordManagerProvider;
    private MembersInjector<ConnectivityCoordinator> connectivityCoordinatorInjector;
    private Provider<ConnectivityCoordinator> connectivityCoordinatorProvider;
    private MembersInjector<SystemInformationPacket> systemInformationPacketInjector;
    private Provider<SystemInformationPacket> systemInformationPacketProvider;
    private Provider<BrowserSession> browserSessionProvider;
    private MembersInjector<EndTaskInfoManager> endTaskInfoManagerInjector;
    private Provider<EndTaskInfoManager> endTaskInfoManagerProvider;
    private MembersInjector<TrackingPacket> trackingPacketInjector;
    private Provider<TrackingPacket> trackingPacketProvider;
    private MembersInjector<ClickStreamPostOperation> clickStreamPostOperationInjector;
    private Provider<ClickStreamPostOperation> clickStreamPostOperationProvider;
    private MembersInjector<ClickStreamManager> clickStreamManagerInjector;
    private Provider<BufferedQueue> bufferedQueueProvider;
    private MembersInjector<FacetimeUploadTask> facetimeUploadTaskInjector;
    private Provider<FacetimeUploadTask> facetimeUploadTaskProvider;
    private MembersInjector<VideoRecorder> videoRecorderInjector;
    private Provider<VideoRecorder> videoRecorderProvider;
    private MembersInjector<FacetimeManager> facetimeManagerInjector;
    private Provider<FacetimeManager> facetimeManagerProvider;
    private MembersInjector<SecondaryCoordinator> secondaryCoordinatorInjector;
    private Provider<SecondaryCoordinator> secondaryCoordinatorProvider;
    /**
     * Built by NavigationChronometerFactory on the task elapsed time module with no injector, and
     * read only by the TaskBarManagedCoordinator injector.
     */
    private Provider<CoordinatorView> coordinatorViewProvider;
    private MembersInjector<UrlBlockChecker> urlBlockCheckerInjector;
    private Provider<UrlBlockChecker> urlBlockCheckerProvider;
    private MembersInjector<InterceptQuestionnaireJsonParser> interceptQuestionnaireJsonParserInjector;
    private Provider<InterceptQuestionnaireJsonParser> interceptQuestionnaireJsonParserProvider;
    private MembersInjector<ExactRule> exactRuleCheckerInjector;
    private Provider<ExactRule> exactRuleCheckerProvider;
    private MembersInjector<InterceptValidationUrlJsonParser> interceptValidationUrlJsonParserInjector;
    private Provider<InterceptValidationUrlJsonParser> interceptValidationUrlJsonParserProvider;
    private MembersInjector<InstanceRule> instanceRuleCheckerInjector;
    private Provider<InstanceRule> instanceRuleCheckerProvider;
    private MembersInjector<QuestionnaireUrlConditionsJsonParser> questionnaireUrlConditionsJsonParserInjector;
    private Provider<QuestionnaireUrlConditionsJsonParser> questionnaireUrlConditionsJsonParserProvider;
    private MembersInjector<NotContainsRule> notContainsRuleCheckerInjector;
    private Provider<NotContainsRule> notContainsRuleCheckerProvider;
    private MembersInjector<TaskBarManagedCoordinator> taskBarManagedCoordinatorInjector;
    private Provider<TaskBarManagedCoordinator> taskBarManagedCoordinatorProvider;
    private MembersInjector<ExitSurveyCoordinator> exitSurveyCoordinatorInjector;
    private MembersInjector<CheckTutorial> tutorialCheckInjector;
    private Provider<CheckTutorial> tutorialCheckProvider;
    private MembersInjector<CheckMedia> mediaCheckInjector;
    private Provider<CheckMedia> mediaCheckProvider;
    private MembersInjector<CheckStorage> storageCheckInjector;
    private Provider<CheckStorage> storageCheckProvider;
    private MembersInjector<CheckListManager> checkListManagerInjector;
    private Provider<CheckListManager> checkListManagerProvider;
    /**
     * Not the same as studySettingsProvider. That one is typed StudySettings and built by
     * SurveySettingsFactory on the study module; this one is typed SurveySettings and built by
     * ViewCacheFactory on the view module.
     */
    private Provider<SurveySettings> surveySettingsProvider;
    private MembersInjector<ExitNotifier> exitNotifierInjector;
    private Provider<ExitNotifier> exitNotifierProvider;
    private MembersInjector<AutomaticTouchInterceptManager> automaticTouchInterceptManagerInjector;
    private Provider<AutomaticTouchInterceptManager> automaticTouchInterceptManagerProvider;
    private MembersInjector<InterceptDialog> interceptDialogInjector;
    private Provider<InterceptDialog> interceptDialogProvider;
    private MembersInjector<StudyCoordinator2> studyCoordinator2Injector;
    private Provider<StudyCoordinator2> studyCoordinator2Provider;
    private Provider<ChatHeadsViewFactory> chatHeadsViewFactoryProvider;
    private MembersInjector<ChatHeadsManager> chatHeadsManagerInjector;
    private Provider<ChatHeadsManager> chatHeadsManagerProvider;
    private Provider<TaskConfig> taskConfigProvider;
    private Provider<FeedbackTask> feedbackTaskProvider;
    private MembersInjector<TaskElapsedTimeManager> taskElapsedTimeManagerInjector;
    private Provider<TaskElapsedTimeManager> taskElapsedTimeManagerProvider;
    private MembersInjector<NavigationChronometer> navigationChronometerInjector;
    private Provider<NavigationChronometer> navigationChronometerProvider;
    private Provider<StudySettings> studySettingsProvider;
    private Provider<ExitSurveyCoordinator> exitSurveyCoordinatorProvider;
    private MembersInjector<Coordinator> coordinatorInjector;
    private MembersInjector<InterceptActivity> interceptActivityInjector;
    private MembersInjector<InnerBrowserActivity> innerBrowserActivityInjector;
    private MembersInjector<TaskBarActivity> taskBarActivityInjector;
    private MembersInjector<TooltipActivity> tooltipActivityInjector;
    /**
     * Built by ScreenControllerFactory from the view module and the StudyCoordinator2 provider;
     * only the close-app receiver injector reads it.
     */
    private Provider<CompletionListener> completionListenerProvider;
    private MembersInjector<CloseAppBroadcastReceiver> closeAppBroadcastReceiverInjector;
    private MembersInjector<UploadBarActivity> uploadBarActivityInjector;
    private MembersInjector<CheckListActivity> checkListActivityInjector;
    private MembersInjector<OperationQueue> operationQueueInjector;
    private Provider<OperationQueue> operationQueueProvider;
    private Provider<InterceptJsonModel> interceptJsonModelProvider;
    private MembersInjector<StudyUtils> studyUtilsInjector;
    private Provider<StudyUtils> studyUtilsProvider;
    /**
     * Not scoped. Built straight from the ContextModule, the one module build() will not default.
     * Passed to many injectors, and directly to several factories, such as those for display
     * utils, storage checking and dimension conversion.
     */
    private Provider<Context> contextProvider;
    private MembersInjector<AppInfo> appInfoInjector;
    private Provider<AppInfo> appInfoProvider;
    private MembersInjector<LogEntry> logEntryInjector;
    private Provider<LogEntry> logEntryProvider;
    private MembersInjector<SdkLogger> sdkLoggerInjector;
    private Provider<SdkLogger> sdkLoggerProvider;
    private MembersInjector<DatacenterManager> datacenterManagerInjector;
    private Provider<DatacenterManager> datacenterManagerProvider;
    private MembersInjector<UrlGenerator> urlGeneratorInjector;
    private Provider<UrlGenerator> urlGeneratorProvider;
    private MembersInjector<DisplayUtils> displayUtilsInjector;
    private Provider<DisplayUtils> displayUtilsProvider;
    private MembersInjector<StorageSpaceChecker> storageSpaceCheckerInjector;
    private Provider<StorageSpaceChecker> storageSpaceCheckerProvider;
    private MembersInjector<RandomFilter> randomFilterInjector;
    private Provider<RandomFilter> randomFilterProvider;
    /**
     * Scoped HTTP client read by the IP filter, the intercept evaluator, the resource manager and
     * the upload, packet and post operations.
     */
    private Provider<HttpClient> httpClientProvider;
    /**
     * Null until inject(Coordinator) runs; after that, the most recently injected coordinator.
     */
    private Coordinator studyHolder;

    /**
     * Private: only Builder.build() calls this, passing itself, so the assert cannot fail from the
     * shown caller. It also runs only when Java assertions are enabled. The two initialize calls
     * must keep this order, because the second reads fields the first assigns, for example
     * permissionHelperInjector.
     */
    private SdkComponentImpl(Builder builder) {
        assert builder != null;
        initializeFirst(builder);
        initializeSecond(builder);
    }

    private void initializeFirst(Builder builder) {
        // The first two providers need no member injection, hence MembersInjectors.noOp().
        // studySettingsProvider is read by many later injectors, from the operation queue and
        // alert dialogs through the checks, coordinators and activities.
        this.bufferedQueueProvider = Providers.scoped(RequestQueueFactory.create(builder.logModule, MembersInjectors.noOp()));
        this.studySettingsProvider = Providers.scoped(SurveySettingsFactory.create(builder.studyModule, MembersInjectors.noOp()));
        // Placeholder for the logger. The operation queue and StudyUtils injectors are created
        // before the logger and need a logger provider, while the logger's own injector needs the
        // operation queue. Until setDelegate below runs, the placeholder has no target, so no
        // get() may go through it before then.
        this.sdkLoggerProvider = new DelegateProvider<>();
        this.operationQueueInjector = OperationQueueMembersInjector.create(this.sdkLoggerProvider, this.studySettingsProvider);
        // Scoped. Its injector holds the logger placeholder, not the final logger provider. It is
        // passed to the logger injector, the upload and post operations, and the coordinators.
        this.operationQueueProvider = Providers.scoped(WorkerFactory.create(builder.queueModule, this.operationQueueInjector));
        // Scoped intercept JSON model from the settings module. Every filter, the log entries, the
        // intercept evaluator, the connectivity coordinator and all coordinator injectors read it.
        this.interceptJsonModelProvider = Providers.scoped(InterceptJsonModelProvider.create(builder.settingsModule));
        this.studyUtilsInjector = StudyUtilsInjector.create(this.sdkLoggerProvider);
        // StudyUtils, which getSettings returns, is built here from the app module. Because its
        // injector got the placeholder, it reaches the logger only after the delegate is set.
        this.studyUtilsProvider = Providers.scoped(StudyRecorderProvider.create(builder.appModule, this.studyUtilsInjector));
        // The ContextModule here is never null: build() throws before construction if it was not
        // set.
        this.contextProvider = ContextFactory.create(builder.contextModule);
        this.appInfoInjector = AppInfoMembersInjector.create(this.contextProvider);
        this.appInfoProvider = Providers.scoped(HelperProvider.create(builder.appModule, this.appInfoInjector));
        this.logEntryInjector = LogEntryMembersInjector.create(this.interceptJsonModelProvider, this.studyUtilsProvider, this.appInfoProvider);
        // Log entries are filled from the intercept model, StudyUtils and app info. The provider
        // is not scoped, so each get() goes through LogFormatterFactory, and what it returns is
        // decided there.
        this.logEntryProvider = LogFormatterFactory.create(builder.logModule, this.logEntryInjector);
        // The logger injector takes the buffered queue, the operation queue and the log entry
        // provider. The operation queue was already given the logger placeholder, which is the
        // cycle closed just below.
        this.sdkLoggerInjector = SdkLoggerMembersInjector.create(this.bufferedQueueProvider, this.operationQueueProvider, this.logEntryProvider);
        // The logger depends on providers that already hold the logger, so a delegate closes the cycle.
        DelegateProvider<SdkLogger> sdkLoggerDelegate = (DelegateProvider) this.sdkLoggerProvider;
        // The cast on the line above must run before this assignment, while the field still holds
        // the DelegateProvider. After this line, the field holds whatever Providers.scoped
        // returns.
        this.sdkLoggerProvider = Providers.scoped(LogWriterFactory.create(builder.logModule, this.sdkLoggerInjector));
        // Points the placeholder at the scoped logger. The operation queue and StudyUtils
        // injectors, which captured the placeholder, now forward to it, while every create call
        // from here on receives the scoped provider itself.
        sdkLoggerDelegate.setDelegate(this.sdkLoggerProvider);
        this.datacenterManagerInjector = DatacenterManagerInjector.create(this.sdkLoggerProvider);
        // Not scoped. It reaches the rest of the graph only through the URL generator's injector,
        // and the URL generator is scoped.
        this.datacenterManagerProvider = SettingsProvider.create(builder.appModule, this.datacenterManagerInjector);
        this.urlGeneratorInjector = UrlGeneratorInjector.create(this.datacenterManagerProvider);
        // The scoped URL generator feeds the IP filter, intercept evaluator, log upload, record
        // manager, system information, tracking packets, click stream manager, the four
        // coordinator injectors and the Coordinator injector.
        this.urlGeneratorProvider = Providers.scoped(StudyStoreProvider.create(builder.appModule, this.urlGeneratorInjector));
        this.displayUtilsInjector = DisplayUtilsMembersInjector.create(this.contextProvider);
        // Display utils get the context twice, once through the injector and once in
        // DeviceInfoProvider.create. They must exist before the device and OS filter and the
        // screen filter below.
        this.displayUtilsProvider = Providers.scoped(DeviceInfoProvider.create(builder.appModule, this.displayUtilsInjector, this.contextProvider));
        this.storageSpaceCheckerInjector = StorageSpaceCheckerInjector.create(this.contextProvider);
        this.storageSpaceCheckerProvider = Providers.scoped(ConnectivityProvider.create(builder.appModule, this.storageSpaceCheckerInjector, this.contextProvider));
        this.randomFilterInjector = RandomFilterMembersInjector.create(this.interceptJsonModelProvider);
        // First of the six filters. It reads only the intercept model and, like the other five, is
        // built from the page module.
        this.randomFilterProvider = RandomFilterFactory.create(builder.pageModule, this.randomFilterInjector);
        // Assigned only now, after the random filter, which does not take it, and before the IP
        // filter, its first reader. A create call that took this field earlier would have received
        // null.
        this.httpClientProvider = Providers.scoped(AnalyticsFactory.create(builder.queueModule, MembersInjectors.noOp()));
        // The IP filter is the only filter that takes the URL generator and the HTTP client.
        this.ipFilterInjector = IpFilterMembersInjector.create(this.interceptJsonModelProvider, this.urlGeneratorProvider, this.httpClientProvider, this.sdkLoggerProvider);
        this.ipFilterProvider = IpFilterFactory.create(builder.pageModule, this.ipFilterInjector);
        this.deviceAndOsFilterInjector = DeviceAndOsFilterMembersInjector.create(this.contextProvider, this.interceptJsonModelProvider, this.displayUtilsProvider, this.sdkLoggerProvider);
        this.deviceAndOsFilterProvider = DeviceAndOsFilterFactory.create(builder.pageModule, this.deviceAndOsFilterInjector);
        this.enableFilterInjector = EnableFilterMembersInjector.create(this.interceptJsonModelProvider, this.sdkLoggerProvider);
        this.enableFilterProvider = EnableFilterFactory.create(builder.pageModule, this.enableFilterInjector);
        this.screenFilterInjector = ScreenFilterMembersInjector.create(this.contextProvider, this.interceptJsonModelProvider, this.displayUtilsProvider, this.sdkLoggerProvider);
        this.screenFilterProvider = ScreenFilterFactory.create(builder.pageModule, this.screenFilterInjector);
        // The cookie filter alone among the filters reads StudyUtils.
        this.cookieFilterInjector = CookieFilterMembersInjector.create(this.contextProvider, this.interceptJsonModelProvider, this.studyUtilsProvider, this.sdkLoggerProvider);
        this.cookieFilterProvider = CookieFilterFactory.create(builder.pageModule, this.cookieFilterInjector);
        // The switches SdkComponentFactory sets on the PageModule reach this factory, and every
        // filter factory above, through builder.pageModule; how they change the list is decided in
        // those factories.
        this.interceptChecksProvider = PageListFactory.create(builder.pageModule, this.randomFilterProvider, this.ipFilterProvider, this.deviceAndOsFilterProvider, this.enableFilterProvider, this.screenFilterProvider, this.cookieFilterProvider);
        // The scoped cache from ResourceUrlFactory is read by the intercept evaluator, resource
        // manager, StudyCoordinator2, the exit survey coordinator, the Coordinator and the
        // close-app receiver, so it must be assigned before all of them.
        this.timedStringCacheProvider = Providers.scoped(ResourceUrlFactory.create(builder.appModule));
        // Receives the checks list and the cookie filter separately, along with the HTTP client
        // and resource URL. The scoped evaluator later reaches the ExitSurveyCoordinator and Coordinator
        // injectors.
        this.interceptJsonInjector = InterceptEvaluatorMembersInjector.create(this.urlGeneratorProvider, this.displayUtilsProvider, this.interceptJsonModelProvider, this.studyUtilsProvider, this.interceptChecksProvider, this.cookieFilterProvider, this.sdkLoggerProvider, this.httpClientProvider, this.timedStringCacheProvider);
        // Built from the settings module, the same module as the intercept JSON model it reads.
        this.interceptJsonProvider = Providers.scoped(InterceptEvaluatorFactory.create(builder.settingsModule, this.interceptJsonInjector));
        this.logUploadTaskInjector = LogUploadTaskMembersInjector.create(this.urlGeneratorProvider, this.sdkLoggerProvider, this.httpClientProvider, this.operationQueueProvider);
        // Not scoped; getEventLogEntry is its only reader.
        this.logUploadTaskProvider = LogSinkFactory.create(builder.logModule, this.logUploadTaskInjector);
        this.resourceManagerInjector = ResourceManagerMembersInjector.create(this.studySettingsProvider, this.httpClientProvider, this.sdkLoggerProvider, this.timedStringCacheProvider);
        // Scoped resource manager from the study module, passed to all four coordinator injectors.
        this.resourceManagerProvider = Providers.scoped(StudyDownloaderFactory.create(builder.studyModule, this.resourceManagerInjector));
        // Scoped state shared by the InterceptManager injector and the InterceptActivity injector.
        this.interceptStateProvider = Providers.scoped(RequestInterceptorFactory.create(builder.interceptModule));
        this.interceptManagerInjector = InterceptManagerMembersInjector.create(this.interceptStateProvider, this.contextProvider, this.sdkLoggerProvider);
        // Scoped. Read by the four coordinator injectors and the Coordinator injector, while the
        // intercept activity injector gets only the state.
        this.interceptManagerProvider = Providers.scoped(ResponseInterceptorFactory.create(builder.interceptModule, this.interceptManagerInjector));
        this.alertDialogsInjector = AlertDialogsMembersInjector.create(this.studySettingsProvider);
        // Scoped alert dialogs from AnalyticsProvider on the app module; the web browser wrapper,
        // inner browser activity and task bar activity injectors read them.
        this.alertDialogsProvider = Providers.scoped(AnalyticsProvider.create(builder.appModule, this.alertDialogsInjector));
        this.webBrowserWrapperInjector = PresenterMembersInjector.create(this.sdkLoggerProvider, this.studySettingsProvider, this.alertDialogsProvider);
        // The wrapper's injector comes from PresenterMembersInjector, and BrowserViewFactory also
        // receives the context provider directly. The wrapper goes to the coordinators, the inner
        // browser activity and the tooltip activity.
        this.webBrowserWrapperProvider = Providers.scoped(BrowserViewFactory.create(builder.browserModule, this.contextProvider, this.webBrowserWrapperInjector));
        this.systemInformationParamsProvider = Providers.scoped(SystemInformationParamsFactory.create(builder.systemInformationModule, MembersInjectors.noOp()));
        // Created after the logger is final, so it wraps the scoped provider rather than the
        // placeholder.
        this.loggableProvider = LoggerFactory.create(builder.logModule, this.sdkLoggerProvider);
        this.uploadTaskInjector = UploadTaskMembersInjector.create(this.httpClientProvider, this.loggableProvider, this.operationQueueProvider);
        // Not scoped; the replay sender injector is its only reader.
        this.uploadTaskProvider = SessionTrackerFactory.create(builder.dataModule, this.uploadTaskInjector);
        // Placeholder for the video manager. The replay sender, request batch and session replay
        // capture injectors below each need it, and the video manager's injector needs all three
        // of their providers. So the placeholder must exist before those three injectors are made.
        this.videoManagerProvider = new DelegateProvider<>();
        this.replaySenderInjector = ReplaySenderMembersInjector.create(this.sdkLoggerProvider, this.videoManagerProvider, this.uploadTaskProvider, this.operationQueueProvider);
        this.replaySenderProvider = TimerFactory.create(builder.dataModule, this.replaySenderInjector);
        this.requestBatchInjector = RequestBatchMembersInjector.create(this.videoManagerProvider);
        this.requestBatchProvider = ImageLoaderFactory.create(builder.dataModule, this.requestBatchInjector);
        this.sessionReplayCaptureInjector = SessionReplayCaptureMembersInjector.create(this.sdkLoggerProvider, this.videoManagerProvider);
        this.sessionReplayCaptureProvider = StorageFactory.create(builder.dataModule, this.sessionReplayCaptureInjector);
        // Takes the three providers just built, which already hold the placeholder; setDelegate
        // below closes the loop.
        this.videoManagerInjector = VideoManagerMembersInjector.create(this.replaySenderProvider, this.requestBatchProvider, this.sessionReplayCaptureProvider, this.sdkLoggerProvider);
        // The video manager is needed by its own dependencies, so a delegate closes the cycle.
        DelegateProvider<VideoManager> videoManagerDelegate = (DelegateProvider) this.videoManagerProvider;
        // Same pattern as the logger: the cast above needs the field to still hold the
        // placeholder. From here on the field holds the scoped provider. Resource manager, video
        // recorder, facetime manager and SecondaryCoordinator receive this provider, and so does the
        // TaskBarManagedCoordinator injector.
        this.videoManagerProvider = Providers.scoped(NetworkClientFactory.create(builder.dataModule, this.videoManagerInjector));
        // After this call, the three injectors above forward through the placeholder to the scoped
        // video manager.
        videoManagerDelegate.setDelegate(this.videoManagerProvider);
        this.recordManagerInjector = RecordManagerMembersInjector.create(this.videoManagerProvider, this.displayUtilsProvider, this.sdkLoggerProvider, this.contextProvider, this.urlGeneratorProvider);
        // The scoped record manager is read widely: touch listeners, connectivity coordinator,
        // chat heads, all four coordinator injectors, the Coordinator injector, and the intercept,
        // inner browser, task bar and tooltip activity injectors.
        this.recordManagerProvider = Providers.scoped(ConfigFactory.create(builder.dataModule, this.recordManagerInjector));
        this.connectivityCoordinatorInjector = ConnectivityCoordinatorFactory.create(this.contextProvider, this.studySettingsProvider, this.interceptJsonModelProvider, this.sdkLoggerProvider, this.operationQueueProvider, this.recordManagerProvider);
        // The connectivity injector takes the record manager, so it must follow it. The system
        // information packet, tutorial check, four coordinator injectors and two activity
        // injectors read this provider.
        this.connectivityCoordinatorProvider = Providers.scoped(ConnectivityCoordinatorProviderFactory.create(builder.connectivityModule, this.connectivityCoordinatorInjector));
        this.systemInformationPacketInjector = SystemInformationPacketFactory.create(this.systemInformationParamsProvider, this.displayUtilsProvider, this.appInfoProvider, this.connectivityCoordinatorProvider, this.urlGeneratorProvider, this.httpClientProvider, this.sdkLoggerProvider, this.operationQueueProvider);
        // Needs the connectivity coordinator, so it comes after it. Scoped, and passed to all four
        // coordinator injectors.
        this.systemInformationPacketProvider = Providers.scoped(SystemInformationPacketProviderFactory.create(builder.systemInformationModule, this.systemInformationPacketInjector));
        // Scoped browser session with no injector, read by the coordinators and the inner browser
        // activity injector.
        this.browserSessionProvider = Providers.scoped(BrowserHelperFactory.create(builder.browserModule));
        this.endTaskInfoManagerInjector = EndTaskInfoManagerMembersInjector.create(this.sdkLoggerProvider);
        // Built from the coordinator module, so the coordinator name or default choice made in
        // SdkComponentFactory reaches this factory too; how it is used is up to the factory. Read
        // by the tracking manager, the activity timeline tracker, and the secondary and task bar
        // coordinators.
        this.endTaskInfoManagerProvider = Providers.scoped(EndTaskInfoManagerFactory.create(builder.coordinatorModule, this.endTaskInfoManagerInjector));
        this.trackingPacketInjector = TrackingPacketInjector.create(this.urlGeneratorProvider, this.httpClientProvider, this.operationQueueProvider, this.sdkLoggerProvider);
        // Not scoped; the tracking manager injector is its only reader.
        this.trackingPacketProvider = TrackingPacketFactory.create(builder.trackingModule, this.trackingPacketInjector);
        this.clickStreamPostOperationInjector = ClickStreamPostOperationFactory.create(this.httpClientProvider, this.sdkLoggerProvider, this.operationQueueProvider);
        // The post operation provider is not scoped and is read only by the click stream manager
        // injector, which must come after it.
        this.clickStreamPostOperationProvider = ClickStreamSenderFactory.create(builder.clickStreamModule, this.clickStreamPostOperationInjector);
        this.clickStreamManagerInjector = ClickStreamManagerFactory.create(this.urlGeneratorProvider, this.clickStreamPostOperationProvider, this.sdkLoggerProvider, this.operationQueueProvider);
        // The scoped click stream manager goes to the tracking manager, StudyCoordinator2, and the
        // secondary and task bar coordinators. It must be assigned before the tracking manager
        // injector on the next line.
        this.clickStreamManagerProvider = Providers.scoped(ClickStreamRecorderFactory.create(builder.clickStreamModule, this.clickStreamManagerInjector));
        this.trackingManagerInjector = TrackingManagerInjector.create(this.contextProvider, this.studyUtilsProvider, this.endTaskInfoManagerProvider, this.trackingPacketProvider, this.sdkLoggerProvider, this.clickStreamManagerProvider);
        this.trackingDataProvider = Providers.scoped(TrackingDataFactory.create(builder.trackingModule, MembersInjectors.noOp()));
        // TrackingManagerFactory takes the tracking data and display utils besides the injector.
        // So tracking data is assigned one line earlier, even though the injector above does not
        // read it.
        this.trackingManagerProvider = Providers.scoped(TrackingManagerFactory.create(builder.trackingModule, this.trackingManagerInjector, this.trackingDataProvider, this.displayUtilsProvider));
        this.touchListenersProvider = TouchListenersFactory.create(builder.trackingModule, this.trackingManagerProvider, this.recordManagerProvider);
        this.gestureTrackerInjector = GestureTrackerMembersInjector.create(this.touchListenersProvider, this.trackingDataProvider, this.sdkLoggerProvider);
        // Scoped gesture tracker, built with the touch listener list; GestureTrackerFactory also
        // takes the context directly.
        this.gestureTrackerProvider = Providers.scoped(GestureTrackerFactory.create(builder.trackingModule, this.gestureTrackerInjector, this.contextProvider));
        this.studyStatusListenerProvider = CallbackFactory.create(builder.callbackModule);
        this.fragmentStateParserProvider = Providers.scoped(FragmentStateParserFactory.create(builder.appModule, MembersInjectors.noOp()));
        this.activityTimelineTrackerInjector = ActivityTimelineTrackerMembersInjector.create(this.trackingDataProvider, this.trackingManagerProvider, this.displayUtilsProvider, this.fragmentStateParserProvider, this.endTaskInfoManagerProvider);
        // Not scoped. Among other things, it reads the fragment state parser built just above and
        // the end-task info manager.
        this.activityTimelineTrackerProvider = ActivityTimelineTrackerFactory.create(builder.trackingModule, this.activityTimelineTrackerInjector);
        this.packetRatioTaskInjector = PacketRatioTaskMembersInjector.create(this.httpClientProvider, this.sdkLoggerProvider, this.operationQueueProvider);
        this.packetRatioTaskProvider = PacketRatioTaskFactory.create(builder.appModule, this.packetRatioTaskInjector);
        // Neither the packet ratio task nor the tracking params provider is scoped; both go only
        // to the four coordinator injectors.
        this.trackingParamsProvider = TrackingParamsFactory.create(builder.appModule, MembersInjectors.noOp());
        this.uploadProgressManagerInjector = UploadProgressManagerMembersInjector.create(this.sdkLoggerProvider, this.operationQueueProvider, this.contextProvider);
        // Scoped upload progress manager from the coordinator module, read by the upload bar
        // activity injector and the four coordinator injectors.
        this.uploadProgressManagerProvider = Providers.scoped(UploadBarManagerFactory.create(builder.coordinatorModule, this.uploadProgressManagerInjector));
        this.appCloseDetectorInjector = AppCloseDetectorFactory.create(this.appInfoProvider, this.displayUtilsProvider, this.sdkLoggerProvider);
        // The app close detector comes from ExitNotifierFactory on the coordinator module and is
        // not scoped; only the four coordinator injectors read it.
        this.appCloseDetectorProvider = ExitNotifierFactory.create(builder.coordinatorModule, this.appCloseDetectorInjector);
        this.dimensionConverterInjector = DimensionConverterMembersInjector.create(this.contextProvider);
        // Scoped dimension converter, with the context passed twice. The checklist checks, chat
        // heads and several activity injectors read it, so it precedes all of them.
        this.dimensionConverterProvider = Providers.scoped(DimensionConverterFactory.create(builder.appModule, this.dimensionConverterInjector, this.contextProvider));
        this.okCheckInjector = CheckOkMembersInjector.create(this.dimensionConverterProvider, this.studySettingsProvider);
        // First of the five checklist checks; the other four follow in initializeSecond.
        this.okCheckProvider = OkCheckFactory.create(builder.checklistModule, this.okCheckInjector);
        this.permissionHelperInjector = PermissionsMembersInjector.create(this.appInfoProvider, this.sdkLoggerProvider);
    }

    /**
     * Builds the remaining checks and the checklist manager, the view-module pieces, the intercept
     * dialog and the four coordinator variants. Last come the injectors for the Coordinator, the
     * activities and the close-app receiver. It reads many fields from initializeFirst, among them
     * the logger, record manager, video manager and connectivity providers, so it must run second.
     * Inside, each coordinator injector follows every provider in its argument list, and the
     * Coordinator injector follows all four coordinator providers.
     */
    private void initializeSecond(Builder builder) {
        // Not scoped. The permission helper goes to the permissions check, the secondary and task
        // bar coordinators, and the checklist activity injector.
        this.permissionHelperProvider = PermissionUtilsFactory.create(builder.coordinatorModule, this.permissionHelperInjector);
        this.permissionsCheckInjector = CheckPermissionsMembersInjector.create(this.permissionHelperProvider, this.contextProvider, this.dimensionConverterProvider, this.studySettingsProvider, this.displayUtilsProvider, this.sdkLoggerProvider);
        this.permissionsCheckProvider = PermissionsCheckFactory.create(builder.checklistModule, this.permissionsCheckInjector);
        // The tutorial check alone among the checks reads the connectivity coordinator.
        this.tutorialCheckInjector = CheckTutorialMembersInjector.create(this.sdkLoggerProvider, this.studySettingsProvider, this.dimensionConverterProvider, this.connectivityCoordinatorProvider);
        this.tutorialCheckProvider = TutorialCheckFactory.create(builder.checklistModule, this.tutorialCheckInjector);
        this.mediaCheckInjector = CheckMediaMembersInjector.create(this.dimensionConverterProvider, this.displayUtilsProvider, this.studySettingsProvider, this.sdkLoggerProvider);
        this.mediaCheckProvider = MediaCheckFactory.create(builder.checklistModule, this.mediaCheckInjector);
        // The storage check is the only reader of the storage space checker from initializeFirst.
        this.storageCheckInjector = CheckStorageMembersInjector.create(this.dimensionConverterProvider, this.displayUtilsProvider, this.storageSpaceCheckerProvider, this.studySettingsProvider, this.sdkLoggerProvider);
        this.storageCheckProvider = StorageCheckFactory.create(builder.checklistModule, this.storageCheckInjector);
        // The manager gets the five checks in the order ok, permissions, tutorial, media, storage,
        // so all five providers must be assigned above. The scoped manager then goes to the four
        // coordinator injectors and the checklist activity injector.
        this.checkListManagerInjector = CheckListManagerInjector.create(this.studyUtilsProvider, this.okCheckProvider, this.permissionsCheckProvider, this.tutorialCheckProvider, this.mediaCheckProvider, this.storageCheckProvider, this.sdkLoggerProvider);
        this.checkListManagerProvider = Providers.scoped(CheckListManagerFactory.create(builder.checklistModule, this.checkListManagerInjector));
        this.surveySettingsProvider = Providers.scoped(ViewCacheFactory.create(builder.viewModule, MembersInjectors.noOp()));
        this.exitNotifierInjector = ExitNotifierMembersInjector.create(this.surveySettingsProvider);
        // Not scoped, and SurveyViewFactory also receives the context. The exit notifier is read
        // by the intercept dialog, StudyCoordinator2 and exit survey coordinator injectors.
        this.exitNotifierProvider = SurveyViewFactory.create(builder.viewModule, this.exitNotifierInjector, this.contextProvider);
        this.automaticTouchInterceptManagerInjector = AutomaticTouchInterceptManagerMembersInjector.create(this.gestureTrackerProvider, this.displayUtilsProvider, this.sdkLoggerProvider, this.trackingManagerProvider);
        // Scoped. Needs the gesture tracker and tracking manager from initializeFirst, and goes to
        // StudyCoordinator2 and to the secondary and task bar coordinators.
        this.automaticTouchInterceptManagerProvider = Providers.scoped(AutomaticTouchInterceptManagerFactory.create(builder.trackingModule, this.automaticTouchInterceptManagerInjector));
        this.interceptDialogInjector = InterceptDialogMembersInjector.create(this.exitNotifierProvider, this.studySettingsProvider);
        // Scoped dialog, built after the exit notifier it reads; StudyCoordinator2's injector is
        // its only reader.
        this.interceptDialogProvider = Providers.scoped(InterceptDialogFactory.create(builder.interceptDialogModule, this.interceptDialogInjector));
        // All four coordinator injectors share the same leading arguments, from the intercept
        // model through the checklist manager. After them, StudyCoordinator2 takes survey
        // settings, exit notifier, automatic touch manager, intercept dialog, TimedStringCache,
        // tracking data and click stream. It is the only one of the four given the intercept
        // dialog, which is why the dialog chain just above must be complete first.
        this.studyCoordinator2Injector = CoordinatorFactory.create(this.interceptJsonModelProvider, this.studySettingsProvider, this.contextProvider, this.interceptManagerProvider, this.webBrowserWrapperProvider, this.systemInformationPacketProvider, this.browserSessionProvider, this.trackingManagerProvider, this.recordManagerProvider, this.cookieFilterProvider, this.displayUtilsProvider, this.urlGeneratorProvider, this.resourceManagerProvider, this.studyUtilsProvider, this.sdkLoggerProvider, this.gestureTrackerProvider, this.studyStatusListenerProvider,
                this.activityTimelineTrackerProvider, this.connectivityCoordinatorProvider, this.appInfoProvider, this.packetRatioTaskProvider, this.trackingParamsProvider, this.operationQueueProvider, this.uploadProgressManagerProvider, this.appCloseDetectorProvider, this.checkListManagerProvider, this.surveySettingsProvider, this.exitNotifierProvider, this.automaticTouchInterceptManagerProvider, this.interceptDialogProvider, this.timedStringCacheProvider, this.trackingDataProvider, this.clickStreamManagerProvider);
        // Built from the coordinator module like the other three coordinators. Besides the
        // Coordinator injector, the completion listener is built from it.
        this.studyCoordinator2Provider = Providers.scoped(StudyCoordinator2Factory.create(builder.coordinatorModule, this.studyCoordinator2Injector));
        this.chatHeadsViewFactoryProvider = ChatHeadsViewFactoryFactory.create(builder.chatHeadsModule);
        this.chatHeadsManagerInjector = ChatHeadsManagerMembersInjector.create(this.studySettingsProvider, this.chatHeadsViewFactoryProvider, this.sdkLoggerProvider, this.dimensionConverterProvider, this.contextProvider, this.displayUtilsProvider, this.recordManagerProvider);
        // Chat heads must exist before the secondary and task bar coordinator injectors, which
        // take them; the task bar and tooltip activity injectors read them too.
        this.chatHeadsManagerProvider = Providers.scoped(ChatHeadsManagerFactory.create(builder.chatHeadsModule, this.chatHeadsManagerInjector));
        this.taskConfigProvider = Providers.scoped(TaskConfigFactory.create(builder.taskConfigModule, this.studySettingsProvider));
        // The task configuration is built with study settings; the feedback task takes only its
        // module. Both are scoped and read by the secondary and task bar coordinators. The task
        // configuration also goes to the task bar activity, and the feedback task to the tooltip
        // activity.
        this.feedbackTaskProvider = Providers.scoped(FeedbackTaskFactory.create(builder.taskConfigModule));
        this.taskElapsedTimeManagerInjector = TaskElapsedTimeManagerMembersInjector.create(this.displayUtilsProvider, this.sdkLoggerProvider);
        this.taskElapsedTimeManagerProvider = TaskElapsedTimeManagerFactory.create(builder.taskElapsedTimeModule, this.taskElapsedTimeManagerInjector);
        this.navigationChronometerInjector = NavigationChronometerMembersInjector.create(this.sdkLoggerProvider, this.displayUtilsProvider);
        // Neither the elapsed time manager nor the navigation chronometer is scoped; the
        // chronometer comes from EndTaskViewFactory on the coordinator module.
        this.navigationChronometerProvider = EndTaskViewFactory.create(builder.coordinatorModule, this.navigationChronometerInjector);
        this.facetimeUploadTaskInjector = FacetimeUploadTaskMembersInjector.create(this.sdkLoggerProvider, this.appInfoProvider, this.operationQueueProvider);
        this.facetimeUploadTaskProvider = FacetimeUploadTaskFactory.create(builder.facetimeModule, this.facetimeUploadTaskInjector, this.contextProvider);
        this.videoRecorderInjector = VideoRecorderMembersInjector.create(this.sdkLoggerProvider, this.videoManagerProvider);
        this.videoRecorderProvider = VideoRecorderFactory.create(builder.facetimeModule, this.videoRecorderInjector);
        this.facetimeManagerInjector = FacetimeManagerMembersInjector.create(this.sdkLoggerProvider, this.videoManagerProvider, this.contextProvider, this.operationQueueProvider, this.facetimeUploadTaskProvider, this.videoRecorderProvider);
        // The facetime upload task and video recorder come first because the facetime manager's
        // injector takes both. None of these three providers is scoped, and the manager goes to
        // the secondary and task bar coordinators.
        this.facetimeManagerProvider = FacetimeManagerFactory.create(builder.facetimeModule, this.facetimeManagerInjector);
        // After the prefix shared with the other coordinator injectors, this list takes automatic
        // touch manager, chat heads, task configuration, feedback task, end-task info, elapsed
        // time, click stream, navigation chronometer, facetime manager, video manager, permission
        // helper and tracking data. Each of those must already be assigned.
        this.secondaryCoordinatorInjector = SecondaryCoordinatorInjector.create(this.interceptJsonModelProvider, this.studySettingsProvider, this.contextProvider, this.interceptManagerProvider, this.webBrowserWrapperProvider, this.systemInformationPacketProvider, this.browserSessionProvider, this.trackingManagerProvider, this.recordManagerProvider, this.cookieFilterProvider, this.displayUtilsProvider, this.urlGeneratorProvider, this.resourceManagerProvider, this.studyUtilsProvider, this.sdkLoggerProvider, this.gestureTrackerProvider, this.studyStatusListenerProvider, this.activityTimelineTrackerProvider,
                this.connectivityCoordinatorProvider, this.appInfoProvider, this.packetRatioTaskProvider, this.trackingParamsProvider, this.operationQueueProvider, this.uploadProgressManagerProvider, this.appCloseDetectorProvider, this.checkListManagerProvider, this.automaticTouchInterceptManagerProvider, this.chatHeadsManagerProvider, this.taskConfigProvider, this.feedbackTaskProvider, this.endTaskInfoManagerProvider, this.taskElapsedTimeManagerProvider, this.clickStreamManagerProvider, this.navigationChronometerProvider, this.facetimeManagerProvider, this.videoManagerProvider, this.permissionHelperProvider, this.trackingDataProvider);
        // Scoped, from TaskCoordinatorFactory on the coordinator module.
        this.secondaryCoordinatorProvider = Providers.scoped(TaskCoordinatorFactory.create(builder.coordinatorModule, this.secondaryCoordinatorInjector));
        this.coordinatorViewProvider = NavigationChronometerFactory.create(builder.taskElapsedTimeModule);
        this.urlBlockCheckerInjector = UrlBlockCheckerMembersInjector.create(this.sdkLoggerProvider);
        // The URL block checker comes from EventBusFactory on the data module and is read only by
        // the task bar coordinator injector.
        this.urlBlockCheckerProvider = EventBusFactory.create(builder.dataModule, this.urlBlockCheckerInjector);
        this.interceptQuestionnaireJsonParserInjector = InterceptQuestionnaireJsonParserMembersInjector.create(this.sdkLoggerProvider);
        // Each rule checker below needs its parser, so the parser comes first. ExactRuleFactory
        // builds the questionnaire parser that ExactRule reads, InstanceRuleFactory the validation
        // URL parser for InstanceRule, and NotContainsRuleFactory the URL conditions parser for
        // NotContainsRule. All six use the task elapsed time module.
        this.interceptQuestionnaireJsonParserProvider = ExactRuleFactory.create(builder.taskElapsedTimeModule, this.interceptQuestionnaireJsonParserInjector);
        this.exactRuleCheckerInjector = ExactRuleMembersInjector.create(this.sdkLoggerProvider, this.interceptQuestionnaireJsonParserProvider);
        this.exactRuleCheckerProvider = ExactRuleCheckerFactory.create(builder.taskElapsedTimeModule, this.exactRuleCheckerInjector);
        this.interceptValidationUrlJsonParserInjector = InterceptValidationUrlJsonParserMembersInjector.create(this.sdkLoggerProvider);
        this.interceptValidationUrlJsonParserProvider = InstanceRuleFactory.create(builder.taskElapsedTimeModule, this.interceptValidationUrlJsonParserInjector);
        this.instanceRuleCheckerInjector = InstanceRuleMembersInjector.create(this.sdkLoggerProvider, this.interceptValidationUrlJsonParserProvider);
        this.instanceRuleCheckerProvider = InstanceRuleCheckerFactory.create(builder.taskElapsedTimeModule, this.instanceRuleCheckerInjector);
        this.questionnaireUrlConditionsJsonParserInjector = QuestionnaireUrlConditionsJsonParserMembersInjector.create(this.sdkLoggerProvider);
        this.questionnaireUrlConditionsJsonParserProvider = NotContainsRuleFactory.create(builder.taskElapsedTimeModule, this.questionnaireUrlConditionsJsonParserInjector);
        this.notContainsRuleCheckerInjector = NotContainsRuleMembersInjector.create(this.sdkLoggerProvider, this.questionnaireUrlConditionsJsonParserProvider);
        this.notContainsRuleCheckerProvider = NotContainsRuleCheckerFactory.create(builder.taskElapsedTimeModule, this.notContainsRuleCheckerInjector);
        // Same list as SecondaryCoordinator's, plus the navigation chronometer, the URL block checker
        // and the three rule checkers.
        this.taskBarManagedCoordinatorInjector = MainCoordinatorInjector.create(this.interceptJsonModelProvider, this.studySettingsProvider, this.contextProvider, this.interceptManagerProvider, this.webBrowserWrapperProvider, this.systemInformationPacketProvider, this.browserSessionProvider, this.trackingManagerProvider, this.recordManagerProvider, this.cookieFilterProvider, this.displayUtilsProvider, this.urlGeneratorProvider, this.resourceManagerProvider, this.studyUtilsProvider, this.sdkLoggerProvider, this.gestureTrackerProvider, this.studyStatusListenerProvider, this.activityTimelineTrackerProvider,
                this.connectivityCoordinatorProvider, this.appInfoProvider, this.packetRatioTaskProvider, this.trackingParamsProvider, this.operationQueueProvider, this.uploadProgressManagerProvider, this.appCloseDetectorProvider, this.checkListManagerProvider, this.automaticTouchInterceptManagerProvider, this.chatHeadsManagerProvider, this.taskConfigProvider, this.feedbackTaskProvider, this.endTaskInfoManagerProvider, this.taskElapsedTimeManagerProvider, this.clickStreamManagerProvider, this.navigationChronometerProvider, this.facetimeManagerProvider, this.videoManagerProvider, this.permissionHelperProvider, this.coordinatorViewProvider, this.urlBlockCheckerProvider, this.exactRuleCheckerProvider, this.instanceRuleCheckerProvider,
                this.notContainsRuleCheckerProvider);
        // Compared with the secondary coordinator's list, the injector above drops tracking data
        // and ends with the coordinator view, the URL block checker and the three rule checkers.
        // Its provider comes from TaskBarManagedCoordinatorFactory.
        this.taskBarManagedCoordinatorProvider = Providers.scoped(TaskBarManagedCoordinatorFactory.create(builder.coordinatorModule, this.taskBarManagedCoordinatorInjector));
        // The ExitSurveyCoordinator injector and provider live in the exitSurveyCoordinator fields.
        // Unlike the task coordinator injectors, this one receives the intercept evaluator.
        this.exitSurveyCoordinatorInjector = StudyMembersInjector.create(this.interceptJsonModelProvider, this.studySettingsProvider, this.contextProvider, this.interceptManagerProvider, this.webBrowserWrapperProvider, this.systemInformationPacketProvider, this.browserSessionProvider, this.trackingManagerProvider, this.recordManagerProvider, this.cookieFilterProvider, this.displayUtilsProvider, this.urlGeneratorProvider, this.resourceManagerProvider, this.studyUtilsProvider, this.sdkLoggerProvider, this.gestureTrackerProvider, this.studyStatusListenerProvider, this.activityTimelineTrackerProvider,
                this.connectivityCoordinatorProvider, this.appInfoProvider, this.packetRatioTaskProvider, this.trackingParamsProvider, this.operationQueueProvider, this.uploadProgressManagerProvider, this.appCloseDetectorProvider, this.checkListManagerProvider, this.surveySettingsProvider, this.exitNotifierProvider, this.interceptJsonProvider, this.timedStringCacheProvider);
        // Scoped, from MainCoordinatorFactory on the coordinator module. It must be assigned
        // before the Coordinator injector below.
        this.exitSurveyCoordinatorProvider = Providers.scoped(MainCoordinatorFactory.create(builder.coordinatorModule, this.exitSurveyCoordinatorInjector));
        // Needs all four coordinator providers: StudyCoordinator2, SecondaryCoordinator,
        // TaskBarManagedCoordinator and ExitSurveyCoordinator. It therefore has to follow the last of
        // them.
        this.coordinatorInjector = CoordinatorMembersInjector.create(this.interceptJsonModelProvider, this.interceptJsonProvider, this.urlGeneratorProvider, this.studyUtilsProvider, this.studyCoordinator2Provider, this.secondaryCoordinatorProvider, this.taskBarManagedCoordinatorProvider, this.exitSurveyCoordinatorProvider, this.sdkLoggerProvider, this.trackingManagerProvider, this.recordManagerProvider, this.surveySettingsProvider, this.timedStringCacheProvider, this.interceptManagerProvider);
        this.interceptActivityInjector = InterceptActivityMembersInjector.create(this.interceptStateProvider, this.recordManagerProvider);
        // The inner browser activity is the only activity injector that reads the study status
        // listener and the browser session.
        this.innerBrowserActivityInjector = InnerBrowserActivityMembersInjector.create(this.sdkLoggerProvider, this.webBrowserWrapperProvider, this.browserSessionProvider, this.connectivityCoordinatorProvider, this.studySettingsProvider, this.alertDialogsProvider, this.studyStatusListenerProvider, this.recordManagerProvider);
        this.taskBarActivityInjector = TaskBarActivityMembersInjector.create(this.sdkLoggerProvider, this.dimensionConverterProvider, this.taskConfigProvider, this.studySettingsProvider, this.displayUtilsProvider, this.alertDialogsProvider, this.recordManagerProvider, this.connectivityCoordinatorProvider, this.chatHeadsManagerProvider);
        this.tooltipActivityInjector = TooltipActivityMembersInjector.create(this.studySettingsProvider, this.dimensionConverterProvider, this.chatHeadsManagerProvider, this.recordManagerProvider, this.displayUtilsProvider, this.feedbackTaskProvider, this.webBrowserWrapperProvider, this.sdkLoggerProvider);
        // Must follow the StudyCoordinator2 provider it is built from, and precede the close-app
        // receiver injector that reads it.
        this.completionListenerProvider = ScreenControllerFactory.create(builder.viewModule, this.studyCoordinator2Provider);
        this.closeAppBroadcastReceiverInjector = CloseAppBroadcastReceiverFactory.create(this.completionListenerProvider, this.timedStringCacheProvider);
        this.uploadBarActivityInjector = UploadBarActivityMembersInjector.create(this.uploadProgressManagerProvider, this.dimensionConverterProvider, this.displayUtilsProvider, this.studySettingsProvider);
        // Last assignment of construction. The checklist activity reads the same scoped checklist
        // manager the coordinators get.
        this.checkListActivityInjector = CheckListActivityInjector.create(this.dimensionConverterProvider, this.displayUtilsProvider, this.studySettingsProvider, this.checkListManagerProvider, this.permissionHelperProvider, this.sdkLoggerProvider);
    }

    /**
     * Returns a new, empty Builder on each call; build() fills in any module not set on it.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns the StudyUtils built from the app module. By the time a caller can reach this
     * method, the logger placeholder it holds has a target.
     */
    @Override
    public StudyUtils getSettings() {
        return studyUtilsProvider.get();
    }

    /**
     * Each inject method runs the matching injector built in initializeSecond on the given
     * instance, filling its members from the providers above. Calling it again injects again.
     */
    @Override
    public void inject(InnerBrowserActivity activity) {
        innerBrowserActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(CheckListActivity activity) {
        checkListActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(CloseAppBroadcastReceiver receiver) {
        closeAppBroadcastReceiverInjector.injectMembers(receiver);
    }

    /**
     * Injects first and then stores the coordinator, so if injectMembers throws, studyHolder keeps
     * its earlier value. Each later call replaces the stored coordinator.
     */
    @Override
    public void inject(Coordinator coordinator) {
        coordinatorInjector.injectMembers(coordinator);
        this.studyHolder = coordinator;
    }

    /**
     * Returns null until inject(Coordinator) has run on this component.
     */
    @Override
    public Coordinator getStudyHolder() {
        return studyHolder;
    }

    @Override
    public void inject(InterceptActivity activity) {
        interceptActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(TaskBarActivity activity) {
        taskBarActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(TooltipActivity activity) {
        tooltipActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(UploadBarActivity activity) {
        uploadBarActivityInjector.injectMembers(activity);
    }

    /**
     * The provider is not scoped, so whether each call yields a new LogUploadTask is up to
     * LogSinkFactory.
     */
    @Override
    public LogUploadTask getEventLogEntry() {
        return logUploadTaskProvider.get();
    }

    /**
     * By the time this is callable, the field holds the scoped logger, not the placeholder, since
     * the constructor reassigned it.
     */
    @Override
    public SdkLogger getEventLog() {
        return sdkLoggerProvider.get();
    }

    /**
     * Holds the modules the factories read. Only four have setters, those for context,
     * coordinator, page and callback; build() always creates the rest with no-argument
     * constructors.
     */
    public static final class Builder {
        private LogModule logModule;
        private StudyModule studyModule;
        private QueueModule queueModule;
        private SettingsModule settingsModule;
        private AppModule appModule;
        private ContextModule contextModule;
        private PageModule pageModule;
        private InterceptModule interceptModule;
        private BrowserModule browserModule;
        private SystemInformationModule systemInformationModule;
        private DataModule dataModule;
        private ConnectivityModule connectivityModule;
        private CoordinatorModule coordinatorModule;
        private TrackingModule trackingModule;
        private ClickStreamModule clickStreamModule;
        private CallbackModule callbackModule;
        private ChecklistModule checklistModule;
        private ViewModule viewModule;
        private InterceptDialogModule interceptDialogModule;
        private ChatHeadsModule chatHeadsModule;
        private TaskConfigModule taskConfigModule;
        private TaskElapsedTimeModule taskElapsedTimeModule;
        private FacetimeModule facetimeModule;

        /**
         * Private, so builder() is the only way to get one.
         */
        private Builder() {
        }

        /**
         * Replaces each unset module with a new default, except ContextModule: if it is missing,
         * build() throws IllegalStateException with a message built from the class's canonical
         * name. The check comes after the first five defaults, so a failed build still leaves
         * those stored. Defaults are kept in the builder's fields, so calling build() again on the
         * same builder reuses those module instances and constructs another SdkComponentImpl from
         * them.
         */
        public LogComponent build() {
            if (this.logModule == null) {
                this.logModule = new LogModule();
            }
            if (this.studyModule == null) {
                this.studyModule = new StudyModule();
            }
            if (this.queueModule == null) {
                this.queueModule = new QueueModule();
            }
            if (this.settingsModule == null) {
                this.settingsModule = new SettingsModule();
            }
            if (this.appModule == null) {
                this.appModule = new AppModule();
            }
            if (this.contextModule == null) {
                throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
            }
            if (this.pageModule == null) {
                this.pageModule = new PageModule();
            }
            if (this.interceptModule == null) {
                this.interceptModule = new InterceptModule();
            }
            if (this.browserModule == null) {
                this.browserModule = new BrowserModule();
            }
            if (this.systemInformationModule == null) {
                this.systemInformationModule = new SystemInformationModule();
            }
            if (this.dataModule == null) {
                this.dataModule = new DataModule();
            }
            if (this.connectivityModule == null) {
                this.connectivityModule = new ConnectivityModule();
            }
            if (this.coordinatorModule == null) {
                this.coordinatorModule = new CoordinatorModule();
            }
            if (this.trackingModule == null) {
                this.trackingModule = new TrackingModule();
            }
            if (this.clickStreamModule == null) {
                this.clickStreamModule = new ClickStreamModule();
            }
            if (this.callbackModule == null) {
                this.callbackModule = new CallbackModule();
            }
            if (this.checklistModule == null) {
                this.checklistModule = new ChecklistModule();
            }
            if (this.viewModule == null) {
                this.viewModule = new ViewModule();
            }
            if (this.interceptDialogModule == null) {
                this.interceptDialogModule = new InterceptDialogModule();
            }
            if (this.chatHeadsModule == null) {
                this.chatHeadsModule = new ChatHeadsModule();
            }
            if (this.taskConfigModule == null) {
                this.taskConfigModule = new TaskConfigModule();
            }
            if (this.taskElapsedTimeModule == null) {
                this.taskElapsedTimeModule = new TaskElapsedTimeModule();
            }
            if (this.facetimeModule == null) {
                this.facetimeModule = new FacetimeModule();
            }
            return new SdkComponentImpl(this);
        }

        /**
         * Stores the module after Preconditions.checkNotNull and returns the builder for chaining;
         * a later call replaces the earlier module. SdkComponentFactory calls this setter and
         * callbackModule in every variant.
         */
        public Builder contextModule(ContextModule contextModule) {
            this.contextModule = Preconditions.checkNotNull(contextModule);
            return this;
        }

        /**
         * Only createWithName and createDefault set this; otherwise build() makes a default
         * CoordinatorModule.
         */
        public Builder coordinatorModule(CoordinatorModule coordinatorModule) {
            this.coordinatorModule = Preconditions.checkNotNull(coordinatorModule);
            return this;
        }

        /**
         * createWithName, createDefault and createMinimal set this; create leaves it to build().
         */
        public Builder pageModule(PageModule pageModule) {
            this.pageModule = Preconditions.checkNotNull(pageModule);
            return this;
        }

        public Builder callbackModule(CallbackModule callbackModule) {
            this.callbackModule = Preconditions.checkNotNull(callbackModule);
            return this;
        }
    }
}
