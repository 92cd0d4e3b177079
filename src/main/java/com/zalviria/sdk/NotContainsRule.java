/*
 * Tracks conditions that are met only if a pattern is never seen. configure collects them, match
 * removes each one whose pattern a visited location contains, ignoring case, and
 * fireNotContainsMatches reports those still left to onNotContainsMatched. The calls therefore run
 * as configure, then match for each location, then fire; firing does not clear the list, so a
 * second call reports the same conditions again.
 */
package com.zalviria.sdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class NotContainsRule extends RuleMatcher {

    QuestionnaireUrlConditionsJsonParser ruleParser;
    private List<MatchCondition> notContainsRules;

    public void fireNotContainsMatches()
    {
        if (this.notContainsRules != null)
        {
            for (MatchCondition mc : this.notContainsRules)
            {
                // No single location produced this match, so it carries an empty one.
                dispatch(new ConditionMatch(mc,""));
            }
        }
    }

    /**
     * A location that contains a condition's pattern settles it: it will not fire.
     */
    @Override
    public void match(String location) {
        if (this.notContainsRules == null || location == null) {
            return;
        }
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the list inside a for-each would raise.
        Iterator<MatchCondition> pending = this.notContainsRules.iterator();
        while (pending.hasNext()) {
            String pattern = pending.next().getPattern();
            if (pattern != null && location.toLowerCase().contains(pattern.toLowerCase())) {
                pending.remove();
            }
        }
    }

    @Override
    protected void dispatch(ConditionMatch match) {
        if (this.listener == null) {
            return;
        }
        this.listener.onNotContainsMatched(match);
    }

    public void configure(JSONObject intercepts, RuleMatchListener listener) {
        this.listener = listener;
        this.rules = this.ruleParser.parse(intercepts);
        this.notContainsRules = new ArrayList<>();
        // Only a group's first condition is checked, and empty groups are skipped.
        for (InterceptConditionGroup group : this.rules)
        {
            if (group.getConditions().size() > 0)
            {
                if (group.getConditions().get(0).getMatchType() == MatchType.NOT_CONTAINS)
                {
                    notContainsRules.add(group.getConditions().get(0));
                }

            }
        }

    }
}
