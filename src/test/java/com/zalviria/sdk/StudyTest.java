package com.zalviria.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;

import com.example.host.ExampleHostActivity;
import com.example.host.ExampleRun;
import com.example.host.ExampleStudy;
import com.zalviria.sdk.coordinator.Coordinator;
import com.zalviria.sdk.facade.ZalviriaSDK;
import com.zalviria.sdk.facade.ZalviriaSDKCallback;
import com.zalviria.sdk.intercept.InterceptActivity;
import com.zalviria.sdk.browser.InnerBrowserActivity;

import android.webkit.WebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StudyBackend;

/**
 * Base of the tests that run a study end to end: a stand-in backend per test, the SDK's hosts
 * pointed at it, a fresh facade, and the study events the host receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StudyTest {
    protected StudyBackend backend;
    protected final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    protected final ZalviriaSDKCallback callback = new ZalviriaSDKCallback() {
        public void onDeviceNotValid(String reason) { events.add("not valid: " + reason); }
        public void onStudyStarted() { events.add("started"); }
        public void onStudyFinalized() { events.add("finalized"); }
        public void onNavigationTaskStart() { events.add("task start"); }
        public void onNavigationTaskEnd() { events.add("task end"); }
    };

    @Before
    public void startBackend() throws Exception {
        resetStatics(ZalviriaSDK.class);
        resetStatics(Coordinator.class);
        backend = new StudyBackend(Files.createTempDirectory("study").toFile()).start();
        System.setProperty("zalviria.host", backend.url());
        ZalviriaSDK.setCallback(callback);
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @After
    public void stopBackend() throws Exception {
        // A study left running goes on capturing frames on shared threads during the next test.
        ZalviriaSDK.finalizeStudy();
        ExampleRun.runFor(100);
        backend.stop();
        System.clearProperty("zalviria.host");
    }

    private static void resetStatics(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? (Object) false : null);
            }
        }
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the example host app with a tag: it calls ZalviriaSDK.init(activity, tag). */
    protected Activity startHost(String tag) {
        Intent launch = new Intent(app(), ExampleHostActivity.class).putExtra(ExampleHostActivity.TAG_EXTRA, tag);
        return Robolectric.buildActivity(ExampleHostActivity.class, launch).setup().get();
    }

    protected void writeStudy(String tag, int type) throws Exception {
        ExampleStudy.write(backend, tag, type);
    }

    protected String nextEvent() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            String event = events.poll(1, TimeUnit.MILLISECONDS);
            if (event != null) {
                return event;
            }
            ExampleRun.runFor(50);
        }
        return null;
    }

    /** Waits for the validation thread: it tells a refused study, then frees the SDK for the next tag, or loads the study's resources. */
    protected static void awaitValidationEnd() throws InterruptedException {
        while (((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0) {
            Thread.sleep(1);
        }
    }

    /** Runs the app until it starts an activity of that class; null if it does not. */
    protected Intent awaitActivity(Class<? extends Activity> type) throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Intent next = ExampleRun.awaitStartedActivity(3000);
            if (next == null) {
                return null;
            }
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The participant closes the task's tooltip with Back and goes on to a screen of the app. */
    protected Activity closeTooltipAndOpenTheApp() throws Exception {
        org.robolectric.android.controller.ActivityController<com.zalviria.sdk.task.TooltipActivity> tooltip =
                Robolectric.buildActivity(com.zalviria.sdk.task.TooltipActivity.class,
                        awaitActivity(com.zalviria.sdk.task.TooltipActivity.class)).setup();
        tooltip.get().onBackPressed();
        tooltip.pause();
        return launch(Activity.class, new Intent());
    }

    protected Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }
    /** Starts the host app's study, accepts its intercept and opens the inner browser's page. */
    protected WebView acceptAndOpenBrowser(int type, String resources) throws Exception {
        backend.put("voc/app/" + ExampleStudy.TAG + "/initial.json", ExampleStudy.initial(backend, type, ""));
        backend.put("voc/app/" + ExampleStudy.START_CODE + "/1/resources.json", resources);
        startHost(ExampleStudy.TAG);
        Intent intercept = awaitActivity(InterceptActivity.class);
        events.remove("started");
        WebView invitation = ExampleRun.findWebView(launch(InterceptActivity.class, intercept).getWindow().getDecorView());
        shadowOf(invitation).getWebViewClient().shouldOverrideUrlLoading(invitation, "command://yes");
        Intent browser = awaitActivity(InnerBrowserActivity.class);
        assertNotNull(browser);
        return ExampleRun.findWebView(launch(InnerBrowserActivity.class, browser).getWindow().getDecorView());
    }

    /** What the study page does: follows a link, which the SDK reads as a command. */
    protected static void page(WebView page, String link) {
        ExampleRun.follow(page, link);
    }

}
