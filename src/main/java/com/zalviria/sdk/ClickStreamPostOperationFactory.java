/*
 * Fills a ClickStreamPostOperation's dependency fields. The HTTP client is fetched immediately,
 * while the logger and operation queue are wrapped lazily and resolved only on first use; the
 * queue is first needed when the operation reports success or failure.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

public final class ClickStreamPostOperationFactory implements MembersInjector<ClickStreamPostOperation> {
  private final Provider<HttpClient> httpClientProvider;
  private final Provider<SdkLogger> loggerProvider;
  private final Provider<OperationQueue> taskQueueProvider;

  public ClickStreamPostOperationFactory(Provider<HttpClient> httpClientProvider, Provider<SdkLogger> loggerProvider, Provider<OperationQueue> taskQueueProvider) {  
    // These null checks run only when assertions are enabled, so they may be skipped.
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert taskQueueProvider != null;
    this.taskQueueProvider = taskQueueProvider;
  }

  public static MembersInjector<ClickStreamPostOperation> create(Provider<HttpClient> httpClientProvider, Provider<SdkLogger> loggerProvider, Provider<OperationQueue> taskQueueProvider) {    return new ClickStreamPostOperationFactory(httpClientProvider, loggerProvider, taskQueueProvider);
  }

  @Override
  public void injectMembers(ClickStreamPostOperation instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injected operation gets its own call to the client provider; whether that yields a
    // shared client depends on how the provider is bound.
    instance.httpClient = httpClientProvider.get();
    instance.loggerProvider = Providers.lazy(loggerProvider);
    instance.taskQueueProvider = Providers.lazy(taskQueueProvider);
  }
}
