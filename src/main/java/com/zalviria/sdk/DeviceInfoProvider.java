/*
 * Supplies DisplayUtils objects built by AppModule, giving it on each get() the stored injector
 * and a Context just taken from contextProvider.
 */
package com.zalviria.sdk;

import android.content.Context;
import com.zalviria.sdk.utils.DisplayUtils;

/**
 * Supplies a DisplayUtils from AppModule. Each call builds a new instance.
 */
public final class DeviceInfoProvider implements Factory<DisplayUtils> {
    private final AppModule module;
    private final MembersInjector<DisplayUtils> initializer;
    /**
     * Queried anew on every get(), so a different Context returned by this provider is picked up
     * by the next DisplayUtils built.
     */
    private final Provider<Context> contextProvider;

    public DeviceInfoProvider(AppModule module, MembersInjector<DisplayUtils> initializer, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static Factory<DisplayUtils> create(AppModule module, MembersInjector<DisplayUtils> initializer, Provider<Context> contextProvider) {
        return new DeviceInfoProvider(module, initializer, contextProvider);
    }

    @Override
    public DisplayUtils get() {
        // Nothing is cached in this class, so two get() calls make two module calls; each result
        // passes through Preconditions.checkNotNull with the non-@Nullable message.
        return Preconditions.checkNotNull(this.module.provideDisplayUtils(this.initializer, this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
