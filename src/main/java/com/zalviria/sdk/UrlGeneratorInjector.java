/*
 * Gives an already constructed UrlGenerator its DatacenterManager, taken from the stored provider
 * on each injectMembers call. Every URL getter and datacenter setter reads that field, so
 * injection must happen before any of them runs. create is a static shortcut for the constructor.
 */
package com.zalviria.sdk;

public final class UrlGeneratorInjector implements MembersInjector<UrlGenerator> {
  private final Provider<DatacenterManager> datacenterManagerProvider;

  public UrlGeneratorInjector(
      Provider<DatacenterManager> datacenterManagerProvider) {
    assert datacenterManagerProvider != null;
    this.datacenterManagerProvider = datacenterManagerProvider;
  }

  public static MembersInjector<UrlGenerator> create(
      Provider<DatacenterManager> datacenterManagerProvider) {
    return new UrlGeneratorInjector(datacenterManagerProvider);
  }

  @Override
  public void injectMembers(UrlGenerator instance) {
    // A null instance throws NullPointerException before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.datacenterManager = datacenterManagerProvider.get();
  }
}
