/*
 * Supplies GestureTracker objects built by TrackingModule, passing the stored injector and a
 * Context resolved at call time.
 */
package com.zalviria.sdk;

import android.content.Context;

/**
 * Supplies a GestureTracker from TrackingModule. Each call builds a new instance.
 */
public final class GestureTrackerFactory implements Factory<GestureTracker> {
    private final TrackingModule module;
    private final MembersInjector<GestureTracker> initializer;
    /**
     * A Provider instead of a Context, so nothing is looked up when the factory is built, only
     * when get() runs.
     */
    private final Provider<Context> contextProvider;

    public GestureTrackerFactory(TrackingModule module, MembersInjector<GestureTracker> initializer, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static Factory<GestureTracker> create(TrackingModule module, MembersInjector<GestureTracker> initializer, Provider<Context> contextProvider) {
        return new GestureTrackerFactory(module, initializer, contextProvider);
    }

    @Override
    public GestureTracker get() {
        // Order per call: fetch the Context, call the module, then pass its result to
        // Preconditions.checkNotNull.
        return Preconditions.checkNotNull(this.module.provideGestureTracker(this.initializer, this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
