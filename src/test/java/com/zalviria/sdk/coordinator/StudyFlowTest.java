package com.zalviria.sdk.coordinator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.example.host.ExampleRun;
import com.example.host.ExampleStudy;
import com.zalviria.sdk.StudyTest;
import com.zalviria.sdk.browser.InnerBrowserActivity;
import com.zalviria.sdk.checklist.CheckListActivity;
import com.zalviria.sdk.template.TemplateView;
import com.zalviria.sdk.facade.ZalviriaSDK;
import com.zalviria.sdk.intercept.InterceptActivity;

import org.junit.Test;

public class StudyFlowTest extends StudyTest {
    private static final String TAG = ExampleStudy.TAG;

    @Test
    public void theWelcomePageDrivesAType24StudyToItsEnd() throws Exception {
        WebView page = acceptAndOpenBrowser(24, ExampleStudy.resources(backend, "").replace("\"fq\":0", "\"fq\":1"));
        String welcome = shadowOf(page).getLastLoadedUrl();
        // The welcome page URL is built from the backend host, the sdk path and the study's start
        // code, and ends with the SDK's version and OS parameters.
        assertTrue(welcome, welcome.startsWith(backend.url() + "/sdk/" + ExampleStudy.START_CODE + "/"));
        assertTrue(welcome, welcome.endsWith("/2/1?sdkv=19.1.5.2&sdkos=android"));

        // The uc code in the survey URL is sent with the system info to /ui.
        page(page, backend.url() + "/s/zalviria.aspx?uc=ab12");
        assertNotNull(backend.await(r -> r.path.equals("/ui") && r.text().contains("ab12"), 5000));

        // a newer browser opens before the first one is destroyed; closing the page closes the newer one
        Activity newer = launch(InnerBrowserActivity.class, new Intent(app(), InnerBrowserActivity.class));
        // The first browser is destroyed by a direct onDestroy call after the newer one opened;
        // closewin must then finish the newer browser.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(page.getContext(), "onDestroy");
        // with a final questionnaire, closing the page leaves the app to be studied
        page(page, "command://closewin");
        assertTrue(newer.isFinishing());
        // With the browser closed the type 24 study is in APP_TRACKING.
        assertEquals(StudyCoordinator2.State.APP_TRACKING,
                ((StudyCoordinator2) Coordinator.sharedComponent.getStudyHolder().getStudy()).state);
        // setStudyFinished opens the url it carries; the intent is started from outside an
        // activity, hence the new-task flag.
        page(page, "command://setStudyFinished?1=" + java.net.URLEncoder.encode("{\"url\":\"" + backend.url() + "/thanks\"}", "UTF-8"));
        Intent thanks = nextStarted();
        assertEquals(backend.url() + "/thanks", thanks.getDataString());
        assertTrue("opened from the app's context", (thanks.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        page(page, "command://quitStudy");
        assertEquals("finalized", nextEvent());
        // The completion time is stored in seconds and lies in the future; a missing key reads as
        // 0 and fails the check.
        long complete = app().getSharedPreferences("PREF_UZ", 0).getLong("UZ_COOKIE_S1_COMPLETE", 0);
        assertTrue(complete > System.currentTimeMillis() / 1000);
    }

    /** Starts an invitation-link study (the checklist runs in that mode) and opens its page. */
    protected WebView openInvitationStudy(String checks) throws Exception {
        // The checklist list is passed in as JSON objects and spliced into the resources.
        backend.put("voc/app/" + ExampleStudy.START_CODE + "/1/resources.json",
                ExampleStudy.resources(backend, ",\"check\":{\"list\":[" + checks + "]}"));
        // Initialises with a plain activity, the tag, the backend's /web URL, 1 and the study
        // object; initial returns a one-element array, so the regex strips its brackets, turning
        // [{...}] into {...}.
        Activity host = launch(Activity.class, new Intent());
        ZalviriaSDK.init(host, TAG, backend.url() + "/web", 1,
                new org.json.JSONObject(ExampleStudy.initial(backend, 24, "").replaceAll("^\\[|\\]$", "")));
        assertEquals("started", nextEvent());
        Intent intercept = awaitActivity(InterceptActivity.class);
        WebView invitation = ExampleRun.findWebView(launch(InterceptActivity.class, intercept).getWindow().getDecorView());
        shadowOf(invitation).getWebViewClient().shouldOverrideUrlLoading(invitation, "command://yes");
        Intent browser = awaitActivity(InnerBrowserActivity.class);
        return ExampleRun.findWebView(launch(InnerBrowserActivity.class, browser).getWindow().getDecorView());
    }

    /**
     * The checklist adds its template as the last child of the content view.
     */
    private static TemplateView templateOf(Activity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        return (TemplateView) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * The title is the first child of the template's first child.
     */
    private static String title(TemplateView template) {
        return ((android.widget.TextView) ((android.view.ViewGroup) template.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    /**
     * Buttons are the children of the template's third child; index 1 is the action button.
     */
    private static android.view.View button(TemplateView template, int index) {
        return ((android.view.ViewGroup) template.getChildAt(2)).getChildAt(index);
    }

    /**
     * Asserting enabled first makes a disabled button fail the test instead of a click that does
     * nothing.
     */
    private static void action(TemplateView template) {
        assertTrue(button(template, 1).isEnabled());
        button(template, 1).performClick();
    }

    /**
     * The checks appear one template at a time in list order: permissions, microphone, storage,
     * tutorial and the final one.
     */
    @Test
    public void theChecklistRunsEachCheckInItsTemplateAndReportsTheResult() throws Exception {
        WebView page = openInvitationStudy("{\"name\":\"permissions\"},{\"name\":\"media\",\"threshold\":-1},"
                + "{\"name\":\"storage\",\"size\":1},{\"name\":\"tutorial\"},{\"name\":\"ok\"}");
        page(page, "command://preCheckListInfo");
        Intent list = awaitActivity(CheckListActivity.class);
        CheckListActivity checklist = launch(CheckListActivity.class, list);
        TemplateView template = templateOf(checklist);

        assertEquals("Permissions", title(template));
        action(template);
        // With the camera not turned off, two permissions are asked; the other test's camera false
        // leaves only RECORD_AUDIO.
        String[] asked = shadowOf(checklist).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        shadowOf(app()).grantPermissions(asked);
        // Request code 1 with results 0, PERMISSION_GRANTED for both, moves the checklist to the
        // next check.
        checklist.onRequestPermissionsResult(1, asked, new int[] {0, 0});

        assertEquals("Microphone test", title(template));
        // The microphone test gets 300 ms of run time before its action button must be enabled.
        ExampleRun.runFor(300);
        action(template);

        // No storage is registered yet, so the check for size 1 shows the not-enough-space
        // template; registering 100000 blocks for the external files folder and the data folder
        // lets the action re-check pass.
        assertEquals("Not enough space", title(template));
        org.robolectric.shadows.ShadowStatFs.registerStats(app().getExternalFilesDir(null), 100000, 100000, 100000);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        action(template);

        assertEquals("How it works", title(template));
        action(template);

        assertEquals("All set", title(template));
        action(template);
        // The last action finishes the checklist and tells the page through ask_rights_done.
        assertTrue(checklist.isFinishing());
        assertEquals("javascript:UZ.bridge.sdk.ask_rights_done();", shadowOf(page).getLastLoadedUrl());
        // Destroying the checklist must unregister its dismiss receiver.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(checklist, "onDestroy");
        assertTrue("the checklist's receiver goes with it",
                !shadowOf(app()).hasReceiverForIntent(new Intent("com.zalviria.surveyapp.CHECKLIST_DISMISS")));
    }

    @Test
    public void deniedPermissionsOrClosingCancelTheChecklistAndTheStudy() throws Exception {
        // camera false leaves the microphone as the only permission asked.
        WebView page = openInvitationStudy("{\"name\":\"permissions\",\"camera\":false}");
        page(page, "command://preCheckListInfo");
        CheckListActivity checklist = launch(CheckListActivity.class, awaitActivity(CheckListActivity.class));
        TemplateView template = templateOf(checklist);
        action(template);
        String[] asked = shadowOf(checklist).getLastRequestedPermission().requestedPermissions;
        assertEquals(java.util.Arrays.asList(android.Manifest.permission.RECORD_AUDIO), java.util.Arrays.asList(asked));
        // Result -1, PERMISSION_DENIED, shows the microphone-off template; Back then cancels the
        // checklist and finalizes the study.
        checklist.onRequestPermissionsResult(1, asked, new int[] {-1});
        assertEquals("The microphone is off", title(template));
        checklist.onBackPressed();
        assertEquals("finalized", nextEvent());
    }

    /**
     * %d fills tmo, the timeout in seconds, and %s splices extra fields, starting with a comma,
     * before the closing brace; ft_audio and ft_video are 0, so the task records nothing.
     */
    protected static final String TASK = "{\"idtask\":\"T1\",\"ctask\":\"7\",\"ft_audio\":0,\"ft_video\":0,"
            + "\"video\":{},\"tmo\":%d,\"buttons\":1,\"txt_desc\":\"Find the price\",\"txt_tb_title\":\"Task one\"%s}";

    /** The page hands the study a task. */
    protected static void sendTask(WebView page, int timeoutSeconds, String extra) throws Exception {
        // The formatted task is URL-encoded as parameter 1 of sdkTaskInfo.
        page(page, "command://sdkTaskInfo?1=" + java.net.URLEncoder.encode(String.format(TASK, timeoutSeconds, extra), "UTF-8"));
    }

    /** The participant taps the chat head on an activity of the app. */
    public static android.view.View tapChatHead(Activity activity) {
        // The chat head is taken as the last view added to the activity's window manager; a down
        // and an up 50 ms later at (5, 5) make a tap.
        java.util.List<android.view.View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl)
                org.robolectric.shadow.api.Shadow.extract(activity.getWindowManager())).getViews();
        android.view.View head = views.get(views.size() - 1);
        long now = android.os.SystemClock.uptimeMillis();
        head.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        head.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        return head;
    }

    @Test
    public void aType21TaskRunsWithTooltipChatHeadAndTaskBarAndEndsOnSuccessOrTimeout() throws Exception {
        WebView page = acceptAndOpenBrowser(21, ExampleStudy.resources(backend, ",\"check\":{\"list\":[]}"));
        page(page, backend.url() + "/s/zalviria.aspx?uc=u42");
        page(page, "command://preCheckListInfo");
        // The task bar logo is passed as Base64 PNG data.
        sendTask(page, 30, ",\"img_tb_logo\":\"image/png;base64,"
                + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC\"");
        assertEquals("task start", nextEvent());

        Activity app = closeTooltipAndOpenTheApp();
        // Runs 1100 ms so more than a second has passed before Done, which task_time below must
        // show as at least 1.
        ExampleRun.runFor(1100);
        android.view.View head = tapChatHead(app);
        assertNotNull("the chat head's image", ((android.graphics.drawable.BitmapDrawable)
                ((com.zalviria.sdk.chatheads.ChatHeadsFactory.ChatHeadsView) head).getImageView().getDrawable()).getBitmap());
        com.zalviria.sdk.task.TaskBarActivity taskBar =
                launch(com.zalviria.sdk.task.TaskBarActivity.class, awaitActivity(com.zalviria.sdk.task.TaskBarActivity.class));
        java.util.List<String> texts = new java.util.ArrayList<>();
        collectTexts(taskBar.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Task one", "Find the price", "Done", "Give up")));
        assertTrue("the task's logo", showsImage(taskBar.getWindow().getDecorView()));
        clickText(taskBar.getWindow().getDecorView(), "Done");
        String result = shadowOf(page).getLastLoadedUrl();
        assertTrue(result, result.startsWith("javascript:UZ.bridge.sdk.end_task({\"btn\":\"101\""));
        // The result object is cut from the first { to the last } of the JavaScript URL.
        org.json.JSONObject ended = new org.json.JSONObject(result.substring(result.indexOf('{'), result.lastIndexOf('}') + 1));
        // Two screens visited: the start and the app's activity.
        assertEquals("the start and the app's screen", 2, ended.getInt("num_visited"));
        assertTrue(result, ended.getInt("task_time") >= 1);
        assertEquals("task end", nextEvent());

        // A second task with a 1-second timeout runs out after 1500 ms and ends with button code
        // 103 instead of Done's 101.
        sendTask(page, 1, ",\"img_tb_logo\":\"bm90IGFuIGltYWdl\"");
        assertEquals("task start", nextEvent());
        ExampleRun.runFor(1500);
        result = shadowOf(page).getLastLoadedUrl();
        assertTrue(result, result.startsWith("javascript:UZ.bridge.sdk.end_task({\"btn\":\"103\""));
    }

    /**
     * True if any ImageView in the tree has a drawable; the loop condition skips children of views
     * that are not groups.
     */
    static boolean showsImage(android.view.View view) {
        if (view instanceof android.widget.ImageView) {
            return ((android.widget.ImageView) view).getDrawable() != null;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (showsImage(((android.view.ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first, a view's own text before its children's.
     */
    static void collectTexts(android.view.View view, java.util.List<String> texts) {
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Clicks the first TextView whose text equals the given one exactly; if performClick returns
     * false the search goes on to later views.
     */
    static boolean clickText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Launched as app screens whose class names the task's URL rules match.
     */
    public static class CheckoutActivity extends Activity {
    }

    public static class DoneActivity extends Activity {
    }

    /**
     * True if any log line under the tag starts with the code.
     */
    private static boolean logged(String tag, String code) {
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(code)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aType11TaskFiresItsUrlRulesOnTheScreensReached() throws Exception {
        // A type 11 study opens its welcome page under /welcome rather than /sdk.
        WebView page = acceptAndOpenBrowser(11, ExampleStudy.resources(backend, ",\"check\":{\"list\":[]}"));
        String welcome = shadowOf(page).getLastLoadedUrl();
        assertTrue(welcome, welcome.startsWith(backend.url() + "/welcome/2/1?mos="));
        page(page, backend.url() + "/s/zalviria.aspx?uc=u7");
        page(page, "command://preCheckListInfo");
        // The question rule id 1 matches Checkout; the task rule id 2 matches DoneActivity and
        // ends the task with no delay; the Help rules match no screen launched here.
        sendTask(page, 60, ",\"intercept_questions\":[{\"idq\":\"Q1\",\"itc\":[{\"id\":1,\"condition\":1,\"url\":\"Checkout\"}]}],"
                + "\"intercept_url\":[{\"idt\":\"T1\",\"itc\":[{\"id\":2,\"condition\":1,\"url\":\"DoneActivity\",\"end_task\":1,\"delay\":0}]},"
                + "{\"idt\":\"T2\",\"itc\":[{\"id\":4,\"url\":\"Help\"}]}],"
                + "\"question_url_conditions\":[{\"id\":3,\"condition\":2,\"url\":\"Help\"}]");
        assertEquals("task start", nextEvent());

        // Reaching CheckoutActivity asks question 1 through intercpt_url_q with post_type 104 and
        // the screen's class name.
        launch(CheckoutActivity.class, new Intent());
        String question = shadowOf(page).getLastLoadedUrl();
        assertTrue(question, question.startsWith("javascript:UZ.bridge.sdk.intercpt_url_q({\"post_type\":104,\"intercpt_id\":1"));
        assertTrue(question, question.contains("CheckoutActivity"));

        // Reaching DoneActivity ends the task through end_task with post_type 105 and rule id 2,
        // and logs L10E003.
        launch(DoneActivity.class, new Intent());
        String result = shadowOf(page).getLastLoadedUrl();
        assertTrue(result, result.startsWith("javascript:UZ.bridge.sdk.end_task({\"post_type\":\"105\""));
        assertTrue(result, result.contains("\"intercpt_id\":2"));
        assertTrue(logged("UZCoordinatorTBM", "L10E003"));

        // the session expires; the page's end commands come after
        ((TaskBarManagedCoordinator) Coordinator.sharedComponent.getStudyHolder().getStudy()).onSessionExpired();
        // No assertion follows: the commands after the expiry only need to run without throwing.
        page(page, "command://task_ended");
        page(page, "command://study_ended");
    }

    /** Another app comes on top: the study's app goes to the background, its own task still listed first. */
    static void leaveApp(org.robolectric.android.controller.ActivityController<?> activity) {
        // The app's own task stays listed first, with the given activity on top, while its process
        // is reported cached, so the SDK reads the stop as the app going to the background; the
        // process list is emptied once stopped.
        android.app.ActivityManager.RunningTaskInfo own = new android.app.ActivityManager.RunningTaskInfo();
        own.topActivity = activity.get().getComponentName();
        android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo();
        process.pid = android.os.Process.myPid();
        process.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        org.robolectric.shadows.ShadowActivityManager manager =
                shadowOf((android.app.ActivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                        .getSystemService(android.content.Context.ACTIVITY_SERVICE));
        manager.setTasks(java.util.Arrays.asList(own));
        manager.setProcesses(java.util.Arrays.asList(process));
        activity.pause().stop();
        manager.setProcesses(new java.util.ArrayList<android.app.ActivityManager.RunningAppProcessInfo>());
    }

    /**
     * The last notification posted, or null if none.
     */
    private android.app.Notification notification() {
        android.app.NotificationManager manager =
                (android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        java.util.List<android.app.Notification> all = shadowOf(manager).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * The content intent must target CloseAppBroadcastReceiver; its onReceive is called directly
     * with the saved intent.
     */
    private void tap(android.app.Notification notification) {
        Intent sent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CloseAppBroadcastReceiver.class.getName(), sent.getComponent().getClassName());
        new CloseAppBroadcastReceiver().onReceive(app(), sent);
    }

    @Test
    public void anExitSurveyNotifiesWhenTheAppClosesAndItsTapOpensTheSurvey() throws Exception {
        writeStudy(TAG, 24);
        backend.put("voc/app/" + ExampleStudy.START_CODE + "/1/resources.json",
                ExampleStudy.resources(backend, ",\"exit_survey\":1"));
        // The exit survey, notification permission and icon are set before init.
        ZalviriaSDK.useExitSurvey();
        shadowOf(app()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        ZalviriaSDK.setIconResourceNotification(android.R.drawable.ic_dialog_info);
        org.robolectric.android.controller.ActivityController<Activity> host =
                org.robolectric.Robolectric.buildActivity(Activity.class).setup();
        ZalviriaSDK.init(host.get(), TAG);
        // Waits up to 100 steps of 50 ms for the running study to become the exit-survey
        // coordinator.
        for (int i = 0; i < 100 && !(Coordinator.sharedComponent != null
                && Coordinator.sharedComponent.getStudyHolder().getStudy() instanceof ExitSurveyCoordinator); i++) {
            ExampleRun.runFor(50);
        }
        assertTrue(Coordinator.sharedComponent.getStudyHolder().getStudy() instanceof ExitSurveyCoordinator);
        // The study's resources load on the validation thread; the app is left once they have.
        awaitValidationEnd();
        // No notification while the app is still in front.
        assertEquals(null, notification());

        // Leaving the app posts the notification with the chosen icon and an immutable pending
        // intent, and finalizes the study.
        leaveApp(host);
        android.app.Notification shown = notification();
        assertNotNull(shown);
        assertEquals(android.R.drawable.ic_dialog_info, shown.getSmallIcon().getResId());
        assertTrue(shadowOf(shown.contentIntent).isImmutable());
        assertEquals("finalized", nextEvent());

        // Tapping it opens the survey's intercept.
        tap(shown);
        assertNotNull(awaitActivity(InterceptActivity.class));
    }

    @Test
    public void aType24StudyAsksToContinueAfterTheAppWasLeft() throws Exception {
        shadowOf(app()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        String resources = ExampleStudy.resources(backend, "").replace("\"fq\":0", "\"fq\":1");
        // The loop runs twice: Continue first, then the negative button, whose branch returns.
        for (int answer = android.app.AlertDialog.BUTTON_POSITIVE; ; answer = android.app.AlertDialog.BUTTON_NEGATIVE) {
            WebView page = acceptAndOpenBrowser(24, resources);
            page(page, backend.url() + "/s/zalviria.aspx?uc=ab12");
            page(page, "command://closewin");
            // Leaving the app after closewin posts a notification.
            leaveApp(org.robolectric.Robolectric.buildActivity(Activity.class).setup());
            assertNotNull(notification());

            // A new activity stands for the return to the app, which shows the continue dialog.
            org.robolectric.Robolectric.buildActivity(Activity.class).setup();
            android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Continue", dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).getText().toString());
            dialog.getButton(answer).performClick();
            if (answer == android.app.AlertDialog.BUTTON_NEGATIVE) {
                assertEquals("finalized", nextEvent());
                return;
            }
            // Continue reopens the inner browser; the study is then finalized and its expiration
            // data cleared so the second pass can start it again.
            assertNotNull(awaitActivity(InnerBrowserActivity.class));
            ZalviriaSDK.finalizeStudy();
            assertEquals("finalized", nextEvent());
            ZalviriaSDK.clearExpirationData();
        }
    }
}
