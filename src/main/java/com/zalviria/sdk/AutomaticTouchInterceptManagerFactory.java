/*
 * Binds TrackingModule's provideAutomaticTouchInterceptManager to the Factory interface. get()
 * passes the stored MembersInjector to the module and rejects a null result through
 * Preconditions.checkNotNull.
 */
package com.zalviria.sdk;

/**
 * Supplies a AutomaticTouchInterceptManager from TrackingModule. Each call builds a new instance.
 */
public final class AutomaticTouchInterceptManagerFactory implements Factory<AutomaticTouchInterceptManager> {
    private final TrackingModule module;
    private final MembersInjector<AutomaticTouchInterceptManager> initializer;

    public AutomaticTouchInterceptManagerFactory(TrackingModule module, MembersInjector<AutomaticTouchInterceptManager> initializer) {
        // The argument checks are asserts, so they run only when the JVM enables assertions.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    /**
     * create only wraps the constructor, giving callers the Factory type instead of the concrete
     * class.
     */
    public static Factory<AutomaticTouchInterceptManager> create(TrackingModule module, MembersInjector<AutomaticTouchInterceptManager> initializer) {
        return new AutomaticTouchInterceptManagerFactory(module, initializer);
    }

    @Override
    public AutomaticTouchInterceptManager get() {
        return Preconditions.checkNotNull(this.module.provideAutomaticTouchInterceptManager(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
