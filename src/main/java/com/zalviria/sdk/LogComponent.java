package com.zalviria.sdk;

import com.zalviria.sdk.browser.InnerBrowserActivity;
import com.zalviria.sdk.checklist.CheckListActivity;
import com.zalviria.sdk.coordinator.CloseAppBroadcastReceiver;
import com.zalviria.sdk.coordinator.Coordinator;
import com.zalviria.sdk.intercept.InterceptActivity;
import com.zalviria.sdk.log.LogUploadTask;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.task.TaskBarActivity;
import com.zalviria.sdk.task.TooltipActivity;
import com.zalviria.sdk.uploadbar.UploadBarActivity;
import com.zalviria.sdk.utils.StudyUtils;

/**
 * The SDK's object graph as its callers see it: what it injects and what it hands out.
 */
public interface LogComponent {
    StudyUtils getSettings();

    void inject(InnerBrowserActivity activity);

    void inject(CheckListActivity activity);

    void inject(CloseAppBroadcastReceiver receiver);

    void inject(Coordinator coordinator);

    void inject(InterceptActivity activity);

    void inject(TaskBarActivity activity);

    void inject(TooltipActivity activity);

    void inject(UploadBarActivity activity);

    /**
     * The Coordinator this component last injected.
     */
    Coordinator getStudyHolder();

    LogUploadTask getEventLogEntry();

    SdkLogger getEventLog();
}
