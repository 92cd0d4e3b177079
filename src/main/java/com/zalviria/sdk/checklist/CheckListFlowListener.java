/*
 * Receives how a checklist run ends: finished or cancelled.
 */
package com.zalviria.sdk.checklist;

public interface CheckListFlowListener {

	public void onFinished();
	public void onCancelled();

}
