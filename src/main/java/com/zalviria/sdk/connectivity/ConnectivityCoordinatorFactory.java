package com.zalviria.sdk.connectivity;

import android.content.Context;

import com.zalviria.sdk.InterceptJsonModel;
import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.jd;
import com.zalviria.sdk.jj;
import com.zalviria.sdk.log.SdkLogger;

/**
 * Member injector: it fills the package-private fields of an existing ConnectivityCoordinator and
 * never constructs one.
 */
public final class ConnectivityCoordinatorFactory
    implements jd<ConnectivityCoordinator> {
  private final jj<Context> contextProvider;
  private final jj<StudySettings> textsProvider;
  private final jj<InterceptJsonModel> settingsProvider;
  private final jj<SdkLogger> loggerProvider;
  private final jj<OperationQueue> connectionProvider;
  private final jj<RecordManager> statusProvider;

  /**
   * The asserts run only when assertions are enabled. Otherwise a null provider fails later, when
   * a() reads it.
   */
  public ConnectivityCoordinatorFactory(
      jj<Context> contextProvider,
      jj<StudySettings> textsProvider,
      jj<InterceptJsonModel> settingsProvider,
      jj<SdkLogger> loggerProvider,
      jj<OperationQueue> connectionProvider,
      jj<RecordManager> statusProvider) {  assert contextProvider != null;
    this.contextProvider = contextProvider;  assert textsProvider != null;
    this.textsProvider = textsProvider;  assert settingsProvider != null;
    this.settingsProvider = settingsProvider;  assert loggerProvider != null;
    this.loggerProvider = loggerProvider;  assert connectionProvider != null;
    this.connectionProvider = connectionProvider;  assert statusProvider != null;
    this.statusProvider = statusProvider;
  }

  public static jd<ConnectivityCoordinator> create(
      jj<Context> contextProvider,
      jj<StudySettings> textsProvider,
      jj<InterceptJsonModel> settingsProvider,
      jj<SdkLogger> loggerProvider,
      jj<OperationQueue> connectionProvider,
      jj<RecordManager> statusProvider) { 
    return new ConnectivityCoordinatorFactory(contextProvider, textsProvider, settingsProvider, loggerProvider, connectionProvider, statusProvider);
  }

  @Override
  public void a(ConnectivityCoordinator instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.b();
    instance.texts = textsProvider.b();
    instance.settings = settingsProvider.b();
    instance.logger = loggerProvider.b();
    // The OperationQueue becomes screenLock, which onConnectivityChanged suspends and resumes.
    instance.screenLock = connectionProvider.b();
    instance.statusReporter = statusProvider.b();
  }

}
