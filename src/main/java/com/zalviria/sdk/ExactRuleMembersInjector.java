/*
 * Fills ExactRule's injected fields after construction. The logger provider itself is stored, so
 * the logger is fetched on each use, while the rule parser is fetched once here and kept.
 */
package com.zalviria.sdk;

public final class ExactRuleMembersInjector
    implements MembersInjector<ExactRule> {
  private final Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider;

  private final Provider<InterceptQuestionnaireJsonParser> ruleParserProvider;

  public ExactRuleMembersInjector(Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider, Provider<InterceptQuestionnaireJsonParser> ruleParserProvider) {
    // These checks run only when the JVM enables assertions; otherwise a null provider is accepted
    // here.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert ruleParserProvider != null;
    this.ruleParserProvider = ruleParserProvider;
  }

  public static MembersInjector<ExactRule> create(Provider<com.zalviria.sdk.log.SdkLogger> loggerProvider, Provider<InterceptQuestionnaireJsonParser> ruleParserProvider) {
    return new ExactRuleMembersInjector(loggerProvider, ruleParserProvider);
  }

  @Override
  public void injectMembers(ExactRule instance) {
    // A null instance fails at once rather than being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider;
    instance.ruleParser = ruleParserProvider.get();
  }
}
