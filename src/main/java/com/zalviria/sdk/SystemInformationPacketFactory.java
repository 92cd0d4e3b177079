/*
 * Fills a SystemInformationPacket's package-private fields from eight providers. All but the url
 * generator are fetched once, at injection time. The url generator is wrapped lazily and resolved
 * only when the packet sends. The parameter object comes from its own provider, so whether packets
 * share one depends on how that provider is bound.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.connectivity.ConnectivityCoordinator;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AppInfo;
import com.zalviria.sdk.utils.DisplayUtils;

public final class SystemInformationPacketFactory implements MembersInjector<SystemInformationPacket> {
  private final Provider<SystemInformationParams> paramsProvider;
  private final Provider<DisplayUtils> screenInfoProvider;
  private final Provider<AppInfo> deviceInfoProvider;
  private final Provider<ConnectivityCoordinator> connectivityInfoProvider;
  private final Provider<UrlGenerator> configProvider;
  private final Provider<HttpClient> httpClientProvider;
  private final Provider<SdkLogger> loggerProvider;
  private final Provider<OperationQueue> taskQueueProvider;

  public SystemInformationPacketFactory(Provider<SystemInformationParams> paramsProvider, Provider<DisplayUtils> screenInfoProvider, Provider<AppInfo> deviceInfoProvider, Provider<ConnectivityCoordinator> connectivityInfoProvider, Provider<UrlGenerator> configProvider, Provider<HttpClient> httpClientProvider, Provider<SdkLogger> loggerProvider, Provider<OperationQueue> taskQueueProvider) {  
    // Each null check holds only when assertions are enabled; without them a null provider is
    // stored and fails later, when it is first asked for its value.
    assert paramsProvider != null;
    this.paramsProvider = paramsProvider;
    assert screenInfoProvider != null;
    this.screenInfoProvider = screenInfoProvider;
    assert deviceInfoProvider != null;
    this.deviceInfoProvider = deviceInfoProvider;
    assert connectivityInfoProvider != null;
    this.connectivityInfoProvider = connectivityInfoProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert taskQueueProvider != null;
    this.taskQueueProvider = taskQueueProvider;
  }

  /**
   * Static entry point that returns a new factory with the same eight providers in the same order.
   */
  public static MembersInjector<SystemInformationPacket> create(Provider<SystemInformationParams> paramsProvider, Provider<DisplayUtils> screenInfoProvider, Provider<AppInfo> deviceInfoProvider, Provider<ConnectivityCoordinator> connectivityInfoProvider, Provider<UrlGenerator> configProvider, Provider<HttpClient> httpClientProvider, Provider<SdkLogger> loggerProvider, Provider<OperationQueue> taskQueueProvider) {    return new SystemInformationPacketFactory(paramsProvider, screenInfoProvider, deviceInfoProvider, connectivityInfoProvider, configProvider, httpClientProvider, loggerProvider, taskQueueProvider);
  }

  @Override
  public void injectMembers(SystemInformationPacket instance) {
    // Rejects a null instance before any provider is called, so no dependency is created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.params = paramsProvider.get();
    instance.screenInfo = screenInfoProvider.get();
    instance.deviceInfo = deviceInfoProvider.get();
    instance.connectivityInfo = connectivityInfoProvider.get();
    // Lazy, so the URL settings are looked up on the first send, not when the packet is injected.
    instance.urlGenerator = Providers.lazy(configProvider);
    instance.httpClient = httpClientProvider.get();
    // The logger is fetched eagerly here, unlike in the click stream classes, which wrap it
    // lazily.
    instance.logger = loggerProvider.get();
    instance.taskQueue = taskQueueProvider.get();
  }
}
