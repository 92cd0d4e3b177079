package com.zalviria.sdk.coordinator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zalviria.example.ExampleRun;
import com.zalviria.example.ExampleStudy;
import com.zalviria.sdk.StudyTest;
import com.zalviria.sdk.browser.InnerBrowserActivity;
import com.zalviria.sdk.facade.ZalviriaSDK;
import com.zalviria.sdk.intercept.InterceptActivity;

import org.junit.Test;

public class StudyFlowTest extends StudyTest {
    private static final String TAG = ExampleStudy.TAG;

    /** Starts the host app's study, accepts its intercept and opens the inner browser's page. */
    protected WebView acceptAndOpenBrowser(int type) throws Exception {
        backend.put("voc/app/" + TAG + "/initial.json", ExampleStudy.initial(backend, type, ""));
        startHost(TAG);
        assertEquals("started", nextEvent());
        Intent intercept = awaitActivity(InterceptActivity.class);
        WebView invitation = ExampleRun.findWebView(launch(InterceptActivity.class, intercept).getWindow().getDecorView());
        shadowOf(invitation).getWebViewClient().shouldOverrideUrlLoading(invitation, "command://yes");
        Intent browser = awaitActivity(InnerBrowserActivity.class);
        assertNotNull(browser);
        return ExampleRun.findWebView(launch(InnerBrowserActivity.class, browser).getWindow().getDecorView());
    }

    /** What the study page does: follows a link, which the SDK reads as a command. */
    protected static void page(WebView page, final String link) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        });
    }

    @Test
    public void theWelcomePageDrivesAType24StudyToItsEnd() throws Exception {
        backend.put("voc/app/" + ExampleStudy.START_CODE + "/1/resources.json",
                ExampleStudy.resources(backend, "").replace("\"fq\":0", "\"fq\":1"));
        WebView page = acceptAndOpenBrowser(24);
        String welcome = shadowOf(page).getLastLoadedUrl();
        assertTrue(welcome, welcome.startsWith(backend.url() + "/sdk/" + ExampleStudy.START_CODE + "/"));
        assertTrue(welcome, welcome.endsWith("/2/1?sdkv=19.1.5.2&sdkos=android"));

        page(page, backend.url() + "/s/zalviria.aspx?uc=ab12");
        assertNotNull(backend.await(r -> r.path.equals("/ui") && r.text().contains("ab12"), 5000));

        // with a final questionnaire, closing the page leaves the app to be studied
        page(page, "command://closewin");
        assertTrue(((Activity) page.getContext()).isFinishing());
        assertEquals(StudyCoordinator2.State.APP_TRACKING,
                ((StudyCoordinator2) Coordinator.sharedComponent.getStudyHolder().getStudy()).state);

        page(page, "command://quitStudy");
        assertEquals("finalized", nextEvent());
        long complete = app().getSharedPreferences("PREF_UZ", 0).getLong("UZ_COOKIE_S1_COMPLETE", 0);
        assertTrue(complete > System.currentTimeMillis() / 1000);
    }
}
