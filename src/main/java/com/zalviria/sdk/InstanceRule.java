/*
 * Forwards a match to onInstanceMatched only when its condition is an InterceptValidationUrl and
 * drops the rest. configure sets the listener and replaces the rules with those parsed from the
 * intercept JSON.
 */
package com.zalviria.sdk;

import org.json.JSONObject;

public class InstanceRule extends RuleMatcher {


    InterceptValidationUrlJsonParser ruleParser;

    @Override
    protected void dispatch(ConditionMatch match) {
        if (this.listener == null) {
            return;
        }
        if (match.getCondition() instanceof InterceptValidationUrl) {
            this.listener.onInstanceMatched(match);
        }
    }

    public void configure(JSONObject intercepts, RuleMatchListener listener){
        this.listener = listener;
        this.rules = this.ruleParser.parse(intercepts);
    }
}
