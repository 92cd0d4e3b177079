package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

public final class DatacenterManagerInjector implements MembersInjector<DatacenterManager> {
  private final Provider<SdkLogger> loggerProvider;

  public DatacenterManagerInjector(
      Provider<SdkLogger> loggerProvider) {
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<DatacenterManager> create(
      Provider<SdkLogger> loggerProvider) {
    return new DatacenterManagerInjector(loggerProvider);
  }

  @Override
  public void injectMembers(DatacenterManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The logger is resolved only on first use, which is the first setDatacenter call, not at
    // injection time.
    instance.loggerLazy = Providers.lazy(loggerProvider);
  }
}
