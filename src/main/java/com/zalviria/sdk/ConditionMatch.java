/*
 * Pairs a MatchCondition with a string key; both are set only in the constructor and read through
 * getters.
 */
package com.zalviria.sdk;

public class ConditionMatch {
    private MatchCondition condition;
    private String key;

    public MatchCondition getCondition() {
        return condition;
    }

    public String getKey() {
        return key;
    }

    public ConditionMatch(MatchCondition condition, String key) {
        this.condition = condition;
        this.key = key;
    }
}
