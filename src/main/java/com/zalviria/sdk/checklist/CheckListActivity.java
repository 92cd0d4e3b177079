/*
 * Hosts the checklist screen and ties it to the shared CheckListManager. onCreate registers a
 * receiver that finishes the activity on a dismiss broadcast, injects its fields from the shared
 * component, builds a themed TemplateView, and hands that view to the manager before marking the
 * manager active. Pause, resume and back presses are passed on to the manager's current check. As
 * the manager's PermissionListener, the activity turns microphone and camera flags into a runtime
 * permission request, and any result makes the permissions check refresh.
 */
package com.zalviria.sdk.checklist;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.coordinator.Coordinator;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.template.TemplateView;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class CheckListActivity extends Activity
        implements CheckListManager.PermissionListener {

    /**
     * These fields are package-private so CheckListActivityInjector can assign them. They all stay
     * null when onCreate returns early for lack of a shared component.
     */
    DimensionConverter dimensionConverter;
    DisplayUtils displayUtils;
    StudySettings surveyConfig;
    CheckListManager checkListManager;
    PermissionHelper permissionRequester;
    Lazy<SdkLogger> logger;

    private TemplateView templateView;
    private CheckListTheme theme;
    private BroadcastReceiver dismissReceiver;

    @Override
    public void requestPermissions(boolean microphone, boolean camera) {

        // Camera is added before microphone, so with both flags set the array is CAMERA then
        // RECORD_AUDIO. With neither flag set, an empty array is passed on.
        List permissions = new ArrayList();

        if (camera) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (microphone) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }

        String[] perms = (String[]) permissions.toArray(
            new String[permissions.size()]);

        // The outcome arrives in onRequestPermissionsResult. That method ignores the request code
        // and the grant values and only asks the manager to refresh.
        permissionRequester.requestPermissions(perms, CheckListActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Back press goes to the current check's template instead of finishing the activity. With
        // no current check there is nothing to go back to.
        if (checkListManager != null && checkListManager.getCurrentCheck() != null) {
            checkListManager.getCurrentCheck().getTemplate().onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // templateView is null when onCreate returned early, so no relayout is attempted in that
        // case.
        if (templateView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    templateView.relayout();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter closeIntentFilter = new IntentFilter();
        closeIntentFilter.addAction("com.zalviria.surveyapp.CHECKLIST_DISMISS");
        dismissReceiver = new BroadcastReceiver() {
            public void onReceive(Context ctx, Intent intent) {
                CheckListActivity.this.finish();
            }
        };
        // Registered before the injection check, so the receiver exists even when onCreate exits
        // early; onDestroy unregisters it. The action is the app's own, so it is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getApplicationContext().registerReceiver(dismissReceiver, closeIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getApplicationContext().registerReceiver(dismissReceiver, closeIntentFilter);
        }

        // Without the shared component nothing can be injected, so the activity closes before any
        // view or manager wiring is done.
        if (Coordinator.sharedComponent == null) {
            finish();
            return;
        }

        Coordinator.sharedComponent.inject(this);
        // The theme must be built after injection because it reads surveyConfig. A null
        // surveyConfig keeps every default color.
        theme = new CheckListTheme(surveyConfig);
        templateView = new TemplateView(
            CheckListActivity.this, theme, dimensionConverter, displayUtils);
        // setTemplateView passes the view to the manager's current check, so a current check must
        // already exist at this point. The reset that follows then acts on that same check.
        checkListManager.setTemplateView(templateView);
        checkListManager.attach(CheckListActivity.this);
        // Marking the manager active stops showActivityIfNeeded from launching another instance of
        // this activity.
        checkListManager.activate();
        checkListManager.resetCurrentCheck();
        checkListManager.setPermissionListener(this);
        addContentView(templateView,
                       new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed from the application context because that is the context
        // onCreate registered it on.
        getApplicationContext().unregisterReceiver(dismissReceiver);

        // displayUtils is null after an early exit from onCreate, hence the guard. The status bar
        // is cleared only for this one package name.
        if (displayUtils != null && displayUtils.getPackageName().equalsIgnoreCase(
                    "com.zalviria.uzapp")) {
            displayUtils.clearTranslucentStatusBar(CheckListActivity.this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        CheckListItem currentCheck = checkListManager.getCurrentCheck();
        if (currentCheck != null) {
            checkListManager.getCurrentCheck().pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        checkListManager.refreshPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume makes a permissions check on screen re-read grants that may
        // have changed while the activity was in the background.
        checkListManager.refreshPermissions();
        CheckListItem currentCheck = checkListManager.getCurrentCheck();
        if (currentCheck != null) {
            checkListManager.getCurrentCheck().resume();
        }
    }
}
