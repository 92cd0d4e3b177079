/*
 * Non-blocking check that passes with a chance of getTimeOne out of getTimeEach, or always when
 * the two are equal.
 */
package com.zalviria.sdk;

public class RandomFilter implements InterceptCheck {

    InterceptJsonModel profile;

    private String reason = "";

    @Override
    public boolean isPassed() {
        if (profile.getTimeEach() == profile.getTimeOne()) {
            reason = "ti_each == ti_one";
            return true;
        }
        double rand = Math.random();
        // Draws an integer from 1 to getTimeEach; with values 4 and 1, only a draw of 1 passes,
        // one chance in four.
        rand = Math.floor(rand * profile.getTimeEach()) + 1;
        reason = "Random filter did not pass.";
        return rand <= profile.getTimeOne();
    }

    @Override
    public String getErrorMessage() {
        return reason;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public String getName() {
        return "RandomFilter";
    }
}
