/*
 * Supplies a new LogUploadTask on each call through LogModule.provideLogSink, which constructs the
 * task and applies the stored members injector before returning it.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.LogUploadTask;

public final class LogSinkFactory implements Factory {
    private final LogModule module;
    private final MembersInjector<LogUploadTask> initializer;

    public LogSinkFactory(LogModule module, MembersInjector<LogUploadTask> initializer) {
        // These asserts run only when assertions are enabled. Otherwise a null module or injector
        // is stored and fails once provide() uses it.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<LogUploadTask> create(LogModule module, MembersInjector<LogUploadTask> initializer) {
        return new LogSinkFactory(module, initializer);
    }

    public LogUploadTask provide() {
        return Preconditions.checkNotNull(this.module.provideLogSink(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
