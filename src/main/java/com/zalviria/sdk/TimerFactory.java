package com.zalviria.sdk;

/**
 * Supplies a TimerTask2 from DataModule. This factory keeps nothing between calls.
 */
public final class TimerFactory implements Factory {
    private final DataModule module;
    private final MembersInjector<TimerTask2> initializer;

    public TimerFactory(DataModule module, MembersInjector<TimerTask2> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<TimerTask2> create(DataModule module, MembersInjector<TimerTask2> initializer) {
        return new TimerFactory(module, initializer);
    }

    public TimerTask2 provide() {
        // Throws with this message on null. Each call returns a new, injected instance.
        return Preconditions.checkNotNull(this.module.provideTimer(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
