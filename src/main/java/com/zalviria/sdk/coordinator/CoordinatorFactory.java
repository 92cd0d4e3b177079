package com.zalviria.sdk.coordinator;

import android.content.Context;

import com.zalviria.sdk.ActivityTimelineTracker;
import com.zalviria.sdk.AutomaticTouchInterceptManager;
import com.zalviria.sdk.ClickStreamManager;
import com.zalviria.sdk.CookieFilter;
import com.zalviria.sdk.ExitNotifier;
import com.zalviria.sdk.GestureTracker;
import com.zalviria.sdk.InterceptJsonModel;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.PacketRatioTask;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.ResourceManager;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.SurveySettings;
import com.zalviria.sdk.SystemInformationPacket;
import com.zalviria.sdk.TrackingData;
import com.zalviria.sdk.TrackingManager;
import com.zalviria.sdk.TrackingParams;
import com.zalviria.sdk.UrlGenerator;
import com.zalviria.sdk.browser.BrowserSession;
import com.zalviria.sdk.browser.WebBrowserWrapper;
import com.zalviria.sdk.checklist.CheckListManager;
import com.zalviria.sdk.connectivity.ConnectivityCoordinator;
import com.zalviria.sdk.intercept.InterceptDialog;
import com.zalviria.sdk.intercept.InterceptManager;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.uploadbar.UploadProgressManager;
import com.zalviria.sdk.utils.AppInfo;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.StudyUtils;
import com.zalviria.sdk.utils.TimedStringCache;

/**
 * Fills the injected fields of a StudyCoordinator2, one provider per dependency. injectMembers
 * receives an already constructed instance, so the coordinator's constructor runs before any of
 * these fields is set, while logger and the rest are still null.
 */
public final class CoordinatorFactory implements MembersInjector<StudyCoordinator2> {
  /**
   * Field names do not always match what they supply, such as timerProvider giving DisplayUtils;
   * injectMembers is the reference for which provider feeds which coordinator field.
   */
  private final Provider<InterceptJsonModel> configProvider;
  private final Provider<StudySettings> storageProvider;
  private final Provider<Context> contextProvider;
  private final Provider<InterceptManager> interceptorProvider;
  private final Provider<WebBrowserWrapper> browserProvider;
  private final Provider<SystemInformationPacket> eventBusProvider;
  private final Provider<BrowserSession> browserLoaderProvider;
  private final Provider<TrackingManager> trackerProvider;
  private final Provider<RecordManager> surveyProvider;
  private final Provider<CookieFilter> sessionProvider;
  private final Provider<DisplayUtils> timerProvider;
  private final Provider<UrlGenerator> addressProvider;
  private final Provider<ResourceManager> uploadProvider;
  private final Provider<StudyUtils> stringUtilsProvider;
  private final Provider<SdkLogger> logProvider;
  private final Provider<GestureTracker> connectionProvider;
  private final Provider<StudyStatusListener> listenerProvider;
  private final Provider<ActivityTimelineTracker> dialogProvider;
  private final Provider<ConnectivityCoordinator> connectivityProvider;
  private final Provider<AppInfo> deviceProvider;
  private final Provider<PacketRatioTask> modelProvider;
  private final Provider<TrackingParams> resourceProvider;
  private final Provider<OperationQueue> networkProvider;
  private final Provider<UploadProgressManager> uploadBarProvider;
  private final Provider<AppCloseDetector> coordinatorProvider;
  private final Provider<CheckListManager> checklistProvider;
  private final Provider<SurveySettings> notificationBuilderProvider;
  private final Provider<ExitNotifier> notificationManagerProvider;
  private final Provider<AutomaticTouchInterceptManager> appTrackerProvider;
  private final Provider<InterceptDialog> interceptDialogProvider;
  private final Provider<TimedStringCache> urlSignerProvider;
  private final Provider<TrackingData> labelProviderHolder;
  private final Provider<ClickStreamManager> taskTimerProvider;

