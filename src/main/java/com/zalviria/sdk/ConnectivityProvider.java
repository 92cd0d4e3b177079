/*
 * Supplies StorageSpaceChecker objects: each get() takes a Context from contextProvider and passes
 * it, with the injector, to AppModule.provideStorageSpaceChecker.
 */
package com.zalviria.sdk;

import android.content.Context;
import com.zalviria.sdk.utils.StorageSpaceChecker;

/**
 * Supplies a StorageSpaceChecker from AppModule. Each call builds a new instance.
 */
public final class ConnectivityProvider implements Factory<StorageSpaceChecker> {
    private final AppModule module;
    private final MembersInjector<StorageSpaceChecker> initializer;
    /**
     * Held as a Provider rather than a Context, so the Context is looked up on every get() instead
     * of once at construction.
     */
    private final Provider<Context> contextProvider;

    public ConnectivityProvider(AppModule module, MembersInjector<StorageSpaceChecker> initializer, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static Factory<StorageSpaceChecker> create(AppModule module, MembersInjector<StorageSpaceChecker> initializer, Provider<Context> contextProvider) {
        return new ConnectivityProvider(module, initializer, contextProvider);
    }

    @Override
    public StorageSpaceChecker get() {
        // The Context is fetched before the module is called; whatever the module returns is
        // handed to Preconditions.checkNotNull along with the non-@Nullable message.
        return Preconditions.checkNotNull(this.module.provideStorageSpaceChecker(this.initializer, this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
