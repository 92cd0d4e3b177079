package com.zalviria.sdk.browser;

public interface JavascriptBridge {
    
	public void showError(String message);
	
	public boolean canOpen(String urlString, String referrerURL);
	
	public void loadUrl(String url);
	
}
