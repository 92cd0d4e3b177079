/*
 * Builds view-layer objects. It returns a coordinator's existing notification listener, and it
 * constructs and injects new ExitNotifier and SurveySettings instances, passing the given context
 * to the notifier's constructor.
 */
package com.zalviria.sdk;

import android.content.Context;

import com.zalviria.sdk.coordinator.StudyCoordinator2;

public class ViewModule {
    public CompletionListener provideScreenController(final StudyCoordinator2 coordinator) {
        // No new object is made here; the result is whatever getNotificationListener returns for
        // the given coordinator.
        return coordinator.getNotificationListener();
    }

    public ExitNotifier provideSurveyView(MembersInjector<ExitNotifier> initializer, Context context) {
        final ExitNotifier screenView = new ExitNotifier(context);
        initializer.injectMembers(screenView);
        return screenView;
    }

    public SurveySettings provideViewCache(MembersInjector<SurveySettings> initializer) {
        final SurveySettings defaultView = new SurveySettings();
        initializer.injectMembers(defaultView);
        return defaultView;
    }
}
