/*
 * Fills InstanceRule's injected fields after construction. The logger is kept as its provider and
 * fetched on each use, while the validation-URL parser is fetched once here, so configure must run
 * after this.
 */
package com.zalviria.sdk;

public final class InstanceRuleMembersInjector
    implements MembersInjector<InstanceRule> {
  private final Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider;

  private final Provider<InterceptValidationUrlJsonParser> ruleParserProvider;

  public InstanceRuleMembersInjector(Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider, Provider<InterceptValidationUrlJsonParser> ruleParserProvider) {
    // Checked only when assertions are enabled; otherwise a null provider is stored as is.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert ruleParserProvider != null;
    this.ruleParserProvider = ruleParserProvider;
  }

  public static MembersInjector<InstanceRule> create(Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider, Provider<InterceptValidationUrlJsonParser> ruleParserProvider) {
    return new InstanceRuleMembersInjector(loggerProvider, ruleParserProvider);
  }

  @Override
  public void injectMembers(InstanceRule instance) {
    // A null instance fails at once rather than being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider;
    instance.ruleParser = ruleParserProvider.get();
  }
}
