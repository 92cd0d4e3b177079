/*
 * Sets the dependency fields of a TaskBarActivity from nine providers kept at construction. create
 * is a static shortcut for the constructor, and injectMembers must then be called with a non-null
 * activity. At that moment it pulls an instance from each provider, except for the record manager,
 * which is handed over as a Lazy wrapper around its provider.
 */
package com.zalviria.sdk.task;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.chatheads.ChatHeadsManager;
import com.zalviria.sdk.connectivity.ConnectivityCoordinator;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AlertDialogs;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;

public final class TaskBarActivityMembersInjector implements MembersInjector<TaskBarActivity> {
  private final Provider<SdkLogger> loggerProvider;

  private final Provider<DimensionConverter> dimensionConverterProvider;

  private final Provider<TaskConfig> taskConfigProvider;

  private final Provider<StudySettings> settingsProvider;

  private final Provider<DisplayUtils> screenInfoProvider;

  private final Provider<AlertDialogs> alertDialogsProvider;

  private final Provider<RecordManager> recordManagerProvider;

  private final Provider<ConnectivityCoordinator> connectivityProvider;

  private final Provider<ChatHeadsManager> chatHeadsProvider;

  /**
   * The asserts reject null providers only when the JVM runs with assertions enabled; otherwise a
   * null provider is stored, and any of them except the record manager's then fails in
   * injectMembers with a NullPointerException on get.
   */
  public TaskBarActivityMembersInjector(Provider<SdkLogger> loggerProvider, Provider<DimensionConverter> dimensionConverterProvider, Provider<TaskConfig> taskConfigProvider, Provider<StudySettings> settingsProvider, Provider<DisplayUtils> screenInfoProvider, Provider<AlertDialogs> alertDialogsProvider, Provider<RecordManager> recordManagerProvider, Provider<ConnectivityCoordinator> connectivityProvider, Provider<ChatHeadsManager> chatHeadsProvider) {  
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert dimensionConverterProvider != null;
    this.dimensionConverterProvider = dimensionConverterProvider;
    assert taskConfigProvider != null;
    this.taskConfigProvider = taskConfigProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert screenInfoProvider != null;
    this.screenInfoProvider = screenInfoProvider;
    assert alertDialogsProvider != null;
    this.alertDialogsProvider = alertDialogsProvider;
    assert recordManagerProvider != null;
    this.recordManagerProvider = recordManagerProvider;
    assert connectivityProvider != null;
    this.connectivityProvider = connectivityProvider;
    assert chatHeadsProvider != null;
    this.chatHeadsProvider = chatHeadsProvider;
  }

  public static MembersInjector<TaskBarActivity> create(Provider<SdkLogger> loggerProvider, Provider<DimensionConverter> dimensionConverterProvider, Provider<TaskConfig> taskConfigProvider, Provider<StudySettings> settingsProvider, Provider<DisplayUtils> screenInfoProvider, Provider<AlertDialogs> alertDialogsProvider, Provider<RecordManager> recordManagerProvider, Provider<ConnectivityCoordinator> connectivityProvider, Provider<ChatHeadsManager> chatHeadsProvider) {  
      return new TaskBarActivityMembersInjector(loggerProvider, dimensionConverterProvider, taskConfigProvider, settingsProvider, screenInfoProvider, alertDialogsProvider, recordManagerProvider, connectivityProvider, chatHeadsProvider);
  }

  @Override
  public void injectMembers(TaskBarActivity instance) {  
    // A null activity is rejected before any field is touched, so nothing is half injected in that
    // case.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // Fields are set in this order with one get per provider per call; if a get throws, the fields
    // set before it keep their new values and the rest keep their old ones.
    instance.logger = loggerProvider.get();
    instance.dimensionConverter = dimensionConverterProvider.get();
    instance.taskConfig = taskConfigProvider.get();
    instance.settings = settingsProvider.get();
    instance.screenInfo = screenInfoProvider.get();
    instance.alertDialogs = alertDialogsProvider.get();
    // Unlike the other fields, recordManager receives a wrapper, and its provider's get is not
    // called here.
    instance.recordManager = Providers.lazy(recordManagerProvider);
    instance.connectivity = connectivityProvider.get();
    instance.chatHeads = chatHeadsProvider.get();
  }
}
