/*
 * Fills a ResourceManager's resourceStore, httpClient, logger and resourceCache from four
 * providers, calling get on each once per injectMembers call. The constructor keeps the providers,
 * asserting each is non-null when assertions are enabled, and the static create just builds one.
 * downloadResources uses all four fields without null checks, so a manager must be injected before
 * its first download. Injecting again swaps in whatever the providers return at that moment.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.TimedStringCache;

public final class ResourceManagerMembersInjector implements MembersInjector<ResourceManager> {
  private final Provider<StudySettings> resourceStoreProvider;
  private final Provider<HttpClient> httpClientProvider;
  private final Provider<SdkLogger> loggerProvider;
  private final Provider<TimedStringCache> resourceCacheProvider;

  public ResourceManagerMembersInjector(
      Provider<StudySettings> resourceStoreProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<SdkLogger> loggerProvider,
      Provider<TimedStringCache> resourceCacheProvider) {
    assert resourceStoreProvider != null;
    this.resourceStoreProvider = resourceStoreProvider;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert resourceCacheProvider != null;
    this.resourceCacheProvider = resourceCacheProvider;
  }

  public static MembersInjector<ResourceManager> create(
      Provider<StudySettings> resourceStoreProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<SdkLogger> loggerProvider,
      Provider<TimedStringCache> resourceCacheProvider) {
    return new ResourceManagerMembersInjector(
        resourceStoreProvider, httpClientProvider, loggerProvider, resourceCacheProvider);
  }

  @Override
  public void injectMembers(ResourceManager instance) {
    if (instance == null) {
      // A null target throws before any provider is called.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.resourceStore = resourceStoreProvider.get();
    instance.httpClient = httpClientProvider.get();
    instance.logger = loggerProvider.get();
    instance.resourceCache = resourceCacheProvider.get();
  }
}
