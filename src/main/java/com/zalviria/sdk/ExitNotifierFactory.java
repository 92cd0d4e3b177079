/*
 * Supplies AppCloseDetector objects through CoordinatorModule.provideAppCloseDetector, which
 * builds a new detector and runs the stored injector on it before returning it.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.coordinator.AppCloseDetector;

/**
 * Supplies a AppCloseDetector from CoordinatorModule. Each call builds a new instance.
 */
public final class ExitNotifierFactory implements Factory<AppCloseDetector> {
    private final CoordinatorModule module;
    private final MembersInjector<AppCloseDetector> initializer;

    public ExitNotifierFactory(CoordinatorModule module, MembersInjector<AppCloseDetector> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<AppCloseDetector> create(CoordinatorModule module, MembersInjector<AppCloseDetector> initializer) {
        return new ExitNotifierFactory(module, initializer);
    }

    @Override
    public AppCloseDetector get() {
        // Each call builds a new detector, so each caller gets its own object; the module's result
        // goes through Preconditions.checkNotNull with the non-@Nullable message.
        return Preconditions.checkNotNull(this.module.provideAppCloseDetector(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
