/*
 * Checks the retry delay, which starts at one value, grows by a fixed step per attempt, stops at a
 * maximum and is returned in milliseconds.
 */
package com.zalviria.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HttpClientTest {

    @Test
    public void backoffGrowsByTheIncrementPerRetryAndStopsAtTheMaximum() {
        assertEquals(2000, HttpClient.backoffMillis(2, 1, 3, 10));
        assertEquals(5000, HttpClient.backoffMillis(2, 2, 3, 10));
        assertEquals(8000, HttpClient.backoffMillis(2, 3, 3, 10));
        // Attempt 9 would give 2 + 8 × 3 = 26 seconds, past the cap of 10.
        assertEquals(10000, HttpClient.backoffMillis(2, 9, 3, 10));
        // attempt 0 counts as the first attempt
        assertEquals(2000, HttpClient.backoffMillis(2, 0, 3, 10));
    }
}
