/*
 * Sets NavigationChronometer's clock, resolved once here, and its logger, kept as the provider so
 * each log call fetches it. Inject before start, pause or resume, because all three read the clock
 * or log.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.utils.DisplayUtils;

public final class NavigationChronometerMembersInjector
    implements MembersInjector<NavigationChronometer> {
  private final Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider;

  private final Provider<DisplayUtils> clockProvider;

  /**
   * These checks run only with assertions enabled; otherwise null providers are stored.
   */
  public NavigationChronometerMembersInjector(Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider, Provider<DisplayUtils> clockProvider) {
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
  }

  public static MembersInjector<NavigationChronometer> create(Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider, Provider<DisplayUtils> clockProvider) {
    return new NavigationChronometerMembersInjector(loggerProvider, clockProvider);
  }

  @Override
  public void injectMembers(NavigationChronometer instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider;
    instance.clock = clockProvider.get();
  }
}
