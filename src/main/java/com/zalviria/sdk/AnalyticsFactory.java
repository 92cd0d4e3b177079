/*
 * Builds HttpClient instances on demand by passing the stored members injector to
 * QueueModule.provideAnalytics; each call yields a newly constructed and injected client.
 */
package com.zalviria.sdk;

public final class AnalyticsFactory implements Factory {
    private final QueueModule module;
    private final MembersInjector<HttpClient> initializer;

    public AnalyticsFactory(QueueModule module, MembersInjector<HttpClient> initializer) {
        // These asserts run only when assertions are enabled. Otherwise a null argument is stored
        // and fails only when provide() dereferences it.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<HttpClient> create(QueueModule module, MembersInjector<HttpClient> initializer) {
        return new AnalyticsFactory(module, initializer);
    }

    public HttpClient provide() {
        return Preconditions.checkNotNull(this.module.provideAnalytics(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
