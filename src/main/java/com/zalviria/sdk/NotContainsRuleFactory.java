package com.zalviria.sdk;

/**
 * Supplies a QuestionnaireUrlConditionsJsonParser from TaskElapsedTimeModule. Each call builds a new instance.
 */
public final class NotContainsRuleFactory implements Factory<QuestionnaireUrlConditionsJsonParser> {
    private final TaskElapsedTimeModule module;
    private final MembersInjector<QuestionnaireUrlConditionsJsonParser> initializer;

    public NotContainsRuleFactory(TaskElapsedTimeModule module, MembersInjector<QuestionnaireUrlConditionsJsonParser> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<QuestionnaireUrlConditionsJsonParser> create(TaskElapsedTimeModule module, MembersInjector<QuestionnaireUrlConditionsJsonParser> initializer) {
        return new NotContainsRuleFactory(module, initializer);
    }

    @Override
    public QuestionnaireUrlConditionsJsonParser get() {
        return Preconditions.checkNotNull(this.module.provideQuestionnaireUrlConditionsJsonParser(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
