/*
 * Fills the package-visible fields of a CookieFilter from four providers, calling each provider
 * once per injectMembers call. The constructor only stores the providers, asserting each is
 * non-null when assertions are on, and create is a static shortcut to it. CookieFilter reads
 * context, profile, clock and logger without null checks, so injectMembers must run before any of
 * its check or save methods.
 */
package com.zalviria.sdk;

import android.content.Context;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.StudyUtils;

public final class CookieFilterMembersInjector implements MembersInjector<CookieFilter> {
  private final Provider<Context> contextProvider;
  private final Provider<InterceptJsonModel> profileProvider;
  private final Provider<StudyUtils> clockProvider;
  private final Provider<SdkLogger> loggerProvider;

  public CookieFilterMembersInjector(
      Provider<Context> contextProvider,
      Provider<InterceptJsonModel> profileProvider,
      Provider<StudyUtils> clockProvider,
      Provider<SdkLogger> loggerProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert profileProvider != null;
    this.profileProvider = profileProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<CookieFilter> create(
      Provider<Context> contextProvider,
      Provider<InterceptJsonModel> profileProvider,
      Provider<StudyUtils> clockProvider,
      Provider<SdkLogger> loggerProvider) {
    return new CookieFilterMembersInjector(
        contextProvider, profileProvider, clockProvider, loggerProvider);
  }

  @Override
  public void injectMembers(CookieFilter instance) {
    // Rejects a null target before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.profile = profileProvider.get();
    instance.clock = clockProvider.get();
    instance.logger = loggerProvider.get();
  }
}
