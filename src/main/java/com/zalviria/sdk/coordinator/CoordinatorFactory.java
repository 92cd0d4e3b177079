/*
 * Fills the package-visible fields of an already constructed StudyCoordinator2 from thirty-three
 * providers. The static create method and the constructor only store the providers, and nothing is
 * fetched until injectMembers runs. injectMembers then calls get() on each provider in a fixed
 * order and writes each result to the matching coordinator field. Two fields receive a wrapped
 * provider instead of a value, and two providers are each read twice for two different fields.
 * Because injection works on an existing instance, the coordinator's own constructor has already
 * run before any of these fields are set.
 */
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
 * Injector for StudyCoordinator2; each field below holds one provider and is read only by
 * injectMembers.
 */
public final class CoordinatorFactory implements MembersInjector<StudyCoordinator2> {
  /**
   * Source of the coordinator's studyConfig, which supplies the cookie, start code, delay and the
   * intercept and cookie flags read during a study.
   */
  private final Provider<InterceptJsonModel> studyConfigProvider;
  /**
   * Source of settings, whose questionnaire and test flags decide most branches in the
   * coordinator.
   */
  private final Provider<StudySettings> settingsProvider;
  private final Provider<Context> contextProvider;
  private final Provider<InterceptManager> interceptManagerProvider;
  private final Provider<WebBrowserWrapper> browserProvider;
  private final Provider<SystemInformationPacket> systemInformationPacketProvider;
  /**
   * Yields the BrowserSession stored as browserManager; the coordinator asks it for the current
   * BrowserListener when it closes or retries the browser.
   */
  private final Provider<BrowserSession> browserManagerProvider;
  private final Provider<TrackingManager> trackingServiceProvider;
  /**
   * Supplies RecordManager, which ends up behind the coordinator's recordManagerProvider field
   * rather than in a plain field.
   */
  private final Provider<RecordManager> surveyProvider;
  private final Provider<CookieFilter> sessionProvider;
  private final Provider<DisplayUtils> deviceUtilsProvider;
  private final Provider<UrlGenerator> urlBuilderProvider;
  private final Provider<ResourceManager> resourceManagerProvider;
  /**
   * Supplies StudyUtils and is read twice per injection, for prefs and for studyUtils; the two
   * fields hold one object only if this provider returns the same one each time.
   */
  private final Provider<StudyUtils> stringUtilsProvider;
  private final Provider<SdkLogger> loggerProvider;
  private final Provider<GestureTracker> touchTrackerProvider;
  /**
   * Supplies the StudyStatusListener stored in the coordinator's finalizer field.
   */
  private final Provider<StudyStatusListener> finalizerProvider;
  private final Provider<ActivityTimelineTracker> activityListenerProvider;
  /**
   * Supplies the ConnectivityCoordinator that the coordinator observes once a study is accepted,
   * and whose dismissed state ends the study.
   */
  private final Provider<ConnectivityCoordinator> connectivityMonitorProvider;
  private final Provider<AppInfo> appInfoProvider;
  private final Provider<PacketRatioTask> packetRatioTaskProvider;
  /**
   * Supplies TrackingParams, stored in the coordinator as sdkInfo.
   */
  private final Provider<TrackingParams> sdkInfoProvider;
  private final Provider<OperationQueue> uploadQueueProvider;
  private final Provider<UploadProgressManager> uploadBarProvider;
  /**
   * Supplies the AppCloseDetector; the coordinator's startStudy and onStudyAccepted call it
   * without a null check, while its activity callbacks do check for null.
   */
  private final Provider<AppCloseDetector> appCloseDetectorProvider;
  private final Provider<CheckListManager> checklistProvider;
  /**
   * Supplies the SurveySettings that showNotification fills with title, message, icon and urls
   * before the exit notification is shown.
   */
  private final Provider<SurveySettings> surveySettingsProvider;
  private final Provider<ExitNotifier> exitNotifierProvider;
  /**
   * Supplies the AutomaticTouchInterceptManager that the coordinator enables, disables and feeds
   * activities when the alt test setting is on.
   */
  private final Provider<AutomaticTouchInterceptManager> touchInterceptManagerProvider;
  private final Provider<InterceptDialog> interceptDialogProvider;
  /**
   * Supplies the TimedStringCache in which showNotification looks up the data for both
   * notification urls.
   */
  private final Provider<TimedStringCache> cacheProvider;
  /**
   * Supplies the TrackingData whose screen name and tracking label the coordinator returns as
   * participant id and study id.
   */
  private final Provider<TrackingData> trackingDataProvider;
  private final Provider<ClickStreamManager> clickStreamManagerProvider;

