/*
 * Holds what InterceptActivity displays and calls: the HTML, the choice callback and a background
 * colour.
 */
package com.zalviria.sdk.intercept;

import android.graphics.Color;

import com.zalviria.sdk.intercept.custom.IInterceptCallback;

public class InterceptState
{
	/**
	 * Defaults to transparent and has no setter here, so only code in the same package can change
	 * it.
	 */
	int backgroundColor = Color.TRANSPARENT;	

	public IInterceptCallback callback;
	public String html;
	
	public void setCallback( IInterceptCallback callback )
	{
		this.callback = callback;
	}

	public void setHtml( String html )
	{
		this.html = html;
	}	
}
