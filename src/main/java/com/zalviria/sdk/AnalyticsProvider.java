/*
 * Supplies AlertDialogs through AppModule.provideAlertDialogs, passing along the MembersInjector
 * given at construction. create is a static shortcut to the constructor that returns the Factory
 * type.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.utils.AlertDialogs;

/**
 * Supplies a AlertDialogs from AppModule. Each call builds a new instance.
 */
public final class AnalyticsProvider implements Factory<AlertDialogs> {
    private final AppModule module;
    private final MembersInjector<AlertDialogs> initializer;

    public AnalyticsProvider(AppModule module, MembersInjector<AlertDialogs> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<AlertDialogs> create(AppModule module, MembersInjector<AlertDialogs> initializer) {
        return new AnalyticsProvider(module, initializer);
    }

    @Override
    public AlertDialogs get() {
        // checkNotNull throws with the given message if the module hands back null.
        return Preconditions.checkNotNull(this.module.provideAlertDialogs(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
