/*
 * Callback that ChatHeadsManager calls when its floating head gets a single tap.
 */
package com.zalviria.sdk.chatheads;

public interface ChatHeadsListener {
	void onChatHeadTapped();
}
