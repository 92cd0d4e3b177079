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

    public String getPattern() {
        return pattern;
    }

    /**
     * Whether a location the participant reached meets the condition, ignoring case. A
     * NOT_CONTAINS condition is met only by the task ending without its pattern being seen, so no
     * single location meets it.
     */
    public boolean matches(String location) {
        if (location == null || pattern == null) {
            return false;
        }
        String where = location.toLowerCase();
        String what = pattern.toLowerCase();
        switch (matchType) {
            case EXACT:
                return where.equals(what);
            case CONTAINS:
                return where.contains(what);
            case STARTS_WITH:
                return where.startsWith(what);
            default:
                return false;
        }
    }
}
