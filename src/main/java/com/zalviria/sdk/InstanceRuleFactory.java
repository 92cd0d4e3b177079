/*
 * Supplies InterceptValidationUrlJsonParser objects by asking TaskElapsedTimeModule for one on
 * every get(), with the injector passed through unchanged.
 */
package com.zalviria.sdk;

/**
 * Supplies a InterceptValidationUrlJsonParser from TaskElapsedTimeModule. Each call builds a new instance.
 */
public final class InstanceRuleFactory implements Factory<InterceptValidationUrlJsonParser> {
    private final TaskElapsedTimeModule module;
    /**
     * Only forwarded to the module; this class does not inject anything on its own.
     */
    private final MembersInjector<InterceptValidationUrlJsonParser> initializer;

    public InstanceRuleFactory(TaskElapsedTimeModule module, MembersInjector<InterceptValidationUrlJsonParser> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<InterceptValidationUrlJsonParser> create(TaskElapsedTimeModule module, MembersInjector<InterceptValidationUrlJsonParser> initializer) {
        return new InstanceRuleFactory(module, initializer);
    }

    @Override
    public InterceptValidationUrlJsonParser get() {
        // Each call is a fresh module call; the result passes through Preconditions.checkNotNull
        // with the non-@Nullable message.
        return Preconditions.checkNotNull(this.module.provideInterceptValidationUrlJsonParser(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
