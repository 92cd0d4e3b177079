/*
 * Supplies InterceptDialog objects through InterceptDialogModule.provideInterceptDialog, which
 * constructs a dialog with no arguments, injects it with the stored injector and returns it.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.intercept.InterceptDialog;

/**
 * Supplies a InterceptDialog from InterceptDialogModule. Each call builds a new instance.
 */
public final class InterceptDialogFactory implements Factory<InterceptDialog> {
    private final InterceptDialogModule module;
    private final MembersInjector<InterceptDialog> initializer;

    public InterceptDialogFactory(InterceptDialogModule module, MembersInjector<InterceptDialog> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<InterceptDialog> create(InterceptDialogModule module, MembersInjector<InterceptDialog> initializer) {
        return new InterceptDialogFactory(module, initializer);
    }

    @Override
    public InterceptDialog get() {
        // Every get() produces a different dialog object, so two callers never share one through
        // this factory.
        return Preconditions.checkNotNull(this.module.provideInterceptDialog(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
