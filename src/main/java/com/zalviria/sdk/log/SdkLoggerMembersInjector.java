/*
 * Assigns SdkLogger's package-private dependencies. The dispatcher and store are taken once, at
 * injection time. The entry provider itself is stored, so recordEntry asks it for a LogEntry on
 * every recorded event. create only wraps the constructor, and the asserts run only when
 * assertions are enabled.
 */
package com.zalviria.sdk.log;

import com.zalviria.sdk.BufferedQueue;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.Provider;

public final class SdkLoggerMembersInjector implements MembersInjector<SdkLogger> {
  private final Provider<BufferedQueue> dispatcherProvider;
  private final Provider<OperationQueue> storeProvider;
  private final Provider<LogEntry> entryProvider;

  public SdkLoggerMembersInjector(
      Provider<BufferedQueue> dispatcherProvider,
      Provider<OperationQueue> storeProvider,
      Provider<LogEntry> entryProvider) {
    assert dispatcherProvider != null;
    this.dispatcherProvider = dispatcherProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert entryProvider != null;
    this.entryProvider = entryProvider;
  }

  public static MembersInjector<SdkLogger> create(
      Provider<BufferedQueue> dispatcherProvider,
      Provider<OperationQueue> storeProvider,
      Provider<LogEntry> entryProvider) {
    return new SdkLoggerMembersInjector(dispatcherProvider, storeProvider, entryProvider);
  }

  @Override
  public void injectMembers(SdkLogger instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dispatcher = dispatcherProvider.get();
    instance.store = storeProvider.get();
    // The provider itself is stored rather than a LogEntry, so each recordEntry call makes its own
    // get.
    instance.entryProvider = entryProvider;
  }
}
