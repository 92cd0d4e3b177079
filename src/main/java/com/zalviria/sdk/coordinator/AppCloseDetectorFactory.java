/*
 * Assigns the AppInfo, DisplayUtils and SdkLogger fields of an existing AppCloseDetector from
 * three providers. create wraps the constructor, and injectMembers calls each provider once per
 * call. The detector's show and hide handlers read these fields, so injection must happen before
 * the first lifecycle call reaches it.
 */
package com.zalviria.sdk.coordinator;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AppInfo;
import com.zalviria.sdk.utils.DisplayUtils;

public final class AppCloseDetectorFactory
    implements MembersInjector<AppCloseDetector> {
  private final Provider<AppInfo> appInfoProvider;
  private final Provider<DisplayUtils> displayUtilsProvider;
  private final Provider<SdkLogger> loggerProvider;

  public AppCloseDetectorFactory(
      Provider<AppInfo> appInfoProvider, Provider<DisplayUtils> displayUtilsProvider, Provider<SdkLogger> loggerProvider) {  assert appInfoProvider != null;
    this.appInfoProvider = appInfoProvider;  assert displayUtilsProvider != null;
    this.displayUtilsProvider = displayUtilsProvider;  assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<AppCloseDetector> create(
      Provider<AppInfo> appInfoProvider, Provider<DisplayUtils> displayUtilsProvider, Provider<SdkLogger> loggerProvider) { 
    return new AppCloseDetectorFactory(appInfoProvider, displayUtilsProvider, loggerProvider);
  }

  @Override
  public void injectMembers(AppCloseDetector instance) {
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appInfo = appInfoProvider.get();
    instance.displayUtils = displayUtilsProvider.get();
    instance.logger = loggerProvider.get();
  }

}
