/*
 * Receives the user's answer from InterceptDialog's two buttons.
 */
package com.zalviria.sdk.intercept;

public interface InterceptChoiceListener
{
	public void onConfirm();
	public void onDecline();
}