  /**
   * Only stores the providers; no get() is called here, so building the injector creates none of
   * the dependencies. Parameters follow the field order, and create passes them through unchanged.
   */
  public CoordinatorFactory(Provider<InterceptJsonModel> studyConfigProvider, Provider<StudySettings> settingsProvider, Provider<Context> contextProvider, Provider<InterceptManager> interceptManagerProvider, Provider<WebBrowserWrapper> browserProvider, Provider<SystemInformationPacket> systemInformationPacketProvider, Provider<BrowserSession> browserManagerProvider, Provider<TrackingManager> trackingServiceProvider, Provider<RecordManager> surveyProvider, Provider<CookieFilter> sessionProvider, Provider<DisplayUtils> deviceUtilsProvider, Provider<UrlGenerator> urlBuilderProvider, Provider<ResourceManager> resourceManagerProvider, Provider<StudyUtils> stringUtilsProvider, Provider<SdkLogger> loggerProvider, Provider<GestureTracker> touchTrackerProvider, Provider<StudyStatusListener> finalizerProvider, Provider<ActivityTimelineTracker> activityListenerProvider, Provider<ConnectivityCoordinator> connectivityMonitorProvider, Provider<AppInfo> appInfoProvider, Provider<PacketRatioTask> packetRatioTaskProvider, Provider<TrackingParams> sdkInfoProvider, Provider<OperationQueue> uploadQueueProvider, Provider<UploadProgressManager> uploadBarProvider, Provider<AppCloseDetector> appCloseDetectorProvider, Provider<CheckListManager> checklistProvider, Provider<SurveySettings> surveySettingsProvider, Provider<ExitNotifier> exitNotifierProvider, Provider<AutomaticTouchInterceptManager> touchInterceptManagerProvider, Provider<InterceptDialog> interceptDialogProvider, Provider<TimedStringCache> cacheProvider, Provider<TrackingData> trackingDataProvider, Provider<ClickStreamManager> clickStreamManagerProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored
    // without complaint and the NullPointerException surfaces only when it is used.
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
    assert browserManagerProvider != null;
    this.browserManagerProvider = browserManagerProvider;
    assert trackingServiceProvider != null;
    this.trackingServiceProvider = trackingServiceProvider;
    assert surveyProvider != null;
    this.surveyProvider = surveyProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert deviceUtilsProvider != null;
    this.deviceUtilsProvider = deviceUtilsProvider;
    assert urlBuilderProvider != null;
    this.urlBuilderProvider = urlBuilderProvider;
    assert resourceManagerProvider != null;
    this.resourceManagerProvider = resourceManagerProvider;
    assert stringUtilsProvider != null;
    this.stringUtilsProvider = stringUtilsProvider;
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
    assert surveySettingsProvider != null;
    this.surveySettingsProvider = surveySettingsProvider;
    assert exitNotifierProvider != null;
    this.exitNotifierProvider = exitNotifierProvider;
    assert touchInterceptManagerProvider != null;
    this.touchInterceptManagerProvider = touchInterceptManagerProvider;
    assert interceptDialogProvider != null;
    this.interceptDialogProvider = interceptDialogProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert trackingDataProvider != null;
    this.trackingDataProvider = trackingDataProvider;
    assert clickStreamManagerProvider != null;
    this.clickStreamManagerProvider = clickStreamManagerProvider;
  }

