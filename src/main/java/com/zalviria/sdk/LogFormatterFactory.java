/*
 * Supplies a new LogEntry on each call by passing the stored members injector to
 * LogModule.provideLogFormatter, which constructs the entry and injects it.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.LogEntry;

public final class LogFormatterFactory implements Factory {
    private final LogModule module;
    private final MembersInjector<LogEntry> initializer;

    public LogFormatterFactory(LogModule module, MembersInjector<LogEntry> initializer) {
        // These asserts run only when assertions are enabled. Otherwise a null module or injector
        // is kept until provide() dereferences it.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<LogEntry> create(LogModule module, MembersInjector<LogEntry> initializer) {
        return new LogFormatterFactory(module, initializer);
    }

    public LogEntry provide() {
        return Preconditions.checkNotNull(this.module.provideLogFormatter(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
