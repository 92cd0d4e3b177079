/*
 * Supplies a new BufferedQueue on each call through LogModule.provideRequestQueue, which
 * constructs it with fixed arguments and then applies the stored members injector.
 */
package com.zalviria.sdk;

public final class RequestQueueFactory implements Factory {
    private final LogModule module;
    private final MembersInjector<BufferedQueue> initializer;

    public RequestQueueFactory(LogModule module, MembersInjector<BufferedQueue> initializer) {
        // These asserts run only when assertions are enabled. Otherwise a null argument is stored
        // and fails once provide() uses it.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<BufferedQueue> create(LogModule module, MembersInjector<BufferedQueue> initializer) {
        return new RequestQueueFactory(module, initializer);
    }

    public BufferedQueue provide() {
        return Preconditions.checkNotNull(this.module.provideRequestQueue(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
