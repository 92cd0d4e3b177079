package com.example.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalviria.sdk.intercept.InterceptActivity;

import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StudyBackend;

/**
 * Runs the example host app under Robolectric against the stand-in backend, with a study written
 * for the run (type 24, passing every check), and prints what happens: the README's example run.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    static void say(String line) {
        System.out.println("[example] " + line);
    }

    /** Lets the app run for a while: the main looper's clock goes with the real one. */
    public static void runFor(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the app until an activity is started, or gives up after the timeout. */
    public static Intent awaitStartedActivity(long timeoutMillis) throws InterruptedException {
        for (long waited = 0; waited < timeoutMillis; waited += 50) {
            runFor(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** The first WebView in a view tree. */
    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void run() throws Exception {
        StudyBackend backend = new StudyBackend(Files.createTempDirectory("study").toFile()).start();
        System.setProperty("zalviria.host", backend.url());
        ExampleStudy.write(backend, ExampleStudy.TAG, 24);
        say("stand-in backend on " + backend.url() + ", study " + ExampleStudy.TAG + " (type 24) written");
        ShadowLog.stream = System.out;

        Intent launch = new Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity.class)
                .putExtra(ExampleHostActivity.TAG_EXTRA, ExampleStudy.TAG);
        Activity host = Robolectric.buildActivity(ExampleHostActivity.class, launch).setup().get();
        say("host app started, ZalviriaSDK.init(activity, \"" + ExampleStudy.TAG + "\") called");

        Intent next = awaitStartedActivity(10000);
        if (next == null || !InterceptActivity.class.getName().equals(next.getComponent().getClassName())) {
            say("no intercept was shown: " + next);
        } else {
            InterceptActivity intercept = Robolectric.buildActivity(InterceptActivity.class, next).setup().get();
            WebView page = findWebView(intercept.getWindow().getDecorView());
            say("intercept shown: " + next.getComponent().getShortClassName()
                    + (page != null ? " with " + shadowOf(page).getLastLoadDataWithBaseURL().data : ""));
        }
        runFor(6000);
        say("the stand-in received:");
        for (StudyBackend.Request request : backend.received()) {
            say("  " + request + (request.body.length > 0 ? " " + request.text() : ""));
        }
        host.finish();
        backend.stop();
    }
}