  /**
   * Static entry point that returns the injector typed as MembersInjector, so callers need not
   * refer to this class; it adds nothing beyond the constructor.
   */
  public static MembersInjector<StudyCoordinator2> create(Provider<InterceptJsonModel> studyConfigProvider, Provider<StudySettings> settingsProvider, Provider<Context> contextProvider, Provider<InterceptManager> interceptManagerProvider, Provider<WebBrowserWrapper> browserProvider, Provider<SystemInformationPacket> systemInformationPacketProvider, Provider<BrowserSession> browserManagerProvider, Provider<TrackingManager> trackingServiceProvider, Provider<RecordManager> surveyProvider, Provider<CookieFilter> sessionProvider, Provider<DisplayUtils> deviceUtilsProvider, Provider<UrlGenerator> urlBuilderProvider, Provider<ResourceManager> resourceManagerProvider, Provider<StudyUtils> stringUtilsProvider, Provider<SdkLogger> loggerProvider, Provider<GestureTracker> touchTrackerProvider, Provider<StudyStatusListener> finalizerProvider, Provider<ActivityTimelineTracker> activityListenerProvider, Provider<ConnectivityCoordinator> connectivityMonitorProvider, Provider<AppInfo> appInfoProvider, Provider<PacketRatioTask> packetRatioTaskProvider, Provider<TrackingParams> sdkInfoProvider, Provider<OperationQueue> uploadQueueProvider, Provider<UploadProgressManager> uploadBarProvider, Provider<AppCloseDetector> appCloseDetectorProvider, Provider<CheckListManager> checklistProvider, Provider<SurveySettings> surveySettingsProvider, Provider<ExitNotifier> exitNotifierProvider, Provider<AutomaticTouchInterceptManager> touchInterceptManagerProvider, Provider<InterceptDialog> interceptDialogProvider, Provider<TimedStringCache> cacheProvider, Provider<TrackingData> trackingDataProvider, Provider<ClickStreamManager> clickStreamManagerProvider) {
    return new CoordinatorFactory(studyConfigProvider, settingsProvider, contextProvider, interceptManagerProvider, browserProvider, systemInformationPacketProvider, browserManagerProvider, trackingServiceProvider, surveyProvider, sessionProvider, deviceUtilsProvider, urlBuilderProvider, resourceManagerProvider, stringUtilsProvider, loggerProvider, touchTrackerProvider, finalizerProvider, activityListenerProvider, connectivityMonitorProvider, appInfoProvider, packetRatioTaskProvider, sdkInfoProvider, uploadQueueProvider, uploadBarProvider, appCloseDetectorProvider, checklistProvider, surveySettingsProvider, exitNotifierProvider, touchInterceptManagerProvider, interceptDialogProvider, cacheProvider, trackingDataProvider, clickStreamManagerProvider);
  }

  /**
   * Writes each injectable field of an existing coordinator. A null instance fails at once, before
   * any provider is touched; if a provider throws partway, fields assigned earlier stay set and
   * later ones keep their previous values.
   */
  @Override
  public void injectMembers(StudyCoordinator2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this fixed order, and apart from the two wrapped providers each get()
    // runs now, so every value is fixed at injection time.
    instance.studyConfig = studyConfigProvider.get();
    instance.settings = settingsProvider.get();
    instance.context = contextProvider.get();
    instance.interceptManager = interceptManagerProvider.get();
    // browserPageProvider and recordManagerProvider get Providers.b applied to the provider, not a
    // value taken from it now; StudyCoordinator2 calls get() on recordManagerProvider each time it
    // needs it.
    instance.browserPageProvider = Providers.lazy(browserProvider);
    instance.systemInformationPacket = systemInformationPacketProvider.get();
    instance.browserManager = browserManagerProvider.get();
    instance.trackingService = trackingServiceProvider.get();
    instance.recordManagerProvider = Providers.lazy(surveyProvider);
    // sessionProvider feeds both cookieFilter here and cookieFilterRef below; whether both hold
    // one CookieFilter depends on that provider.
    instance.cookieFilter = sessionProvider.get();
    instance.deviceUtils = deviceUtilsProvider.get();
    instance.urlBuilder = urlBuilderProvider.get();
    instance.resourceManager = resourceManagerProvider.get();
    // prefs here and studyUtils further down both come from stringUtilsProvider.
    instance.prefs = stringUtilsProvider.get();
    instance.logger = loggerProvider.get();
    instance.touchTracker = touchTrackerProvider.get();
    instance.finalizer = finalizerProvider.get();
    instance.activityListener = activityListenerProvider.get();
    instance.connectivityMonitor = connectivityMonitorProvider.get();
    instance.appInfo = appInfoProvider.get();
    instance.packetRatioTask = packetRatioTaskProvider.get();
    instance.sdkInfo = sdkInfoProvider.get();
    instance.uploadQueue = uploadQueueProvider.get();
    instance.uploadBar = uploadBarProvider.get();
    instance.appCloseDetector = appCloseDetectorProvider.get();
    instance.checklist = checklistProvider.get();
    instance.cookieFilterRef = sessionProvider.get();
    instance.surveySettings = surveySettingsProvider.get();
    instance.exitNotifier = exitNotifierProvider.get();
    instance.touchInterceptManager = touchInterceptManagerProvider.get();
    instance.interceptDialog = interceptDialogProvider.get();
    instance.cache = cacheProvider.get();
    instance.trackingData = trackingDataProvider.get();
    // StudyCoordinator2 reads studyUtils, not prefs, for session ids, query parsing and the study
    // id.
    instance.studyUtils = stringUtilsProvider.get();
    // Last field filled; startTask and endTask use it to start and to flush the click stream.
    instance.clickStreamManager = clickStreamManagerProvider.get();
  }
}
