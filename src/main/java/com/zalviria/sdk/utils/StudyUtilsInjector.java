package com.zalviria.sdk.utils;

import com.zalviria.sdk.jd;
import com.zalviria.sdk.jf;
import com.zalviria.sdk.jj;
import com.zalviria.sdk.log.SdkLogger;

public final class StudyUtilsInjector implements jd<StudyUtils> {
    private final jj<SdkLogger> loggerProvider;

    public StudyUtilsInjector(jj<SdkLogger> loggerProvider) {
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    public static jd<StudyUtils> create(jj<SdkLogger> loggerProvider){
        return new StudyUtilsInjector(loggerProvider);
    }
    @Override
    public void a(StudyUtils instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Unlike the other injectors, this stores the jf.b result as is. StudyUtils calls b() on
        // it only when it logs.
        instance.logger = jf.b(loggerProvider);
    }
}
