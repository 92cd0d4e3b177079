package com.zalviria.sdk.coordinator;

import com.zalviria.sdk.jd;
import com.zalviria.sdk.jj;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AppInfo;
import com.zalviria.sdk.utils.DisplayUtils;

/**
 * Member injector: it fills the package-private fields of an existing AppCloseDetector and never
 * constructs one.
 */
public final class AppCloseDetectorFactory
    implements jd<AppCloseDetector> {
  private final jj<AppInfo> visibilityProvider;
  private final jj<DisplayUtils> clockProvider;
  private final jj<SdkLogger> loggerProvider;

  public AppCloseDetectorFactory(
      jj<AppInfo> visibilityProvider, jj<DisplayUtils> clockProvider, jj<SdkLogger> loggerProvider) {  assert visibilityProvider != null;
    this.visibilityProvider = visibilityProvider;  assert clockProvider != null;
    this.clockProvider = clockProvider;  assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static jd<AppCloseDetector> create(
      jj<AppInfo> visibilityProvider, jj<DisplayUtils> clockProvider, jj<SdkLogger> loggerProvider) { 
    return new AppCloseDetectorFactory(visibilityProvider, clockProvider, loggerProvider);
  }

  @Override
  public void a(AppCloseDetector instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.visibilityChecker = visibilityProvider.b();
    // DisplayUtils becomes clock, which the detector uses both for timing and for filtering
    // activities.
    instance.clock = clockProvider.b();
    instance.logger = loggerProvider.b();
  }

}
