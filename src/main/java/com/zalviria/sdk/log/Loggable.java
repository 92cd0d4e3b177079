/*
 * Declares an empty marker interface, which SdkLogger implements.
 */
package com.zalviria.sdk.log;

public interface Loggable {
}
