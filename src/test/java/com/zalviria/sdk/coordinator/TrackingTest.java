/*
 * Drives one tracked study from start to finish in a simulated app and checks what reaches the
 * test backend. The test accepts the study and opens its browser with resources that add the
 * /cs/urls and /cs/events paths and set "fq" to 1. It loads a page carrying uc C1S2_3, closes the
 * window and works a Home screen with a tap, gestures, a rotation, a fragment and an event, then
 * moves to Cart and quits. Helpers build raw touch events and poll the backend, and the test
 * awaits each backend request in turn.
 */
package com.zalviria.sdk.coordinator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.example.host.ExampleRun;
import com.example.host.ExampleStudy;
import com.zalviria.sdk.StudyTest;
import com.zalviria.sdk.facade.ZalviriaSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import standin.StudyBackend;

public class TrackingTest extends StudyTest {

    /**
     * Sends a down and an up at the same point, 40 ms apart, through the window callback, so the
     * screen's own touch dispatch sees a short tap.
     */
    private static void tap(Activity activity, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** One touch event of the given pointers, each an x and a y. */
    private static void touch(Activity activity, int action, long downTime, float... xy) {
        // Coordinates arrive as flat x, y pairs, so six floats give three pointers. Each pointer's
        // id is its array index, counting from 0, so a pointer given in the same position keeps
        // its id across the down, move and up events of one gesture.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event shares the gesture's downTime but takes the current clock as its event time.
        // The trailing arguments set meta state and button state to 0, x and y precision to 1, and
        // device id, edge flags, source and flags to 0.
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Plays three gestures in turn: a press held for 800 ms at one point, a leftward drag along y
     * 200, and a two-finger spread. Pauses between them let each gesture end before the next
     * begins.
     */
    private static void gestures(Activity activity) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        touch(activity, MotionEvent.ACTION_DOWN, down, 60, 300);
        // Holding the pointer down for 800 ms of run time before lifting it is what separates this
        // press from the earlier short tap.
        ExampleRun.runFor(800);
        touch(activity, MotionEvent.ACTION_UP, down, 60, 300);
        down = SystemClock.uptimeMillis();
        touch(activity, MotionEvent.ACTION_DOWN, down, 300, 200);
        // Moves go to x 250, 200, 150, 100 and 50, about 10 ms apart, and the up lands at 0, so
        // the finger travels 300 pixels to the left.
        for (float x = 250; x > 0; x -= 50) {
            SystemClock.sleep(10);
            touch(activity, MotionEvent.ACTION_MOVE, down, x, 200);
        }
        touch(activity, MotionEvent.ACTION_UP, down, 0, 200);
        ExampleRun.runFor(400);
        down = SystemClock.uptimeMillis();
        touch(activity, MotionEvent.ACTION_DOWN, down, 150, 100);
        // The second pointer goes down at index 1, which is encoded into the action with the
        // pointer index shift; this makes the event a second pointer joining rather than a plain
        // down.
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), down, 150, 100, 170, 100);
        // The second finger moves from 40 to 400 pixels to the right of the first, in steps of 40.
        // It then lifts at x 550 (150 + 400), and the first finger ends the gesture with a
        // single-pointer up.
        for (float span = 40; span <= 400; span += 40) {
            touch(activity, MotionEvent.ACTION_MOVE, down, 150, 100, 150 + span, 100);
        }
        touch(activity, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), down, 150, 100, 550, 100);
        touch(activity, MotionEvent.ACTION_UP, down, 150, 100);
        ExampleRun.runFor(400);
    }

    /**
     * Each of up to 80 rounds runs the scheduler for 100 ms and then asks the backend once for a
     * request on exactly this path. The helper returns the first match, or null after 80 rounds
     * without one.
     */
    private StudyBackend.Request await(String path) throws InterruptedException {
        StudyBackend.Request found = null;
        for (int i = 0; i < 80 && found == null; i++) {
            ExampleRun.runFor(100);
            found = backend.await(r -> r.path.equals(path), 1);
        }
        return found;
    }

    @Test
    public void aTaskTracksTouchesScreensAndEventsAndSendsThemWithTheInfoAndLogs() throws Exception {
        // The resources text swaps "fq":0 for "fq":1 by plain string replacement before the
        // browser opens, so the switch relies on that exact text being present.
        WebView page = acceptAndOpenBrowser(24, ExampleStudy.resources(backend,
                ",\"url_cs_urls\":\"/cs/urls\",\"url_cs_ev\":\"/cs/events\"").replace("\"fq\":0", "\"fq\":1"));
        // The first report, awaited before any page loads, must be form encoded and start with
        // p=p1&u=.
        StudyBackend.Request sdkInfo = await("/report");
        assertTrue(sdkInfo.text(), sdkInfo.text().startsWith("p=p1&u="));
        assertTrue(sdkInfo.headers.get("Content-type").startsWith("application/x-www-form-urlencoded"));

        page(page, backend.url() + "/s/zalviria.aspx?uc=C1S2_3");
        StudyBackend.Request systemInfo = await("/ui");
        assertTrue(systemInfo.text(), systemInfo.text().startsWith("uc=C1S2_3&sr="));
        assertTrue(systemInfo.text().contains("&sdkv=19.1.5.2"));
        assertTrue(systemInfo.text(), systemInfo.text().contains("&dev=android+mobile&"));

        // This event comes before the task starts, and the later check that "ignored" is absent
        // from the events shows that it is dropped.
        ZalviriaSDK.sendEvent("before", "task", "ignored");
        page(page, "command://closewin");
        // Once the window is closed, a Home screen is built and set up so that the tracked touches
        // and screen changes come from a live activity.
        org.robolectric.android.controller.ActivityController<com.example.host.Screens.Home> home =
                org.robolectric.Robolectric.buildActivity(com.example.host.Screens.Home.class).setup();
        ExampleRun.runFor(100);
        tap(home.get(), 120, 200);
        ExampleRun.runFor(500);
        gestures(home.get());
        // Switching to landscape through the controller, adding a fragment and forcing a global
        // layout gives the SDK a rotated screen with a new frame, which the FRAME_APPEAR check
        // relies on.
        android.content.res.Configuration turned = new android.content.res.Configuration(home.get().getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        home.configurationChange(turned);
        home.get().getFragmentManager().beginTransaction().add(new android.app.Fragment(), "size").commitNow();
        home.get().getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        ZalviriaSDK.sendEvent("cart", "add", "shoes");
        // Pausing Home before launching Cart produces the DISAPPEAR of Home and the APPEAR of Cart
        // checked below. The study is quit last, and only then are the /cs requests awaited.
        home.pause();
        launch(com.example.host.Screens.Cart.class, new Intent());
        page(page, "command://quitStudy");

        StudyBackend.Request events = await("/cs/events");
        assertNotNull(events);
        // The events body is gzip encoded, and it carries uc from the loaded page and ct made of
        // the start code with F appended.
        assertEquals("gzip", events.headers.get("Content-Encoding"));
        JSONObject sent = new JSONObject(events.text());
        assertEquals("C1S2_3", sent.getString("uc"));
        assertEquals(ExampleStudy.START_CODE + "F", sent.getString("ct"));
        String all = sent.getJSONArray("events").toString();
        assertTrue(all, all.contains("\"t1\":\"cart\",\"t2\":\"add\",\"t3\":\"shoes\""));
        assertFalse(all.contains("ignored"));
        // The tap at 120, 200 must appear with its coordinates written as strings.
        assertTrue(all, all.contains("\"tx\":\"120\",\"ty\":\"200\""));
        for (String gesture : new String[] {"TAP", "LONG_PRESS", "SWIPE", "PINCH"}) {
            assertTrue(gesture + " in " + all, all.contains("\"t2\":\"GESTURE\",\"t3\":\"" + gesture + "\""));
        }
        assertTrue(all, all.contains("\"t2\":\"APPEAR\",\"t3\":\"com.example.host.Screens$Cart\""));
        assertTrue(all, all.contains("\"t2\":\"DISAPPEAR\",\"t3\":\"com.example.host.Screens$Home\""));
        assertTrue("the turned screen's fragment: " + all, all.contains("\"t2\":\"FRAME_APPEAR\""));
        // The URL report only has to list at least one URL.
        JSONArray urls = new JSONObject(await("/cs/urls").text()).getJSONArray("urls");
        assertTrue(urls.length() > 0);

        StudyBackend.Request logs = await("/log");
        JSONObject entry = new JSONArray(logs.text()).getJSONObject(0);
        assertEquals("19.1.5.2", entry.getString("uzsdk"));
        assertEquals("L00E006", entry.getString("ec"));
    }
}
