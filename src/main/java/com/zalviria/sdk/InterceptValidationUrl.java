/*
 * A MatchCondition that also carries an end-task flag and a delay, both fixed at construction.
 */
package com.zalviria.sdk;

public class InterceptValidationUrl extends MatchCondition {
    private int endTask;
    private int delay;

    public boolean isEndTask() {
        // Only the value 1 counts as ending the task; 0, -1 or any other number gives false.
        return endTask == 1;
    }

    public int getDelay() {
        return delay;
    }

    public InterceptValidationUrl(int endTask, int delay, int id, RuleMatcher.MatchType condition, String pattern) {
        super(id, condition, pattern);

        this.endTask = endTask;
        this.delay = delay;
    }
}
