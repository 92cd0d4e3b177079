/*
 * Fills OperationQueue's injected fields. The logger is wrapped as a Lazy, so nothing is fetched
 * here, while the study settings are resolved once, so startScheduler and onFailure read that
 * single instance.
 */
package com.zalviria.sdk;

public final class OperationQueueMembersInjector
    implements MembersInjector<OperationQueue> {
  private final Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider;

  private final Provider<StudySettings> configProvider;

  public OperationQueueMembersInjector(Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider, Provider<StudySettings> configProvider) {
    // Checked only when assertions are enabled; otherwise null providers are stored.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  public static MembersInjector<OperationQueue> create(Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider, Provider<StudySettings> configProvider) {
    return new OperationQueueMembersInjector(loggerProvider, configProvider);
  }

  @Override
  public void injectMembers(OperationQueue instance) {
    if (instance == null) {
      // A null instance fails at once rather than being skipped.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = Providers.lazy(loggerProvider);
    instance.config = configProvider.get();
  }
}
