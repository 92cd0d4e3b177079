/*
 * Receives matches: onMatched from ExactRule, onInstanceMatched from InstanceRule,
 * onNotContainsMatched from NotContainsRule.
 */
package com.zalviria.sdk;

public interface RuleMatchListener {
    public void onMatched(ConditionMatch matchData);
    public void onInstanceMatched(ConditionMatch matchData);
    public void onNotContainsMatched(ConditionMatch matchData);

}
