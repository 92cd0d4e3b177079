/*
 * Supplies FacetimeManager objects through FacetimeModule.provideFacetimeManager, which constructs
 * a manager with no arguments, injects it with the stored injector and returns it.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.facetime.FacetimeManager;

/**
 * Supplies a FacetimeManager from FacetimeModule. Each call builds a new instance.
 */
public final class FacetimeManagerFactory implements Factory<FacetimeManager> {
    private final FacetimeModule module;
    private final MembersInjector<FacetimeManager> initializer;

    public FacetimeManagerFactory(FacetimeModule module, MembersInjector<FacetimeManager> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<FacetimeManager> create(FacetimeModule module, MembersInjector<FacetimeManager> initializer) {
        return new FacetimeManagerFactory(module, initializer);
    }

    @Override
    public FacetimeManager get() {
        // Each get() builds and injects a separate manager; if the injector throws, the exception
        // propagates out of get() and nothing is returned.
        return Preconditions.checkNotNull(this.module.provideFacetimeManager(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
