package com.zalviria.sdk;

/**
 * One of the checks a study runs before it starts.
 */
public interface InterceptCheck {
    boolean isPassed();

    String getErrorMessage();

    boolean isBlocking();

    String getName();
}
