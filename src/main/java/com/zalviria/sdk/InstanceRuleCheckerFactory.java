/*
 * Supplies InstanceRule objects by handing each get() to TaskElapsedTimeModule.provideInstanceRule
 * with the stored injector.
 */
package com.zalviria.sdk;

/**
 * Supplies a InstanceRule from TaskElapsedTimeModule. Each call builds a new instance.
 */
public final class InstanceRuleCheckerFactory implements Factory<InstanceRule> {
    private final TaskElapsedTimeModule module;
    private final MembersInjector<InstanceRule> initializer;

    /**
     * Stores both arguments after asserting they are non-null; the asserts are skipped unless
     * assertions are enabled, which leaves any null to fail at get().
     */
    public InstanceRuleCheckerFactory(TaskElapsedTimeModule module, MembersInjector<InstanceRule> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<InstanceRule> create(TaskElapsedTimeModule module, MembersInjector<InstanceRule> initializer) {
        return new InstanceRuleCheckerFactory(module, initializer);
    }

    @Override
    public InstanceRule get() {
        return Preconditions.checkNotNull(this.module.provideInstanceRule(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
