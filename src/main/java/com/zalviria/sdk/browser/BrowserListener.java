/*
 * Callbacks InnerBrowserActivity implements to finish, show a retry alert, or stop connectivity
 * updates.
 */
package com.zalviria.sdk.browser;

public interface BrowserListener {

	void onFinish();
	void onRetry();
	void onDetach();

}
