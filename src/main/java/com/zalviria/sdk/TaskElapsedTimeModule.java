package com.zalviria.sdk;

import com.zalviria.sdk.coordinator.CoordinatorView;
import com.zalviria.sdk.task.TaskView;
import com.zalviria.sdk.task.TaskElapsedTimeManager;

/**
 * Each method builds a new instance and injects its members before returning it.
 */
public class TaskElapsedTimeModule {
    public TaskElapsedTimeManager provideTaskElapsedTimeManager(MembersInjector<TaskElapsedTimeManager> initializer) {
        final TaskElapsedTimeManager taskElapsedTimeManager = new TaskElapsedTimeManager();
        initializer.injectMembers(taskElapsedTimeManager);
        return taskElapsedTimeManager;
    }

    public CoordinatorView provideCoordinatorView() {
        final CoordinatorView coordinatorView = new TaskView();
        return coordinatorView;
    }

    public InterceptQuestionnaireJsonParser provideInterceptQuestionnaireJsonParser(MembersInjector<InterceptQuestionnaireJsonParser> initializer) {
        final InterceptQuestionnaireJsonParser interceptQuestionnaireJsonParser = new InterceptQuestionnaireJsonParser();
        initializer.injectMembers(interceptQuestionnaireJsonParser);
        return interceptQuestionnaireJsonParser;
    }

    public ExactRule provideExactRule(MembersInjector<ExactRule> initializer) {
        final ExactRule exactRule = new ExactRule();
        initializer.injectMembers(exactRule);
        return exactRule;
    }

    public InterceptValidationUrlJsonParser provideInterceptValidationUrlJsonParser(MembersInjector<InterceptValidationUrlJsonParser> initializer) {
        final InterceptValidationUrlJsonParser interceptValidationUrlJsonParser = new InterceptValidationUrlJsonParser();
        initializer.injectMembers(interceptValidationUrlJsonParser);
        return interceptValidationUrlJsonParser;
    }

    public InstanceRule provideInstanceRule(MembersInjector<InstanceRule> initializer) {
        final InstanceRule instanceRule = new InstanceRule();
        initializer.injectMembers(instanceRule);
        return instanceRule;
    }

    public QuestionnaireUrlConditionsJsonParser provideQuestionnaireUrlConditionsJsonParser(MembersInjector<QuestionnaireUrlConditionsJsonParser> initializer) {
        final QuestionnaireUrlConditionsJsonParser questionnaireUrlConditionsJsonParser = new QuestionnaireUrlConditionsJsonParser();
        initializer.injectMembers(questionnaireUrlConditionsJsonParser);
        return questionnaireUrlConditionsJsonParser;
    }

    public NotContainsRule provideNotContainsRule(MembersInjector<NotContainsRule> initializer) {
        final NotContainsRule notContainsRule = new NotContainsRule();
        initializer.injectMembers(notContainsRule);
        return notContainsRule;
    }
}
