/*
 * Gives a PacketRatioTask its httpClient, logger and resultReporter from three providers, taking
 * one value from each per injectMembers call. The constructor stores the providers, asserting they
 * are non-null when assertions are on, and create forwards to it. reset uses httpClient and
 * resultReporter without null checks, so the task must be injected before it runs.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

public final class PacketRatioTaskMembersInjector implements MembersInjector<PacketRatioTask> {
  private final Provider<HttpClient> httpClientProvider;
  private final Provider<SdkLogger> loggerProvider;
  private final Provider<OperationQueue> resultReporterProvider;

  public PacketRatioTaskMembersInjector(
      Provider<HttpClient> httpClientProvider,
      Provider<SdkLogger> loggerProvider,
      Provider<OperationQueue> resultReporterProvider) {
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert resultReporterProvider != null;
    this.resultReporterProvider = resultReporterProvider;
  }

  public static MembersInjector<PacketRatioTask> create(
      Provider<HttpClient> httpClientProvider,
      Provider<SdkLogger> loggerProvider,
      Provider<OperationQueue> resultReporterProvider) {
    return new PacketRatioTaskMembersInjector(httpClientProvider, loggerProvider, resultReporterProvider);
  }

  @Override
  public void injectMembers(PacketRatioTask instance) {
    // A null task is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.httpClient = httpClientProvider.get();
    instance.logger = loggerProvider.get();
    instance.resultReporter = resultReporterProvider.get();
  }
}
