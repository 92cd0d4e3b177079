/*
 * Exposes an SdkLogger as a Loggable. provide() fetches a logger from the given provider and
 * passes it through LogModule.bindLogger, which returns that same object.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.Loggable;
import com.zalviria.sdk.log.SdkLogger;

public final class LoggerFactory implements Factory {
    private final LogModule module;
    private final Provider<SdkLogger> logWriterProvider;

    public LoggerFactory(LogModule module, Provider<SdkLogger> logWriterProvider) {
        assert module != null;
        this.module = module;
        assert logWriterProvider != null;
        this.logWriterProvider = logWriterProvider;
    }

    public static Factory<Loggable> create(LogModule module, Provider<SdkLogger> logWriterProvider) {
        return new LoggerFactory(module, logWriterProvider);
    }

    public Loggable provide() {
        // Whether each call yields a new logger depends on what logWriterProvider returns, since
        // this factory adds no caching of its own.
        return Preconditions.checkNotNull(this.module.bindLogger(this.logWriterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
