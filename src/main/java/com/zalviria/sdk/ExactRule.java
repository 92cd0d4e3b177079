/*
 * Reports every condition a location meets straight to the listener's onMatched. Call configure
 * after injection and before match, since it sets the listener and parses the rules with the
 * injected parser.
 */
package com.zalviria.sdk;

import org.json.JSONObject;

public class ExactRule extends RuleMatcher {

    InterceptQuestionnaireJsonParser ruleParser;

    @Override
    protected void dispatch(ConditionMatch match) {
        if (this.listener == null) {
            return;
        }
        this.listener.onMatched(match);
    }

    public void configure(JSONObject intercepts, RuleMatchListener listener) {
        this.listener = listener;
        this.rules = this.ruleParser.parse(intercepts);
    }
}
