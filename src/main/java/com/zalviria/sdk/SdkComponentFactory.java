/*
 * Builds a LogComponent through SdkComponentImpl.builder() in four preset shapes. Each method
 * passes a ContextModule and a CallbackModule wrapping the caller's listener. They differ only in
 * whether they also pass a PageModule with one flow switch turned on and a CoordinatorModule,
 * named or default; build() creates any module left out.
 */
package com.zalviria.sdk;

import android.content.Context;

import com.zalviria.sdk.coordinator.StudyStatusListener;

public class SdkComponentFactory {

    /**
     * Passes no PageModule or CoordinatorModule, so build() supplies plain ones and no flow switch
     * or coordinator choice is made here.
     */
    public static LogComponent create(Context context, StudyStatusListener statusListener) {
        return SdkComponentImpl.builder()
                .contextModule(new ContextModule(context))
                .callbackModule(new CallbackModule(statusListener))
                .build();
    }

    /**
     * Same PageModule setup as createDefault; only the coordinator module differs, carrying
     * coordinatorName as given.
     */
    public static LogComponent createWithName(Context context, StudyStatusListener statusListener, String coordinatorName) {
        final PageModule pageModule = new PageModule();
        pageModule.enableEmptyFlow();
        final CoordinatorModule coordinatorModule = new CoordinatorModule();
        coordinatorModule.setCoordinatorName(coordinatorName);
        return SdkComponentImpl.builder()
                .contextModule(new ContextModule(context))
                .callbackModule(new CallbackModule(statusListener))
                .pageModule(pageModule)
                .coordinatorModule(coordinatorModule)
                .build();
    }

    public static LogComponent createDefault(Context context, StudyStatusListener statusListener) {
        final PageModule pageModule = new PageModule();
        pageModule.enableEmptyFlow();
        final CoordinatorModule coordinatorModule = new CoordinatorModule();
        coordinatorModule.useDefaultCoordinator();
        return SdkComponentImpl.builder()
                .contextModule(new ContextModule(context))
                .callbackModule(new CallbackModule(statusListener))
                .pageModule(pageModule)
                .coordinatorModule(coordinatorModule)
                .build();
    }

    /**
     * Turns on the extended flow, not the empty one, and passes no CoordinatorModule, so build()
     * supplies a plain one.
     */
    public static LogComponent createMinimal(Context context, StudyStatusListener statusListener) {
        final PageModule pageModule = new PageModule();
        pageModule.enableExtendedFlow();
        return SdkComponentImpl.builder()
                .contextModule(new ContextModule(context))
                .callbackModule(new CallbackModule(statusListener))
                .pageModule(pageModule)
                .build();
    }
}
