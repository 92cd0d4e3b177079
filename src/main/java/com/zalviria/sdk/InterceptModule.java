/*
 * Builds the two intercept objects: an InterceptState created without any members injection, and
 * an InterceptManager that is injected before being returned.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.intercept.InterceptManager;
import com.zalviria.sdk.intercept.InterceptState;

public class InterceptModule {
    public InterceptState provideRequestInterceptor() {
        // Each call creates a separate state object, so nothing is shared between callers.
        final InterceptState controller = new InterceptState();
        return controller;
    }

    public InterceptManager provideResponseInterceptor(MembersInjector<InterceptManager> initializer) {
        final InterceptManager controller = new InterceptManager();
        initializer.injectMembers(controller);
        return controller;
    }
}
