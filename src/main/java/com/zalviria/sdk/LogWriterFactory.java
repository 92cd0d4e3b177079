/*
 * Supplies an SdkLogger on each call through LogModule.provideLogWriter, which constructs, injects
 * and then registers it.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

public final class LogWriterFactory implements Factory {
    private final LogModule module;
    private final MembersInjector<SdkLogger> initializer;

    public LogWriterFactory(LogModule module, MembersInjector<SdkLogger> initializer) {
        // These asserts are enforced only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<SdkLogger> create(LogModule module, MembersInjector<SdkLogger> initializer) {
        return new LogWriterFactory(module, initializer);
    }

    public SdkLogger provide() {
        // Because the module registers every logger it builds, each provide() constructs and
        // registers a separate logger instance.
        return Preconditions.checkNotNull(this.module.provideLogWriter(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
