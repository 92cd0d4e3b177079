package com.zalviria.sdk;

import com.zalviria.sdk.task.FeedbackTask;
import com.zalviria.sdk.task.TaskConfig;

/**
 * Each method builds a new instance and injects its members before returning it.
 */
public class TaskConfigModule {
    public TaskConfig provideTaskConfig(StudySettings studySettings) {
        final TaskConfig taskConfig = new TaskConfig(studySettings);
        return taskConfig;
    }

    public FeedbackTask provideFeedbackTask() {
        final FeedbackTask feedbackTask = new FeedbackTask();
        return feedbackTask;
    }
}
