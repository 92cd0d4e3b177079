/*
 * Supplies the logger of a DatacenterManager that was built elsewhere. It sets the field from
 * Providers.lazy over the stored logger provider, so DatacenterManager reads the logger through
 * get() only when it logs.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

public final class DatacenterManagerInjector implements MembersInjector<DatacenterManager> {
  private final Provider<SdkLogger> loggerLazyProvider;

  public DatacenterManagerInjector(
      Provider<SdkLogger> loggerLazyProvider) {
    assert loggerLazyProvider != null;
    this.loggerLazyProvider = loggerLazyProvider;
  }

  public static MembersInjector<DatacenterManager> create(
      Provider<SdkLogger> loggerLazyProvider) {
    return new DatacenterManagerInjector(loggerLazyProvider);
  }

  @Override
  public void injectMembers(DatacenterManager instance) {
    // A null instance is rejected with NullPointerException before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loggerLazy = Providers.lazy(loggerLazyProvider);
  }
}
