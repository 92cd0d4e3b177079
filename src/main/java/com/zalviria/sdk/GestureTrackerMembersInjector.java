/*
 * Supplies GestureTracker with its listener list, session state and logger, reading each provider
 * once per injectMembers call. The listener list is assigned exactly as the provider returns it,
 * so GestureTracker iterates whatever list that provider hands out.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

import java.util.List;

public final class GestureTrackerMembersInjector implements MembersInjector<GestureTracker> {
    private final Provider<List<TouchListener>> listenersProvider;
    private final Provider<TrackingData> sessionStateProvider;
    private final Provider<SdkLogger> loggerProvider;

    public GestureTrackerMembersInjector(Provider<List<TouchListener>> listenersProvider, Provider<TrackingData> sessionStateProvider, Provider<SdkLogger> loggerProvider) {
        // These asserts are active only with Java assertions enabled.
        assert listenersProvider != null;
        this.listenersProvider = listenersProvider;
        assert sessionStateProvider != null;
        this.sessionStateProvider = sessionStateProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    public static MembersInjector<GestureTracker> create(Provider<List<TouchListener>> listenersProvider, Provider<TrackingData> sessionStateProvider, Provider<SdkLogger> loggerProvider) {
        return new GestureTrackerMembersInjector(listenersProvider, sessionStateProvider, loggerProvider);
    }

    @Override
    public void injectMembers(GestureTracker instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Must run before the first onTouch or detector callback, since both iterate this
            // field.
            instance.listeners = this.listenersProvider.get();
            instance.sessionState = this.sessionStateProvider.get();
            instance.logger = this.loggerProvider.get();
        }
    }
}
