package com.zalviria.sdk.utils;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.log.SdkLogger;

public final class StudyUtilsInjector implements MembersInjector<StudyUtils> {
    private final Provider<SdkLogger> loggerProvider;

    public StudyUtilsInjector(Provider<SdkLogger> loggerProvider) {
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    public static MembersInjector<StudyUtils> create(Provider<SdkLogger> loggerProvider){
        return new StudyUtilsInjector(loggerProvider);
    }
    @Override
    public void injectMembers(StudyUtils instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Unlike the other injectors, this stores the Providers.lazy result as is. StudyUtils calls get() on
        // it only when it logs.
        instance.logger = Providers.lazy(loggerProvider);
    }
}
