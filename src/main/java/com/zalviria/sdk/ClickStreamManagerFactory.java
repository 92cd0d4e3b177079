/*
 * Fills a ClickStreamManager's package-private dependency fields after it is built. The url
 * generator and operation queue are fetched once, at injection. The post operation provider is
 * kept so each send obtains its own operation, and the logger is wrapped lazily so it is resolved
 * only on first use.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

public final class ClickStreamManagerFactory implements MembersInjector<ClickStreamManager> {
  private final Provider<UrlGenerator> settingsProvider;
  private final Provider<ClickStreamPostOperation> postOperationProvider;
  private final Provider<SdkLogger> loggerProvider;
  private final Provider<OperationQueue> taskQueueProvider;

  public ClickStreamManagerFactory(Provider<UrlGenerator> settingsProvider, Provider<ClickStreamPostOperation> postOperationProvider, Provider<SdkLogger> loggerProvider, Provider<OperationQueue> taskQueueProvider) {  
    // These checks run only when assertions are enabled; otherwise a null provider is stored and
    // fails when injectMembers calls it.
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert postOperationProvider != null;
    this.postOperationProvider = postOperationProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert taskQueueProvider != null;
    this.taskQueueProvider = taskQueueProvider;
  }

  /**
   * Static entry point that returns a new factory; the argument rules match the constructor's.
   */
  public static MembersInjector<ClickStreamManager> create(Provider<UrlGenerator> settingsProvider, Provider<ClickStreamPostOperation> postOperationProvider, Provider<SdkLogger> loggerProvider, Provider<OperationQueue> taskQueueProvider) {    return new ClickStreamManagerFactory(settingsProvider, postOperationProvider, loggerProvider, taskQueueProvider);
  }

  @Override
  public void injectMembers(ClickStreamManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.urlGenerator = settingsProvider.get();
    instance.postOperationProvider = postOperationProvider;
    instance.loggerProvider = Providers.lazy(loggerProvider);
    instance.taskQueue = taskQueueProvider.get();
  }
}
