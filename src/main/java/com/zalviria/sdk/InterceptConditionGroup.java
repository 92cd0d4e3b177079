/*
 * Associates a group id with its list of match conditions; the constructor keeps the caller's
 * list, and getConditions returns that same list.
 */
package com.zalviria.sdk;

import java.util.ArrayList;

public class InterceptConditionGroup {
    private String groupId;
    private ArrayList<MatchCondition> conditions;

    public InterceptConditionGroup(String groupId, ArrayList<MatchCondition> conditions) {
        this.groupId = groupId;
        this.conditions = conditions;
    }

    public ArrayList<MatchCondition> getConditions() {
        return conditions;
    }
}
