/*
 * Stores the logger provider itself in UrlBlockChecker, so the logger is fetched only when
 * configure or isUrlAllowed logs a warning.
 */
package com.zalviria.sdk;

public final class UrlBlockCheckerMembersInjector
    implements MembersInjector<UrlBlockChecker> {
  private final Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider;

  public UrlBlockCheckerMembersInjector(Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider) {
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<UrlBlockChecker> create(Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider) {
    return new UrlBlockCheckerMembersInjector(loggerProvider);
  }

  @Override
  public void injectMembers(UrlBlockChecker instance) {
    // A null instance fails at once rather than being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider;
  }
}
