/*
 * Supplies AppInfo objects by calling AppModule.provideAppInfo with the stored injector each time
 * get() runs.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.utils.AppInfo;

/**
 * Supplies a AppInfo from AppModule. Each call builds a new instance.
 */
public final class HelperProvider implements Factory<AppInfo> {
    private final AppModule module;
    private final MembersInjector<AppInfo> initializer;

    public HelperProvider(AppModule module, MembersInjector<AppInfo> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<AppInfo> create(AppModule module, MembersInjector<AppInfo> initializer) {
        return new HelperProvider(module, initializer);
    }

    @Override
    public AppInfo get() {
        // No AppInfo is kept here, so every get() makes a new module call; its result passes
        // through Preconditions.checkNotNull.
        return Preconditions.checkNotNull(this.module.provideAppInfo(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
