/*
 * Injects the logger Provider itself, not a logger instance, into
 * InterceptValidationUrlJsonParser, which calls get() only when a JSONException has to be logged.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

public final class InterceptValidationUrlJsonParserMembersInjector implements MembersInjector<InterceptValidationUrlJsonParser> {
    private final Provider<SdkLogger> loggerProvider;

    public InterceptValidationUrlJsonParserMembersInjector(Provider<SdkLogger> loggerProvider) {
        // This null check is active only with Java assertions enabled.
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    public static MembersInjector<InterceptValidationUrlJsonParser> create(Provider<SdkLogger> loggerProvider) {
        return new InterceptValidationUrlJsonParserMembersInjector(loggerProvider);
    }

    @Override
    public void injectMembers(InterceptValidationUrlJsonParser instance) {
        // Rejects a null target before assigning anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.logger = this.loggerProvider;
        }
    }
}
