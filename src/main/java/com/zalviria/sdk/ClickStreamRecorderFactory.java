/*
 * Supplies ClickStreamManager objects from ClickStreamModule.provideClickStreamManager, passing
 * the MembersInjector kept since construction and rejecting a null result through
 * Preconditions.checkNotNull.
 */
package com.zalviria.sdk;

/**
 * Supplies a ClickStreamManager from ClickStreamModule. Each call builds a new instance.
 */
public final class ClickStreamRecorderFactory implements Factory<ClickStreamManager> {
    private final ClickStreamModule module;
    private final MembersInjector<ClickStreamManager> initializer;

    public ClickStreamRecorderFactory(ClickStreamModule module, MembersInjector<ClickStreamManager> initializer) {
        // The argument asserts run only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<ClickStreamManager> create(ClickStreamModule module, MembersInjector<ClickStreamManager> initializer) {
        return new ClickStreamRecorderFactory(module, initializer);
    }

    @Override
    public ClickStreamManager get() {
        return Preconditions.checkNotNull(this.module.provideClickStreamManager(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
