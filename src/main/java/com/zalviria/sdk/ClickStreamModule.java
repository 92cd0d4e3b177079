/*
 * Builds ClickStreamPostOperation and ClickStreamManager. Each is constructed with no arguments,
 * filled by the given MembersInjector and returned new on every call. ClickStreamRecorderFactory
 * is the caller of provideClickStreamManager.
 */
package com.zalviria.sdk;

/**
 * Each method builds a new instance and injects its members before returning it.
 */
public class ClickStreamModule {
    public ClickStreamPostOperation provideClickStreamPostOperation(MembersInjector<ClickStreamPostOperation> initializer) {
        final ClickStreamPostOperation clickStreamPostOperation = new ClickStreamPostOperation();
        initializer.injectMembers(clickStreamPostOperation);
        return clickStreamPostOperation;
    }

    public ClickStreamManager provideClickStreamManager(MembersInjector<ClickStreamManager> initializer) {
        final ClickStreamManager clickStreamManager = new ClickStreamManager();
        initializer.injectMembers(clickStreamManager);
        return clickStreamManager;
    }
}
