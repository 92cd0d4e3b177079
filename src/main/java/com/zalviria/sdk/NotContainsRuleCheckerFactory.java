package com.zalviria.sdk;

/**
 * Supplies a NotContainsRule from TaskElapsedTimeModule. Each call builds a new instance.
 */
public final class NotContainsRuleCheckerFactory implements Factory<NotContainsRule> {
    private final TaskElapsedTimeModule module;
    private final MembersInjector<NotContainsRule> initializer;

    public NotContainsRuleCheckerFactory(TaskElapsedTimeModule module, MembersInjector<NotContainsRule> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<NotContainsRule> create(TaskElapsedTimeModule module, MembersInjector<NotContainsRule> initializer) {
        return new NotContainsRuleCheckerFactory(module, initializer);
    }

    @Override
    public NotContainsRule get() {
        return Preconditions.checkNotNull(this.module.provideNotContainsRule(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
