/*
 * Callback with a single no-argument method, onComplete.
 */
package com.zalviria.sdk.checklist;

public interface CheckListCallback {

	public void onComplete();

}
