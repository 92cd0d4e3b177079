/*
 * Wraps ContextModule's Context in the Provider form that the factories needing a Context take as
 * contextProvider.
 */
package com.zalviria.sdk;

import android.content.Context;

/**
 * Supplies the Context held by ContextModule.
 */
public final class ContextFactory implements Factory<Context> {
    private final ContextModule module;

    public ContextFactory(ContextModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<Context> create(ContextModule module) {
        return new ContextFactory(module);
    }

    @Override
    public Context get() {
        // Every call returns the very Context that was passed to ContextModule's constructor.
        return Preconditions.checkNotNull(this.module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
