/*
 * Fills the six package-visible dependency fields of an existing ConnectivityCoordinator, taking
 * each from its own provider. create is a static shortcut for the constructor. injectMembers pulls
 * one value from each provider at call time and assigns it. The assert statements in the
 * constructor only run when assertions are enabled, so otherwise a null provider is accepted there
 * without complaint.
 */
package com.zalviria.sdk.connectivity;

import android.content.Context;

import com.zalviria.sdk.InterceptJsonModel;
import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.log.SdkLogger;

public final class ConnectivityCoordinatorFactory
    implements MembersInjector<ConnectivityCoordinator> {
  private final Provider<Context> contextProvider;
  private final Provider<StudySettings> textsProvider;
  private final Provider<InterceptJsonModel> profileProvider;
  private final Provider<SdkLogger> loggerProvider;
  private final Provider<OperationQueue> operationQueueProvider;
  private final Provider<RecordManager> recordManagerProvider;

  public ConnectivityCoordinatorFactory(
      Provider<Context> contextProvider,
      Provider<StudySettings> textsProvider,
      Provider<InterceptJsonModel> profileProvider,
      Provider<SdkLogger> loggerProvider,
      Provider<OperationQueue> operationQueueProvider,
      Provider<RecordManager> recordManagerProvider) {  assert contextProvider != null;
    this.contextProvider = contextProvider;  assert textsProvider != null;
    this.textsProvider = textsProvider;  assert profileProvider != null;
    this.profileProvider = profileProvider;  assert loggerProvider != null;
    this.loggerProvider = loggerProvider;  assert operationQueueProvider != null;
    this.operationQueueProvider = operationQueueProvider;  assert recordManagerProvider != null;
    this.recordManagerProvider = recordManagerProvider;
  }

  public static MembersInjector<ConnectivityCoordinator> create(
      Provider<Context> contextProvider,
      Provider<StudySettings> textsProvider,
      Provider<InterceptJsonModel> profileProvider,
      Provider<SdkLogger> loggerProvider,
      Provider<OperationQueue> operationQueueProvider,
      Provider<RecordManager> recordManagerProvider) { 
    return new ConnectivityCoordinatorFactory(contextProvider, textsProvider, profileProvider, loggerProvider, operationQueueProvider, recordManagerProvider);
  }

  /**
   * Must run before any connectivity callback or dialog method of the coordinator, since those
   * dereference these fields. Each provider's get is called once per injection, so whether
   * instances are shared is up to the providers.
   */
  @Override
  public void injectMembers(ConnectivityCoordinator instance) {
    // Rejects a null target with a descriptive NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.texts = textsProvider.get();
    instance.profile = profileProvider.get();
    instance.logger = loggerProvider.get();
    instance.operationQueue = operationQueueProvider.get();
    instance.recordManager = recordManagerProvider.get();
  }

}
