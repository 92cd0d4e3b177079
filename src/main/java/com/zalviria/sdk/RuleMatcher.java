package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;

import java.util.ArrayList;

/**
 * Base for rule kinds. Each subclass's dispatch routes a match to its own listener callback.
 * enabled starts false.
 */
public abstract class RuleMatcher {
    public enum MatchType {EXACT, CONTAINS, NOT_CONTAINS, STARTS_WITH}

    Provider<SdkLogger> logger;
    protected boolean enabled = false;

    protected ArrayList<InterceptConditionGroup> rules;
    protected RuleMatchListener listener;

    protected abstract void dispatch(ConditionMatch match);

    /**
     * Checks a location the participant reached (a screen of the app) against every condition, and
     * dispatches each one it meets.
     */
    public void match(String location) {
        if (rules == null) {
            return;
        }
        for (InterceptConditionGroup group : rules) {
            for (MatchCondition condition : group.getConditions()) {
                if (condition.matches(location)) {
                    dispatch(new ConditionMatch(condition, location));
                }
            }
        }
    }
}
