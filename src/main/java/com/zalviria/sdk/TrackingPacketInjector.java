/*
 * Fills the four collaborators of an already constructed TrackingPacket, taking each value from
 * its provider once per injectMembers call. reset uses urlGenerator, httpClient, dispatcher and
 * logger directly, so a packet must be injected before reset runs. The asserts reject null
 * providers only when assertions are enabled.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

public final class TrackingPacketInjector implements MembersInjector<TrackingPacket> {
  private final Provider<UrlGenerator> urlGeneratorProvider;
  private final Provider<HttpClient> httpClientProvider;
  private final Provider<OperationQueue> dispatcherProvider;
  private final Provider<SdkLogger> loggerProvider;

  public TrackingPacketInjector(
      Provider<UrlGenerator> urlGeneratorProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<OperationQueue> dispatcherProvider,
      Provider<SdkLogger> loggerProvider) {
    assert urlGeneratorProvider != null;
    this.urlGeneratorProvider = urlGeneratorProvider;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert dispatcherProvider != null;
    this.dispatcherProvider = dispatcherProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<TrackingPacket> create(
      Provider<UrlGenerator> urlGeneratorProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<OperationQueue> dispatcherProvider,
      Provider<SdkLogger> loggerProvider) {
    return new TrackingPacketInjector(
        urlGeneratorProvider,
        httpClientProvider,
        dispatcherProvider,
        loggerProvider);
  }

  @Override
  public void injectMembers(TrackingPacket instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.urlGenerator = urlGeneratorProvider.get();
    instance.httpClient = httpClientProvider.get();
    instance.dispatcher = dispatcherProvider.get();
    instance.logger = loggerProvider.get();
  }
}
