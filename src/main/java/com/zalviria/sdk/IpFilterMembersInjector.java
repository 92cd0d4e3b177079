/*
 * Populates an IpFilter's profile, ipUrlSource, httpClient and logger fields from four providers,
 * reading each provider once per injectMembers call. The constructor records the providers,
 * asserting each is non-null when Java assertions are enabled, and the static create returns a new
 * injector. detectIp and isPassed use these fields directly, so injection must finish before
 * either is called.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

public final class IpFilterMembersInjector implements MembersInjector<IpFilter> {
  private final Provider<InterceptJsonModel> profileProvider;
  private final Provider<UrlGenerator> ipUrlSourceProvider;
  private final Provider<HttpClient> httpClientProvider;
  private final Provider<SdkLogger> loggerProvider;

  public IpFilterMembersInjector(
      Provider<InterceptJsonModel> profileProvider,
      Provider<UrlGenerator> ipUrlSourceProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<SdkLogger> loggerProvider) {
    assert profileProvider != null;
    this.profileProvider = profileProvider;
    assert ipUrlSourceProvider != null;
    this.ipUrlSourceProvider = ipUrlSourceProvider;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<IpFilter> create(
      Provider<InterceptJsonModel> profileProvider,
      Provider<UrlGenerator> ipUrlSourceProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<SdkLogger> loggerProvider) {
    return new IpFilterMembersInjector(
        profileProvider, ipUrlSourceProvider, httpClientProvider, loggerProvider);
  }

  @Override
  public void injectMembers(IpFilter instance) {
    // Throws for a null target before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.profile = profileProvider.get();
    instance.ipUrlSource = ipUrlSourceProvider.get();
    instance.httpClient = httpClientProvider.get();
    instance.logger = loggerProvider.get();
  }
}
