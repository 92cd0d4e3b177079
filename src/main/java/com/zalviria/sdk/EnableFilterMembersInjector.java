/*
 * Sets an EnableFilter's profile and logger from two providers, one get per field on each
 * injectMembers call. The constructor asserts the providers are non-null, and create simply
 * forwards to it. Injection must come before isPassed, which reads profile without a null check.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

public final class EnableFilterMembersInjector implements MembersInjector<EnableFilter> {
  private final Provider<InterceptJsonModel> profileProvider;
  private final Provider<SdkLogger> loggerProvider;

  public EnableFilterMembersInjector(
      Provider<InterceptJsonModel> profileProvider, Provider<SdkLogger> loggerProvider) {
    assert profileProvider != null;
    this.profileProvider = profileProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<EnableFilter> create(
      Provider<InterceptJsonModel> profileProvider, Provider<SdkLogger> loggerProvider) {
    return new EnableFilterMembersInjector(profileProvider, loggerProvider);
  }

  @Override
  public void injectMembers(EnableFilter instance) {
    // Null targets are refused before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.profile = profileProvider.get();
    instance.logger = loggerProvider.get();
  }
}
