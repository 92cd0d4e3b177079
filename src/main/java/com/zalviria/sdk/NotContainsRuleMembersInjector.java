/*
 * Fills NotContainsRule's injected fields after construction. The logger provider itself is stored
 * and fetched on each use, while the URL-conditions parser is resolved once here, so configure
 * must run after injection.
 */
package com.zalviria.sdk;

public final class NotContainsRuleMembersInjector
    implements MembersInjector<NotContainsRule> {
  private final Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider;

  private final Provider<QuestionnaireUrlConditionsJsonParser> ruleParserProvider;

  public NotContainsRuleMembersInjector(Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider, Provider<QuestionnaireUrlConditionsJsonParser> ruleParserProvider) {
    // Checked only when assertions are enabled; a null provider otherwise passes.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert ruleParserProvider != null;
    this.ruleParserProvider = ruleParserProvider;
  }

  public static MembersInjector<NotContainsRule> create(Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider, Provider<QuestionnaireUrlConditionsJsonParser> ruleParserProvider) {
    return new NotContainsRuleMembersInjector(loggerProvider, ruleParserProvider);
  }

  @Override
  public void injectMembers(NotContainsRule instance) {
    if (instance == null) {
      // A null instance fails at once rather than being skipped.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider;
    instance.ruleParser = ruleParserProvider.get();
  }
}
