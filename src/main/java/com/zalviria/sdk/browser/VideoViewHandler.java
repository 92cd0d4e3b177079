/*
 * Supplies a video container and shows or hides a full-screen custom view with its WebChromeClient
 * callback.
 */
package com.zalviria.sdk.browser;

import android.view.View;
import android.webkit.WebChromeClient;

public interface VideoViewHandler {

	View createVideoContainer();
	void showCustomView(View view, WebChromeClient.CustomViewCallback callback);
	void hideCustomView();
}
