package com.zalviria.sdk.log;

/**
 * Log levels, lowest first: a logger set to a level shows messages of that level and above.
 * SILENT shows nothing. The declaration order is the integer code of InjectActivity's LOG_LEVEL
 * extra.
 */
public enum LOG_LEVEL {
    SILENT(5),
    ERROR(4),
    WARNING(3),
    INFO(2),
    VERBOSE(1),
    DEVELOPER(0);

    private final int numVal;

    LOG_LEVEL(int numVal) {
        this.numVal = numVal;
    }

    public int getNumVal() {
        return numVal;
    }
}