  /**
   * The asserts run only with Java assertions enabled; otherwise a null provider is stored and
   * fails on first use in injectMembers.
   */
  public CoordinatorFactory(Provider<InterceptJsonModel> configProvider, Provider<StudySettings> storageProvider, Provider<Context> contextProvider, Provider<InterceptManager> interceptorProvider, Provider<WebBrowserWrapper> browserProvider, Provider<SystemInformationPacket> eventBusProvider, Provider<BrowserSession> browserLoaderProvider, Provider<TrackingManager> trackerProvider, Provider<RecordManager> surveyProvider, Provider<CookieFilter> sessionProvider, Provider<DisplayUtils> timerProvider, Provider<UrlGenerator> addressProvider, Provider<ResourceManager> uploadProvider, Provider<StudyUtils> stringUtilsProvider, Provider<SdkLogger> logProvider, Provider<GestureTracker> connectionProvider, Provider<StudyStatusListener> listenerProvider, Provider<ActivityTimelineTracker> dialogProvider, Provider<ConnectivityCoordinator> connectivityProvider, Provider<AppInfo> deviceProvider, Provider<PacketRatioTask> modelProvider, Provider<TrackingParams> resourceProvider, Provider<OperationQueue> networkProvider, Provider<UploadProgressManager> uploadBarProvider, Provider<AppCloseDetector> coordinatorProvider, Provider<CheckListManager> checklistProvider, Provider<SurveySettings> notificationBuilderProvider, Provider<ExitNotifier> notificationManagerProvider, Provider<AutomaticTouchInterceptManager> appTrackerProvider, Provider<InterceptDialog> interceptDialogProvider, Provider<TimedStringCache> urlSignerProvider, Provider<TrackingData> labelProviderHolder, Provider<ClickStreamManager> taskTimerProvider) {
    assert configProvider != null;
    this.configProvider = configProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert browserProvider != null;
    this.browserProvider = browserProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert browserLoaderProvider != null;
    this.browserLoaderProvider = browserLoaderProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert surveyProvider != null;
    this.surveyProvider = surveyProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert timerProvider != null;
    this.timerProvider = timerProvider;
    assert addressProvider != null;
    this.addressProvider = addressProvider;
    assert uploadProvider != null;
    this.uploadProvider = uploadProvider;
    assert stringUtilsProvider != null;
    this.stringUtilsProvider = stringUtilsProvider;
    assert logProvider != null;
    this.logProvider = logProvider;
    assert connectionProvider != null;
    this.connectionProvider = connectionProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert dialogProvider != null;
    this.dialogProvider = dialogProvider;
    assert connectivityProvider != null;
    this.connectivityProvider = connectivityProvider;
    assert deviceProvider != null;
    this.deviceProvider = deviceProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert resourceProvider != null;
    this.resourceProvider = resourceProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
    assert uploadBarProvider != null;
    this.uploadBarProvider = uploadBarProvider;
    assert coordinatorProvider != null;
    this.coordinatorProvider = coordinatorProvider;
    assert checklistProvider != null;
    this.checklistProvider = checklistProvider;
    assert notificationBuilderProvider != null;
    this.notificationBuilderProvider = notificationBuilderProvider;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert appTrackerProvider != null;
    this.appTrackerProvider = appTrackerProvider;
    assert interceptDialogProvider != null;
    this.interceptDialogProvider = interceptDialogProvider;
    assert urlSignerProvider != null;
    this.urlSignerProvider = urlSignerProvider;
    assert labelProviderHolder != null;
    this.labelProviderHolder = labelProviderHolder;
    assert taskTimerProvider != null;
    this.taskTimerProvider = taskTimerProvider;
  }

