/*
 * Builds the logging objects, each newly constructed and injected. SdkLogger also has register()
 * called after injection, and bindLogger returns a given SdkLogger unchanged, typed as a Loggable.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.Loggable;
import com.zalviria.sdk.log.LogEntry;
import com.zalviria.sdk.log.LogUploadTask;
import com.zalviria.sdk.log.SdkLogger;

public class LogModule {
    public Loggable bindLogger(SdkLogger listener) {
        return listener;
    }

    public SdkLogger provideLogWriter(MembersInjector<SdkLogger> initializer) {
        final SdkLogger logger = new SdkLogger();
        initializer.injectMembers(logger);
        // register() runs after injectMembers, so the logger's injected members are already set
        // when it registers.
        logger.register();
        return logger;
    }

    public LogUploadTask provideLogSink(MembersInjector<LogUploadTask> initializer) {
        final LogUploadTask logSink = new LogUploadTask();
        initializer.injectMembers(logSink);
        return logSink;
    }

    public LogEntry provideLogFormatter(MembersInjector<LogEntry> initializer) {
        final LogEntry logFormatter = new LogEntry();
        initializer.injectMembers(logFormatter);
        return logFormatter;
    }

    public BufferedQueue provideRequestQueue(MembersInjector<BufferedQueue> initializer) {
        // The constructor arguments are fixed here, so every BufferedQueue from this module gets
        // the same 5000 and 20 values.
        final BufferedQueue requestQueue = new BufferedQueue(5000, 20);
        initializer.injectMembers(requestQueue);
        return requestQueue;
    }
}
