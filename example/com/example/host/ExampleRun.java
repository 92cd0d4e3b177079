/*
 * Drives the example host app end to end under Robolectric. It serves a study from StudyBackend
 * and launches ExampleHostActivity, so the SDK's init runs. It then waits for each activity the
 * SDK starts, builds it and plays the participant's part by feeding links to its WebView client or
 * clicking checklist buttons. Time advances through runFor, which sleeps in real time while idling
 * the main looper, so worker threads and posted main-thread work both move on. A second pass opens
 * an invitation link and walks the same screens plus the checklist. The requests the backend
 * received are printed after each pass.
 */
package com.example.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zalviria.sdk.browser.InnerBrowserActivity;
import com.zalviria.sdk.checklist.CheckListActivity;
import com.zalviria.sdk.facade.ZalviriaSDK;
import com.zalviria.sdk.intercept.InterceptActivity;
import com.zalviria.sdk.intercept.InvitationLinkActivity;
import com.zalviria.sdk.template.TemplateView;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import standin.StudyBackend;

/**
 * Runs the example host app under Robolectric against the stand-in backend, with a study written
 * for the run (type 24, passing every check), and prints what happens: the README's example run.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    public static void say(String line) {
        System.out.println("[example] " + line);
    }

    /** Lets the app run for a while: the main looper's clock goes with the real one. */
    public static void runFor(long millis) throws InterruptedException {
        // Steps are 50 ms. A call with 3000 runs 60 sleeps and idles, a value that is not a
        // multiple of 50 rounds up (120 runs three steps, 150 ms), and zero or less runs none.
        for (long waited = 0; waited < millis; waited += 50) {
            // The real sleep lets other threads, such as the backend's, make progress, while
            // idleFor runs main-looper tasks that fall due within the same 50 ms.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the app until an activity is started, or gives up after the timeout. */
    public static Intent awaitStartedActivity(long timeoutMillis) throws InterruptedException {
        // Checks after every 50 ms step, so a 10000 ms timeout means at most 200 checks. It
        // returns null when nothing started in time, and callers test for that.
        for (long waited = 0; waited < timeoutMillis; waited += 50) {
            runFor(50);
            // getNextStartedActivity removes the intent it returns from the application's queue,
            // so each started activity is reported once and the next call sees the following one.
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
        // The search is depth-first in child order: a WebView inside an earlier child wins over
        // one in a later sibling, and the result is null when the tree holds none.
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

    /** The study's page follows a link: the SDK reads it as the page's command. */
    public static void follow(WebView page, final String link) {
        // Uses the request overload of shouldOverrideUrlLoading with a main-frame GET that carries
        // a user gesture and no headers. The boolean the client returns is ignored, so only the
        // client's side effects count.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
    }

    static WebView open(Intent intent, String what) throws Exception {
        // Builds the activity class named in the intent's component and hands it the intent, so it
        // reads the same extras; setup takes it through create, start and resume. Class.forName
        // throws if the class is missing, and asSubclass throws if it is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        say(what + ": " + intent.getComponent().getShortClassName());
        // Returns the first WebView under the decor view, or null if the screen has none.
        return findWebView(activity.getWindow().getDecorView());
    }

    static void showReceived(StudyBackend backend, int from) {
        List<StudyBackend.Request> received = backend.received();
        // Prints only requests from index from onward, so a caller that saved the size earlier
        // sees only the newer ones. A from larger than the list size makes subList throw.
        for (StudyBackend.Request request : received.subList(from, received.size())) {
            String body = request.text();
            // Bodies sent to /sr are cut to 300 characters and all others to 4000, with "..."
            // after a cut. For example, a 1000-character /sr body prints its first 300 characters.
            int shown = request.path.equals("/sr") ? 300 : 4000;
            say("  " + request + (body.isEmpty() ? "" : " " + (body.length() > shown ? body.substring(0, shown) + "..." : body)));
        }
    }

    @Test
    public void run() throws Exception {
        StudyBackend backend = new StudyBackend(Files.createTempDirectory("study").toFile()).start();
        // The backend's address goes into this system property before the host activity is built,
        // because onCreate is where ZalviriaSDK.init is called.
        System.setProperty("zalviria.host", backend.url());
        // Robolectric then reports external storage as mounted to any code that checks its state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend.put("voc/app/" + ExampleStudy.TAG + "/initial.json", ExampleStudy.initial(backend, 24, ""));
        // The extra keys land inside the resources object. The first replace turns fq from 0 to 1,
        // and the second drops the template's empty "v" object, so the one in the extra is the
        // only "v" key. The check list holds a tutorial with one step and a storage check of size
        // 1.
        backend.put("voc/app/" + ExampleStudy.START_CODE + "/1/resources.json", ExampleStudy.resources(backend,
                ",\"url_cs_urls\":\"/cs/urls\",\"url_cs_ev\":\"/cs/events\",\"v\":{\"study\":\"S1\",\"fps\":2,\"msov\":1,"
                        + "\"validAndroid\":[\"35\"],\"srurl\":\"" + backend.url() + "/sr\",\"maxWidth\":320},"
                        + "\"check\":{\"list\":[{\"name\":\"tutorial\",\"steps\":[\"Use the app as usual\"]},{\"name\":\"storage\",\"size\":1}]}")
                .replace("\"fq\":0", "\"fq\":1").replace(",\"v\":{}", ""));
        say("stand-in backend on " + backend.url() + ", study " + ExampleStudy.TAG + " (type 24) written");

        Intent launch = new Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity.class)
                .putExtra(ExampleHostActivity.TAG_EXTRA, ExampleStudy.TAG);
        // setup runs onCreate, which calls init with the tag put in the launch intent just above.
        ActivityController<ExampleHostActivity> host = Robolectric.buildActivity(ExampleHostActivity.class, launch).setup();
        say("host app started, ZalviriaSDK.init(activity, \"" + ExampleStudy.TAG + "\") called");

        // Waits up to 10 s for the first started activity. If there is none, or it is not
        // InterceptActivity, the run prints it and ends here.
        Intent next = awaitStartedActivity(10000);
        if (next == null || !InterceptActivity.class.getName().equals(next.getComponent().getClassName())) {
            say("no intercept was shown: " + next);
            return;
        }
        // Prints what the SDK logged under the tag UZInterceptJson, as captured by ShadowLog.
        for (ShadowLog.LogItem check : ShadowLog.getLogsForTag("UZInterceptJson")) {
            say("check " + check.msg);
        }
        // Reads the study through Coordinator.sharedComponent's study holder and prints its
        // class's simple name.
        say("study created: " + com.zalviria.sdk.coordinator.Coordinator.sharedComponent.getStudyHolder().getStudy()
                .getClass().getSimpleName() + ", its resources loaded from the stand-in");
        WebView invitation = open(next, "intercept shown");
        // The intercept page is loaded as data with a base URL, so its HTML is read back from the
        // shadow rather than from a URL.
        say("  its page: " + shadowOf(invitation).getLastLoadDataWithBaseURL().data);
        shadowOf(invitation).getWebViewClient().shouldOverrideUrlLoading(invitation, "command://yes");
        say("participant taps Yes");

        // Waits up to 5 s for the next started activity, the inner browser, and takes its WebView.
        WebView page = open(awaitStartedActivity(5000), "welcome page opened in the inner browser");
        say("  at " + shadowOf(page).getLastLoadedUrl());
        // The page's links are fed in order: the study URL with participant C1S2_3, then the
        // checklist request, then closewin.
        follow(page, backend.url() + "/s/zalviria.aspx?uc=C1S2_3");
        say("page: study started for participant C1S2_3");
        follow(page, "command://preCheckListInfo");
        say("page: checklist asked (it runs for invitation links; here it reports done at once: "
                + shadowOf(page).getLastLoadedUrl() + ")");
        follow(page, "command://closewin");
        say("page: questionnaire closed, the app is studied now (screen replay, touches, screens)");

        // The host is paused and stopped and a plain Activity is built, so the touches and the
        // event arrive while another screen is in front.
        host.pause().stop();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Lets main-looper work posted for the new screen run before the touches are sent.
        runFor(300);
        long now = SystemClock.uptimeMillis();
        // A down and an up at (120, 200), 40 ms apart, go through the window callback, the same
        // entry point a real touch reaches.
        screen.get().getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120, 200, 0));
        screen.get().getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 120, 200, 0));
        ZalviriaSDK.sendEvent("cart", "add", "shoes");
        say("participant taps the screen; the app sends the event cart/add/shoes");
        runFor(3000);
        ZalviriaSDK.finalizeStudy();
        say("host app ends the study: ZalviriaSDK.finalizeStudy()");
        // Six seconds give work that follows finalizeStudy time to run before the received
        // requests are printed.
        runFor(6000);
        say("the stand-in received:");
        showReceived(backend, 0);

        // The count of requests so far, so the second listing starts after them.
        int seen = backend.received().size();
        ZalviriaSDK.clearExpirationData();
        String params = ExampleStudy.initial(backend, 24, "");
        // The link carries dt=1, the backend's /web address as wu and the same initial JSON as vl.
        // Both values are URL-encoded as UTF-8 so quotes, braces and slashes survive in the query.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zalviria://invite?dt=1&wu="
                + URLEncoder.encode(backend.url() + "/web", "UTF-8") + "&vl=" + URLEncoder.encode(params, "UTF-8")));
        say("an invitation link is opened: " + link.getDataString().substring(0, 60) + "...");
        Robolectric.buildActivity(InvitationLinkActivity.class, link).setup();
        // The first wait is 10 s and each later one 2 s. The loop ends when nothing starts within
        // a wait, or after the checklist finishes; activities of other classes are skipped.
        for (Intent started = awaitStartedActivity(10000); started != null; started = awaitStartedActivity(2000)) {
            if (InterceptActivity.class.getName().equals(started.getComponent().getClassName())) {
                WebView linkInvitation = open(started, "intercept shown");
                shadowOf(linkInvitation).getWebViewClient().shouldOverrideUrlLoading(linkInvitation, "command://yes");
                say("participant taps Yes");
            } else if (InnerBrowserActivity.class.getName().equals(started.getComponent().getClassName())) {
                page = open(started, "welcome page opened in the inner browser");
                say("  at " + shadowOf(page).getLastLoadedUrl());
                follow(page, "command://preCheckListInfo");
                say("page: checklist asked");
            } else if (CheckListActivity.class.getName().equals(started.getComponent().getClassName())) {
                Activity checklist = Robolectric.buildActivity(CheckListActivity.class, started).setup().get();
                // Robolectric's StatFs reports 100000 blocks total, free and available for the
                // app's external files directory and for the data directory, so the storage check
                // reads these figures.
                ShadowStatFs.registerStats(checklist.getExternalFilesDir(null), 100000, 100000, 100000);
                ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
                ViewGroup content = checklist.findViewById(android.R.id.content);
                // The checklist's TemplateView is taken as the last child of the content view.
                TemplateView template = (TemplateView) content.getChildAt(content.getChildCount() - 1);
                // Each pass reads the screen title from the header's first child and clicks the
                // second button in the template's third child, until the activity is finishing.
                while (!checklist.isFinishing()) {
                    ViewGroup header = (ViewGroup) template.getChildAt(0);
                    ViewGroup buttons = (ViewGroup) template.getChildAt(2);
                    Button action = (Button) buttons.getChildAt(1);
                    say("checklist screen \"" + ((TextView) header.getChildAt(0)).getText() + "\": participant taps "
                            + action.getText());
                    action.performClick();
                }
                say("checklist passed; the page is told: " + shadowOf(page).getLastLoadedUrl());
                // Leaves the loop once the checklist is done, without waiting for further
                // activities.
                break;
            }
        }
        say("the stand-in received since:");
        showReceived(backend, seen);
        backend.stop();
    }
}
