/*
 * Fills UploadTask's package-level fields from three providers. The HTTP client and logger are
 * fetched at injection time. The operation queue provider is wrapped by Providers.lazy, so the
 * task reaches it only through get().
 */
package com.zalviria.sdk;

public final class UploadTaskMembersInjector implements MembersInjector<UploadTask> {
  private final Provider<HttpClient> httpClientProvider;
  private final Provider<com.zalviria.sdk.log.Loggable> loggerProvider;
  private final Provider<OperationQueue> queueProvider;

  public UploadTaskMembersInjector(
      Provider<HttpClient> httpClientProvider,
      Provider<com.zalviria.sdk.log.Loggable> loggerProvider,
      Provider<OperationQueue> queueProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise null providers are
    // accepted here.
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert queueProvider != null;
    this.queueProvider = queueProvider;
  }

  public static MembersInjector<UploadTask> create(
      Provider<HttpClient> httpClientProvider,
      Provider<com.zalviria.sdk.log.Loggable> loggerProvider,
      Provider<OperationQueue> queueProvider) {
    return new UploadTaskMembersInjector(httpClientProvider, loggerProvider, queueProvider);
  }

  @Override
  public void injectMembers(UploadTask instance) {
    // A null task fails at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.httpClient = httpClientProvider.get();
    instance.logger = loggerProvider.get();
    instance.queueProvider = Providers.lazy(queueProvider);
  }
}
