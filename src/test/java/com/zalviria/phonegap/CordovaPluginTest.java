/*
 * Drives the plugin through a CordovaHost wrapped around a launched activity: it calls actions
 * with JSON argument arrays and callback ids and checks the encoded results Cordova returns. exec
 * numbers each call and strips the length and the callback id from the reply, so the assertions
 * compare only status and payload. The full raw replies, plus whatever pollUntil fetches later,
 * collect in toJavaScript so that events arriving asynchronously can be found there. The tests
 * cover argument checking, the start and finish events delivered through a kept callback, and a
 * custom intercept answered from JavaScript.
 */
package com.zalviria.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.example.host.CordovaHost;
import com.example.host.ExampleRun;
import com.example.host.ExampleStudy;
import com.zalviria.sdk.StudyTest;
import com.zalviria.sdk.browser.InnerBrowserActivity;
import com.zalviria.sdk.intercept.InterceptActivity;

import org.junit.Before;
import org.junit.Test;

/**
 * Each action of the plugin, called as Cordova's JavaScript calls it, with what Cordova hands back.
 * A result reads "<length> <S|F><keep callback 0|1><status> <callback id> <payload>".
 */
public class CordovaPluginTest extends StudyTest {
    private static final String TAG = ExampleStudy.TAG;
    private CordovaHost cordova;
    /**
     * Counter for callback ids: exec makes cb1, cb2 and so on, each unique within one test.
     */
    private int calls;
    /** Everything Cordova handed back to JavaScript, in order. */
    private final StringBuilder toJavaScript = new StringBuilder();

    @Before
    public void startCordova() throws Exception {
        cordova = new CordovaHost(launch(Activity.class, new Intent()));
    }

    private String exec(String action, String args) {
        String id = "cb" + (++calls);
        String result = cordova.exec(action, args, id);
        toJavaScript.append(result);
        // Example: the reply "12 S01 cb3 ssuccess" loses everything up to its first space, and
        // then " cb3 " collapses to a single space, which gives "S01 ssuccess".
        return result.substring(result.indexOf(' ') + 1).replace(" " + id + " ", " ");
    }

    private String pollUntil(String expected) throws Exception {
        // At most 100 rounds of 50 ms of run time. The whole buffer is returned even when expected
        // never appeared, so the callers still assert on it.
        for (int i = 0; i < 100 && !toJavaScript.toString().contains(expected); i++) {
            ExampleRun.runFor(50);
            toJavaScript.append(cordova.poll());
        }
        return toJavaScript.toString();
    }

    @Test
    public void initAndShowTakeNoneOrOneArgument() throws Exception {
        writeStudy(TAG, 24);
        // An empty array is accepted. Two arguments fail for both actions, while a single study
        // tag starts the intercept.
        assertEquals("S01 ssuccess", exec("init", "[]"));
        assertEquals("S01 ssuccess", exec("show", "[]"));
        assertEquals("F09 sInvalid arguments provided for 'init'.", exec("init", "[\"a\",\"b\"]"));
        assertEquals("F09 sInvalid arguments provided for 'show'.", exec("show", "[\"a\",\"b\"]"));
        assertEquals("S01 ssuccess", exec("init", "[\"" + TAG + "\"]"));
        assertNotNull(awaitActivity(InterceptActivity.class));
        // Finishing the study and clearing its expiration data lets the same tag show its
        // intercept again further down.
        assertEquals("S01 ssuccess", exec("finalizeStudy", "[]"));
        assertEquals("S01 ssuccess", exec("clearExpirationData", "[]"));
        ExampleRun.runFor(100);
        assertEquals("S01 ssuccess", exec("show", "[\"" + TAG + "\"]"));
        assertNotNull(awaitActivity(InterceptActivity.class));
    }

    @Test
    public void eachStudyEventReachesJavaScriptThroughTheCallback() throws Exception {
        // Registered directly, not through exec, so the id stays "events" in every event reply.
        // The buffer is then cleared so that it holds only events.
        assertEquals("", cordova.exec("setCallback", "[]", "events"));
        toJavaScript.setLength(0);
        WebView page = acceptAndOpenBrowser(21, ExampleStudy.resources(backend, ",\"check\":{\"list\":[]}"));
        page(page, backend.url() + "/s/zalviria.aspx?uc=u1");
        page(page, "command://preCheckListInfo");
        page(page, "command://sdkTaskInfo?1=" + java.net.URLEncoder.encode("{\"idtask\":\"T1\",\"ctask\":\"7\","
                + "\"ft_audio\":0,\"ft_video\":0,\"video\":{},\"tmo\":60}", "UTF-8"));
        page(page, "command://maximize");
        exec("finalizeStudy", "[]");
        String events = pollUntil("study_finalized");
        for (String action : new String[] {"study_started", "task_start", "task_end", "study_finalized"}) {
            // S11 means success with the callback kept, since a single callback carries every
            // event.
            assertTrue(events, events.contains("S11 events {\"action\":\"" + action + "\""));
        }

        // The tag's initial configuration is rewritten to disabled, so a fresh init fails on the
        // same events callback with F19.
        backend.put("voc/app/VEVTVDM=/initial.json", ExampleStudy.initial(backend, 24, "").replace("\"enabled\":1", "\"enabled\":0"));
        exec("init", "[\"VEVTVDM=\"]");
        assertTrue(pollUntil("Device not valid").contains("F19 events sDevice not valid: EnableFilter: Profile not enabled"));
    }