  /**
   * Same parameter order as the constructor, with no checks of its own.
   */
  public static MembersInjector<StudyCoordinator2> create(Provider<InterceptJsonModel> configProvider, Provider<StudySettings> storageProvider, Provider<Context> contextProvider, Provider<InterceptManager> interceptorProvider, Provider<WebBrowserWrapper> browserProvider, Provider<SystemInformationPacket> eventBusProvider, Provider<BrowserSession> browserLoaderProvider, Provider<TrackingManager> trackerProvider, Provider<RecordManager> surveyProvider, Provider<CookieFilter> sessionProvider, Provider<DisplayUtils> timerProvider, Provider<UrlGenerator> addressProvider, Provider<ResourceManager> uploadProvider, Provider<StudyUtils> stringUtilsProvider, Provider<SdkLogger> logProvider, Provider<GestureTracker> connectionProvider, Provider<StudyStatusListener> listenerProvider, Provider<ActivityTimelineTracker> dialogProvider, Provider<ConnectivityCoordinator> connectivityProvider, Provider<AppInfo> deviceProvider, Provider<PacketRatioTask> modelProvider, Provider<TrackingParams> resourceProvider, Provider<OperationQueue> networkProvider, Provider<UploadProgressManager> uploadBarProvider, Provider<AppCloseDetector> coordinatorProvider, Provider<CheckListManager> checklistProvider, Provider<SurveySettings> notificationBuilderProvider, Provider<ExitNotifier> notificationManagerProvider, Provider<AutomaticTouchInterceptManager> appTrackerProvider, Provider<InterceptDialog> interceptDialogProvider, Provider<TimedStringCache> urlSignerProvider, Provider<TrackingData> labelProviderHolder, Provider<ClickStreamManager> taskTimerProvider) {
    return new CoordinatorFactory(configProvider, storageProvider, contextProvider, interceptorProvider, browserProvider, eventBusProvider, browserLoaderProvider, trackerProvider, surveyProvider, sessionProvider, timerProvider, addressProvider, uploadProvider, stringUtilsProvider, logProvider, connectionProvider, listenerProvider, dialogProvider, connectivityProvider, deviceProvider, modelProvider, resourceProvider, networkProvider, uploadBarProvider, coordinatorProvider, checklistProvider, notificationBuilderProvider, notificationManagerProvider, appTrackerProvider, interceptDialogProvider, urlSignerProvider, labelProviderHolder, taskTimerProvider);
  }

  @Override
  public void injectMembers(StudyCoordinator2 instance) {
    // A null instance throws before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every provider is asked again on each call, so injecting two coordinators asks each provider
    // twice.
    instance.studyConfig = configProvider.get();
    instance.settings = storageProvider.get();
    instance.context = contextProvider.get();
    instance.interceptManager = interceptorProvider.get();
    // browserPageProvider and recordManagerProvider get Providers.b applied to the provider, not a
    // value taken from it now; StudyCoordinator2 calls get() on recordManagerProvider each time it
    // needs it.
    instance.browserPageProvider = Providers.lazy(browserProvider);
    instance.systemInformationPacket = eventBusProvider.get();
    instance.browserManager = browserLoaderProvider.get();
    instance.trackingService = trackerProvider.get();
    instance.recordManagerProvider = Providers.lazy(surveyProvider);
    // sessionProvider feeds both cookieFilter here and cookieFilterRef below; whether both hold
    // one CookieFilter depends on that provider.
    instance.cookieFilter = sessionProvider.get();
    instance.deviceUtils = timerProvider.get();
    instance.urlBuilder = addressProvider.get();
    instance.resourceManager = uploadProvider.get();
    // stringUtilsProvider likewise feeds both prefs and regexHelper.
    instance.prefs = stringUtilsProvider.get();
    // Set only now, after the constructor's setState already ran with logger null.
    instance.logger = logProvider.get();
    instance.touchTracker = connectionProvider.get();
    instance.finalizer = listenerProvider.get();
    instance.activityListener = dialogProvider.get();
    instance.connectivityMonitor = connectivityProvider.get();
    instance.appInfo = deviceProvider.get();
    instance.packetRatioTask = modelProvider.get();
    instance.sdkInfo = resourceProvider.get();
    instance.uploadQueue = networkProvider.get();
    instance.uploadBar = uploadBarProvider.get();
    // studyListener is registered on this AppCloseDetector in onStudyAccepted.
    instance.appCloseDetector = coordinatorProvider.get();
    instance.checklist = checklistProvider.get();
    instance.cookieFilterRef = sessionProvider.get();
    instance.surveySettings = notificationBuilderProvider.get();
    instance.exitNotifier = notificationManagerProvider.get();
    instance.touchInterceptManager = appTrackerProvider.get();
    instance.interceptDialog = interceptDialogProvider.get();
    instance.cache = urlSignerProvider.get();
    instance.trackingData = labelProviderHolder.get();
    instance.studyUtils = stringUtilsProvider.get();
    instance.clickStreamManager = taskTimerProvider.get();
  }
}
