/*
 * Supplies NavigationChronometer objects through CoordinatorModule.provideNavigationChronometer,
 * which constructs one with no arguments and injects its members with the stored injector.
 */
package com.zalviria.sdk;

/**
 * Supplies a NavigationChronometer from CoordinatorModule. Each call builds a new instance.
 */
public final class EndTaskViewFactory implements Factory<NavigationChronometer> {
    private final CoordinatorModule module;
    private final MembersInjector<NavigationChronometer> initializer;

    public EndTaskViewFactory(CoordinatorModule module, MembersInjector<NavigationChronometer> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<NavigationChronometer> create(CoordinatorModule module, MembersInjector<NavigationChronometer> initializer) {
        return new EndTaskViewFactory(module, initializer);
    }

    @Override
    public NavigationChronometer get() {
        // Every get() yields a distinct chronometer, so two callers using this factory never share
        // one.
        return Preconditions.checkNotNull(this.module.provideNavigationChronometer(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
