/*
 * Stores the logger Provider in QuestionnaireUrlConditionsJsonParser without calling get(), so the
 * logger is resolved only when parsing fails.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

public final class QuestionnaireUrlConditionsJsonParserMembersInjector implements MembersInjector<QuestionnaireUrlConditionsJsonParser> {
    private final Provider<SdkLogger> loggerProvider;

    public QuestionnaireUrlConditionsJsonParserMembersInjector(Provider<SdkLogger> loggerProvider) {
        // This null check runs only with assertions enabled; with assertions off, a null provider
        // is kept and fails when the parser first logs.
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    public static MembersInjector<QuestionnaireUrlConditionsJsonParser> create(Provider<SdkLogger> loggerProvider) {
        return new QuestionnaireUrlConditionsJsonParserMembersInjector(loggerProvider);
    }

    @Override
    public void injectMembers(QuestionnaireUrlConditionsJsonParser instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.logger = this.loggerProvider;
        }
    }
}