    @Test
    public void theSettingActionsCheckTheirArguments() throws Exception {
        assertEquals("S01 ssuccess", exec("sendEvent", "[]"));
        assertEquals("S01 ssuccess", exec("sendEvent", "[\"cat\",\"act\",\"label\"]"));
        assertEquals("S01 ssuccess", exec("blockRecord", "[true]"));
        // blockRecord needs a JSON boolean, so a string is rejected.
        assertEquals("F09 sArgument must be an boolean.", exec("blockRecord", "[\"yes\"]"));
        assertEquals("S01 ssuccess", exec("deactivateAppAfterStudy", "[]"));
        assertEquals("S01 ssuccess", exec("deactivateAppAfterStudy", "[\"Bye\",\"Close\"]"));
        // Zero or two arguments are accepted, but one is not.
        assertEquals("F09 sInvalid arguments provided for 'deactivateAppAfterStudy'.", exec("deactivateAppAfterStudy", "[\"Bye\"]"));
        assertEquals("S01 ssuccess", exec("setIconResourceNotification", "[17301659]"));
        assertEquals("F09 sArgument must be an integer.", exec("setIconResourceNotification", "[\"icon\"]"));
        assertEquals("S01 s19.1.5.2", exec("getInfo", "[]"));
        for (String level : new String[] {"silent", "error", "warning", "info", "verbose", "developer"}) {
            assertEquals("S01 sLog level changed successfully", exec("setDebugLevel", "[\"" + level + "\"]"));
        }
        assertEquals("F09 sNot valid key for log", exec("setDebugLevel", "[\"loud\"]"));
        assertEquals("S01 ssuccess", exec("clearExpirationData", "[]"));
        assertEquals("S01 ssuccess", exec("useExitSurvey", "[]"));
        // An action the plugin does not know fails with status 7 instead of the argument errors'
        // 9.
        assertTrue(exec("shout", "[]").startsWith("F07"));
    }

    @Test
    public void aCustomInterceptIsShownByJavaScriptAndAnsweredThroughThePlugin() throws Exception {
        writeStudy(TAG, 24);
        // This reply is appended unstripped, so the id "custom" appears in the "S01 custom" text
        // that pollUntil waits for.
        toJavaScript.append(cordova.exec("setShowCustomInterceptCallback", "[]", "custom"));
        exec("init", "[\"" + TAG + "\"]");
        assertTrue(pollUntil("S01 custom").contains("S01 custom"));
        assertEquals("S01 ssuccess", exec("customInterceptOpenPrivacyPolicy", "[]"));
        assertEquals(backend.url() + "/privacy", nextStarted().getDataString());
        assertEquals("S01 ssuccess", exec("customInterceptAccept", "[]"));
        assertNotNull(awaitActivity(InnerBrowserActivity.class));

        // Each remaining answer gets a fresh study: finish it, clear expiration, empty the buffer
        // and init again.
        for (String answer : new String[] {"customInterceptCancel", "customInterceptClose"}) {
            exec("finalizeStudy", "[]");
            exec("clearExpirationData", "[]");
            ExampleRun.runFor(100);
            toJavaScript.setLength(0);
            toJavaScript.append(cordova.exec("setShowCustomInterceptCallback", "[]", "custom"));
            exec("init", "[\"" + TAG + "\"]");
            assertTrue(pollUntil("S01 custom").contains("S01 custom"));
            assertEquals("S01 ssuccess", exec(answer, "[]"));
            // Waits up to 50 rounds of 50 ms for the shared component to become null, which the
            // assertion below takes as the study having ended.
            for (int i = 0; i < 50 && com.zalviria.sdk.coordinator.Coordinator.sharedComponent != null; i++) {
                ExampleRun.runFor(50);
            }
            assertEquals("the study ended", null, com.zalviria.sdk.coordinator.Coordinator.sharedComponent);
        }
    }
}
