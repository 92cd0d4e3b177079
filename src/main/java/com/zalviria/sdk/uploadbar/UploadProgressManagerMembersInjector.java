/*
 * Fills the package-visible logger, operation queue and context fields of an already built
 * UploadProgressManager from three providers. The providers are stored once at construction, and
 * each injectMembers call asks every provider for a fresh value. The manager needs this before any
 * of its methods logs, enters bulk mode or writes the upload flag.
 */
package com.zalviria.sdk.uploadbar;

import android.content.Context;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.log.SdkLogger;

public final class UploadProgressManagerMembersInjector
    implements MembersInjector<UploadProgressManager> {
  private final Provider<SdkLogger> loggerProvider;
  /**
   * The provider named tracker supplies the OperationQueue that ends up in the manager's
   * operationQueue field.
   */
  private final Provider<OperationQueue> trackerProvider;
  private final Provider<Context> contextProvider;

  public UploadProgressManagerMembersInjector(
      Provider<SdkLogger> loggerProvider,
      Provider<OperationQueue> trackerProvider,
      Provider<Context> contextProvider) {
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<UploadProgressManager> create(
      Provider<SdkLogger> loggerProvider,
      Provider<OperationQueue> trackerProvider,
      Provider<Context> contextProvider) {
    return new UploadProgressManagerMembersInjector(loggerProvider, trackerProvider, contextProvider);
  }

  @Override
  public void injectMembers(UploadProgressManager instance) {
    // A null instance fails at once with an explicit message rather than on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
    instance.operationQueue = trackerProvider.get();
    instance.context = contextProvider.get();
  }
}
