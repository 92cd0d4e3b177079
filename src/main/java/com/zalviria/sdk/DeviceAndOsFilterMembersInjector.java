/*
 * Fills a DeviceAndOsFilter's context, profile, deviceInfo and logger fields from providers,
 * taking one value from each per injectMembers call. The constructor just stores the providers,
 * asserting they are non-null when assertions are enabled, and create wraps the constructor.
 * isPassed dereferences profile and deviceInfo directly, so injection has to happen before the
 * filter is used.
 */
package com.zalviria.sdk;

import android.content.Context;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DisplayUtils;

public final class DeviceAndOsFilterMembersInjector implements MembersInjector<DeviceAndOsFilter> {
  private final Provider<Context> contextProvider;
  private final Provider<InterceptJsonModel> profileProvider;
  private final Provider<DisplayUtils> deviceInfoProvider;
  private final Provider<SdkLogger> loggerProvider;

  public DeviceAndOsFilterMembersInjector(
      Provider<Context> contextProvider,
      Provider<InterceptJsonModel> profileProvider,
      Provider<DisplayUtils> deviceInfoProvider,
      Provider<SdkLogger> loggerProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert profileProvider != null;
    this.profileProvider = profileProvider;
    assert deviceInfoProvider != null;
    this.deviceInfoProvider = deviceInfoProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<DeviceAndOsFilter> create(
      Provider<Context> contextProvider,
      Provider<InterceptJsonModel> profileProvider,
      Provider<DisplayUtils> deviceInfoProvider,
      Provider<SdkLogger> loggerProvider) {
    return new DeviceAndOsFilterMembersInjector(
        contextProvider, profileProvider, deviceInfoProvider, loggerProvider);
  }

  @Override
  public void injectMembers(DeviceAndOsFilter instance) {
    // A null target throws before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.profile = profileProvider.get();
    instance.deviceInfo = deviceInfoProvider.get();
    instance.logger = loggerProvider.get();
  }
}
