/*
 * Wires LogUploadTask's four package-private dependencies from providers. Logger, HTTP client and
 * store are each taken with a single get at injection time. The URL generator instead receives a
 * wrapper around its provider, so that a value is requested later. create only wraps the
 * constructor.
 */
package com.zalviria.sdk.log;

import com.zalviria.sdk.HttpClient;
import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.UrlGenerator;

/**
 * Fills LogUploadTask's package-private dependencies. reset needs urlGenerator, httpClient and
 * store set, or it fails on null.
 */
public final class LogUploadTaskMembersInjector implements MembersInjector<LogUploadTask> {
  private final Provider<UrlGenerator> urlGeneratorProvider;
  private final Provider<SdkLogger> loggerProvider;
  private final Provider<HttpClient> httpClientProvider;
  private final Provider<OperationQueue> storeProvider;

  public LogUploadTaskMembersInjector(
      Provider<UrlGenerator> urlGeneratorProvider,
      Provider<SdkLogger> loggerProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<OperationQueue> storeProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider passes here
    // and fails with NullPointerException in injectMembers.
    assert urlGeneratorProvider != null;
    this.urlGeneratorProvider = urlGeneratorProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<LogUploadTask> create(
      Provider<UrlGenerator> urlGeneratorProvider,
      Provider<SdkLogger> loggerProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<OperationQueue> storeProvider) {
    return new LogUploadTaskMembersInjector(urlGeneratorProvider, loggerProvider, httpClientProvider, storeProvider);
  }

  @Override
  public void injectMembers(LogUploadTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Unlike the other three fields, this one holds a wrapper around the provider instead of a
    // value taken now. reset calls get on it during each upload.
    instance.urlGenerator = Providers.lazy(urlGeneratorProvider);
    instance.logger = loggerProvider.get();
    instance.httpClient = httpClientProvider.get();
    instance.store = storeProvider.get();
  }
}
