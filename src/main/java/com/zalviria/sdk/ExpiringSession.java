/*
 * Contract for a session with an id, a settable timestamp, a reset and an expiry check.
 */
package com.zalviria.sdk;

public interface ExpiringSession {
    public long getTimestamp();
    public void setTimestamp(long timestamp);
    public void reset();
    public String getId();
    public boolean isExpired();
}
