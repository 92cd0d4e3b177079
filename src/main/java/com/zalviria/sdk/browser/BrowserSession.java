/*
 * Holds the URL to load and the listener of the browser activity currently registered, with plain
 * accessors.
 */
package com.zalviria.sdk.browser;

public class BrowserSession {

	private String url;
	private BrowserListener listener;

	public String getUrl() {
		return url;
	}

	public void setListener(BrowserListener listener) {
		this.listener = listener;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public BrowserListener getListener() {
		return listener;
	}
}
