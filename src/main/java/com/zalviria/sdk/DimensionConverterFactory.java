/*
 * Supplies DimensionConverter objects by forwarding each get() to
 * AppModule.provideDimensionConverter with the stored injector and the current Context.
 */
package com.zalviria.sdk;

import android.content.Context;
import com.zalviria.sdk.utils.DimensionConverter;

/**
 * Supplies a DimensionConverter from AppModule. Each call builds a new instance.
 */
public final class DimensionConverterFactory implements Factory<DimensionConverter> {
    private final AppModule module;
    private final MembersInjector<DimensionConverter> initializer;
    private final Provider<Context> contextProvider;

    /**
     * The constructor only stores its three arguments; with assertions disabled, nulls pass
     * through and fail later, at get(), as a NullPointerException.
     */
    public DimensionConverterFactory(AppModule module, MembersInjector<DimensionConverter> initializer, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static Factory<DimensionConverter> create(AppModule module, MembersInjector<DimensionConverter> initializer, Provider<Context> contextProvider) {
        return new DimensionConverterFactory(module, initializer, contextProvider);
    }

    @Override
    public DimensionConverter get() {
        // contextProvider.get() runs before the module method, so if the Context lookup throws,
        // the module is never called.
        return Preconditions.checkNotNull(this.module.provideDimensionConverter(this.initializer, this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
