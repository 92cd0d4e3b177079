package com.zalviria.sdk.coordinator;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AppInfo;
import com.zalviria.sdk.utils.DisplayUtils;

/**
 * Member injector: it fills the package-private fields of an existing AppCloseDetector and never
 * constructs one.
 */
public final class AppCloseDetectorFactory
    implements MembersInjector<AppCloseDetector> {
  private final Provider<AppInfo> visibilityProvider;
  private final Provider<DisplayUtils> clockProvider;
  private final Provider<SdkLogger> loggerProvider;

  public AppCloseDetectorFactory(
      Provider<AppInfo> visibilityProvider, Provider<DisplayUtils> clockProvider, Provider<SdkLogger> loggerProvider) {  assert visibilityProvider != null;
    this.visibilityProvider = visibilityProvider;  assert clockProvider != null;
    this.clockProvider = clockProvider;  assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<AppCloseDetector> create(
      Provider<AppInfo> visibilityProvider, Provider<DisplayUtils> clockProvider, Provider<SdkLogger> loggerProvider) { 
    return new AppCloseDetectorFactory(visibilityProvider, clockProvider, loggerProvider);
  }

  @Override
  public void injectMembers(AppCloseDetector instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appInfo = visibilityProvider.get();
    // DisplayUtils becomes clock, which the detector uses both for timing and for filtering
    // activities.
    instance.displayUtils = clockProvider.get();
    instance.logger = loggerProvider.get();
  }

}
