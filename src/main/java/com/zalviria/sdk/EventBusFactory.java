/*
 * Supplies a new UrlBlockChecker on each call by delegating to DataModule.provideEventBus, which
 * constructs it and runs the stored members injector on it.
 */
package com.zalviria.sdk;

public final class EventBusFactory implements Factory {
    private final DataModule module;
    private final MembersInjector<UrlBlockChecker> initializer;

    public EventBusFactory(DataModule module, MembersInjector<UrlBlockChecker> initializer) {
        // These asserts run only when assertions are enabled. Otherwise a null module or injector
        // stays stored until provide() dereferences it.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<UrlBlockChecker> create(DataModule module, MembersInjector<UrlBlockChecker> initializer) {
        return new EventBusFactory(module, initializer);
    }

    public UrlBlockChecker provide() {
        return Preconditions.checkNotNull(this.module.provideEventBus(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
