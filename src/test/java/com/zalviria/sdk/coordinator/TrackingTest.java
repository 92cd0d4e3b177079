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

    private static void tap(Activity activity, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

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
        WebView page = acceptAndOpenBrowser(24, ExampleStudy.resources(backend,
                ",\"url_cs_urls\":\"/cs/urls\",\"url_cs_ev\":\"/cs/events\"").replace("\"fq\":0", "\"fq\":1"));
        StudyBackend.Request sdkInfo = await("/report");
        assertTrue(sdkInfo.text(), sdkInfo.text().startsWith("p=p1&u="));
        assertTrue(sdkInfo.headers.get("Content-type").startsWith("application/x-www-form-urlencoded"));

        page(page, backend.url() + "/s/zalviria.aspx?uc=C1S2_3");
        StudyBackend.Request systemInfo = await("/ui");
        assertTrue(systemInfo.text(), systemInfo.text().startsWith("uc=C1S2_3&sr="));
        assertTrue(systemInfo.text().contains("&sdkv=19.1.5.2"));

        ZalviriaSDK.sendEvent("before", "task", "ignored");
        page(page, "command://closewin");
        org.robolectric.android.controller.ActivityController<com.example.host.Screens.Home> home =
                org.robolectric.Robolectric.buildActivity(com.example.host.Screens.Home.class).setup();
        ExampleRun.runFor(100);
        tap(home.get(), 120, 200);
        ExampleRun.runFor(500);
        ZalviriaSDK.sendEvent("cart", "add", "shoes");
        home.pause();
        launch(com.example.host.Screens.Cart.class, new Intent());
        page(page, "command://quitStudy");

        StudyBackend.Request events = await("/cs/events");
        assertNotNull(events);
        assertEquals("gzip", events.headers.get("Content-Encoding"));
        JSONObject sent = new JSONObject(events.text());
        assertEquals("C1S2_3", sent.getString("uc"));
        assertEquals(ExampleStudy.START_CODE + "F", sent.getString("ct"));
        String all = sent.getJSONArray("events").toString();
        assertTrue(all, all.contains("\"t1\":\"cart\",\"t2\":\"add\",\"t3\":\"shoes\""));
        assertFalse(all.contains("ignored"));
        assertTrue(all, all.contains("\"tx\":\"120\",\"ty\":\"200\""));
        assertTrue(all, all.contains("\"t2\":\"GESTURE\",\"t3\":\"TAP\""));
        assertTrue(all, all.contains("\"t2\":\"APPEAR\",\"t3\":\"com.example.host.Screens$Cart\""));
        assertTrue(all, all.contains("\"t2\":\"DISAPPEAR\",\"t3\":\"com.example.host.Screens$Home\""));
        JSONArray urls = new JSONObject(await("/cs/urls").text()).getJSONArray("urls");
        assertTrue(urls.length() > 0);

        StudyBackend.Request logs = await("/log");
        JSONObject entry = new JSONArray(logs.text()).getJSONObject(0);
        assertEquals("19.1.5.2", entry.getString("uzsdk"));
        assertEquals("L00E006", entry.getString("ec"));
    }
}
