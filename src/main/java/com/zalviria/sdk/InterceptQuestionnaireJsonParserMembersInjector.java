/*
 * Gives InterceptQuestionnaireJsonParser its logger provider. It stores the Provider itself rather
 * than calling get(), so no logger is obtained until the parser logs an error.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

public final class InterceptQuestionnaireJsonParserMembersInjector implements MembersInjector<InterceptQuestionnaireJsonParser> {
    private final Provider<SdkLogger> loggerProvider;

    public InterceptQuestionnaireJsonParserMembersInjector(Provider<SdkLogger> loggerProvider) {
        // Checked only when Java assertions are enabled.
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    public static MembersInjector<InterceptQuestionnaireJsonParser> create(Provider<SdkLogger> loggerProvider) {
        return new InterceptQuestionnaireJsonParserMembersInjector(loggerProvider);
    }

    @Override
    public void injectMembers(InterceptQuestionnaireJsonParser instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.logger = this.loggerProvider;
        }
    }
}
