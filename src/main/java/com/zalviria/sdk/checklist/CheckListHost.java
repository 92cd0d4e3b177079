/*
 * Callbacks a check uses toward its runner: result, activity display, context, and permission
 * requests.
 */
package com.zalviria.sdk.checklist;

import android.content.Context;

public interface CheckListHost {

    public void onCheckResult(boolean approved);

    public boolean showActivityIfNeeded();

    public Context getContext();

    public void requestPermissions(boolean microphone, boolean camera);

}
