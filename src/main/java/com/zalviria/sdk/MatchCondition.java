package com.zalviria.sdk;

/**
 * A rule condition with an event index, a match type and a pattern. All three are set only in the
 * constructor.
 */
public class MatchCondition {
    private RuleMatcher.MatchType matchType;
    private int index;
    private String pattern;

    public MatchCondition(int eventIndex, RuleMatcher.MatchType matchType, String pattern)
    {
        this.matchType = matchType;
        this.index = eventIndex;
        this.pattern = pattern;
    }

    public RuleMatcher.MatchType getMatchType() {
        return matchType;
    }

    public int getIndex() {
        return index;
    }
}
