/*
 * provide() passes the stored members injector to DataModule.provideTimer, which constructs a
 * ReplaySender and injects it before returning, so each call hands back a distinct instance.
 */
package com.zalviria.sdk;

/**
 * Supplies a ReplaySender from DataModule. This factory keeps nothing between calls.
 */
public final class TimerFactory implements Factory {
    private final DataModule module;
    private final MembersInjector<ReplaySender> initializer;

    public TimerFactory(DataModule module, MembersInjector<ReplaySender> initializer) {
        // These asserts run only when assertions are enabled. Otherwise a null module or injector
        // is stored and fails when provide() dereferences it.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<ReplaySender> create(DataModule module, MembersInjector<ReplaySender> initializer) {
        return new TimerFactory(module, initializer);
    }

    public ReplaySender provide() {
        return Preconditions.checkNotNull(this.module.provideTimer(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
