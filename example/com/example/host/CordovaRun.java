package com.example.host;

import android.app.Activity;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StudyBackend;

/**
 * Runs the SDK's Cordova plugin in Cordova's own host against the stand-in backend: a page's
 * JavaScript sets the study callback and calls init with a study's tag; this prints what Cordova
 * hands back to JavaScript. The README's Cordova run.
 */
@RunWith(RobolectricTestRunner.class)
public class CordovaRun {

    @Test
    public void run() throws Exception {
        StudyBackend backend = new StudyBackend(Files.createTempDirectory("study").toFile()).start();
        System.setProperty("zalviria.host", backend.url());
        ExampleStudy.write(backend, ExampleStudy.TAG, 24);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CordovaHost cordova = new CordovaHost(activity);
        ExampleRun.say("Cordova host up, plugin ZalviriaSDK registered; stand-in backend on " + backend.url());
        ExampleRun.say("setCallback -> " + cordova.exec("setCallback", "[]", "ZalviriaSDK1"));
        ExampleRun.say("getInfo -> " + cordova.exec("getInfo", "[]", "ZalviriaSDK2"));
        ExampleRun.say("init [\"" + ExampleStudy.TAG + "\"] -> " + cordova.exec("init", "[\"" + ExampleStudy.TAG + "\"]", "ZalviriaSDK3"));
        ExampleRun.runFor(3000);
        ExampleRun.say("queued for JavaScript since -> " + cordova.poll());
        ExampleRun.say("finalizeStudy -> " + cordova.exec("finalizeStudy", "[]", "ZalviriaSDK4"));
        ExampleRun.runFor(500);
        ExampleRun.say("queued for JavaScript since -> " + cordova.poll());
        backend.stop();
    }
}
