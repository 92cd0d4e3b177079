/*
 * Supplies InterceptQuestionnaireJsonParser objects: each get() calls
 * TaskElapsedTimeModule.provideInterceptQuestionnaireJsonParser and hands over the injector given
 * at construction.
 */
package com.zalviria.sdk;

/**
 * Supplies a InterceptQuestionnaireJsonParser from TaskElapsedTimeModule. Each call builds a new instance.
 */
public final class ExactRuleFactory implements Factory<InterceptQuestionnaireJsonParser> {
    private final TaskElapsedTimeModule module;
    /**
     * Passed to the module untouched; this class never calls injectMembers itself, so injection
     * happens only if the module does it.
     */
    private final MembersInjector<InterceptQuestionnaireJsonParser> initializer;

    public ExactRuleFactory(TaskElapsedTimeModule module, MembersInjector<InterceptQuestionnaireJsonParser> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<InterceptQuestionnaireJsonParser> create(TaskElapsedTimeModule module, MembersInjector<InterceptQuestionnaireJsonParser> initializer) {
        return new ExactRuleFactory(module, initializer);
    }

    @Override
    public InterceptQuestionnaireJsonParser get() {
        // The module is called on every get(), with no caching in this class.
        return Preconditions.checkNotNull(this.module.provideInterceptQuestionnaireJsonParser(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
