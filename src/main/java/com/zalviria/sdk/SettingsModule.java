package com.zalviria.sdk;

/**
 * Each method builds a new instance and injects its members before returning it.
 */
public class SettingsModule {
    public InterceptJsonModel provideInterceptJsonModel() {
        final InterceptJsonModel interceptJsonModel = new InterceptJsonModel();
        return interceptJsonModel;
    }

    public InterceptJson provideInterceptJson(MembersInjector<InterceptJson> initializer) {
        final InterceptJson interceptJson = new InterceptJson();
        initializer.injectMembers(interceptJson);
        return interceptJson;
    }
}
