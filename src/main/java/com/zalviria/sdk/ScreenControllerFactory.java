/*
 * Produces a CompletionListener by taking a StudyCoordinator2 from its provider and passing it to
 * ViewModule.provideScreenController. That method returns the coordinator's notification listener
 * rather than building anything.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.coordinator.StudyCoordinator2;

public final class ScreenControllerFactory implements Factory {
    private final ViewModule module;
    private final Provider<StudyCoordinator2> coordinatorProvider;

    public ScreenControllerFactory(ViewModule module, Provider<StudyCoordinator2> coordinatorProvider) {
        assert module != null;
        this.module = module;
        // These asserts run only when assertions are enabled.
        assert coordinatorProvider != null;
        this.coordinatorProvider = coordinatorProvider;
    }

    public static Factory<CompletionListener> create(ViewModule module, Provider<StudyCoordinator2> coordinatorProvider) {
        return new ScreenControllerFactory(module, coordinatorProvider);
    }

    public CompletionListener provide() {
        // The coordinator is fetched on each provide(), so the returned listener comes from
        // whatever instance the provider supplies at that moment.
        return Preconditions.checkNotNull(this.module.provideScreenController(this.coordinatorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
