/*
 * Turns ClickStreamModule into a Provider: each get() asks the module for a
 * ClickStreamPostOperation and passes along the stored injector so the module can fill the new
 * object's members.
 */
package com.zalviria.sdk;

/**
 * Supplies a ClickStreamPostOperation from ClickStreamModule. Each call builds a new instance.
 */
public final class ClickStreamSenderFactory implements Factory<ClickStreamPostOperation> {
    private final ClickStreamModule module;
    private final MembersInjector<ClickStreamPostOperation> initializer;

    public ClickStreamSenderFactory(ClickStreamModule module, MembersInjector<ClickStreamPostOperation> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<ClickStreamPostOperation> create(ClickStreamModule module, MembersInjector<ClickStreamPostOperation> initializer) {
        return new ClickStreamSenderFactory(module, initializer);
    }

    @Override
    public ClickStreamPostOperation get() {
        // Nothing is cached in this class, so every call reaches the module again; the result
        // passes through Preconditions.checkNotNull with a message saying this provider method may
        // not return null.
        return Preconditions.checkNotNull(this.module.provideClickStreamPostOperation(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
