/*
 * Supplies ExactRule objects by calling TaskElapsedTimeModule.provideExactRule with the stored
 * injector on each get().
 */
package com.zalviria.sdk;

/**
 * Supplies a ExactRule from TaskElapsedTimeModule. Each call builds a new instance.
 */
public final class ExactRuleCheckerFactory implements Factory<ExactRule> {
    private final TaskElapsedTimeModule module;
    private final MembersInjector<ExactRule> initializer;

    public ExactRuleCheckerFactory(TaskElapsedTimeModule module, MembersInjector<ExactRule> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<ExactRule> create(TaskElapsedTimeModule module, MembersInjector<ExactRule> initializer) {
        return new ExactRuleCheckerFactory(module, initializer);
    }

    @Override
    public ExactRule get() {
        // No result is kept between calls; each module result is passed to
        // Preconditions.checkNotNull with a message that this provider method must not return
        // null.
        return Preconditions.checkNotNull(this.module.provideExactRule(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
