/*
 * Exercises the SDK facade against the test backend. It covers starting studies by tag, validation
 * failures and their reasons, the intercept screen and its links, custom intercepts, the
 * expiration cookie and finalizing, as well as the inject, invitation-link and direct coordinator
 * entry points. Each test serves or writes a study config, starts it through one entry point and
 * reads the outcome from nextEvent. That queue yields strings such as "started", "finalized" or
 * "not valid: " followed by a reason. Started intents are pulled in order with nextStarted and
 * awaitActivity, so every test consumes the events it expects before acting again.
 */
package com.zalviria.sdk.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.example.host.ExampleRun;
import com.example.host.ExampleStudy;
import com.zalviria.sdk.StudyTest;
import com.zalviria.sdk.browser.InnerBrowserActivity;
import com.zalviria.sdk.coordinator.Coordinator;
import com.zalviria.sdk.coordinator.SecondaryCoordinator;
import com.zalviria.sdk.coordinator.StudyCoordinator2;
import com.zalviria.sdk.coordinator.TaskBarManagedCoordinator;
import com.zalviria.sdk.intercept.InterceptActivity;
import com.zalviria.sdk.intercept.custom.IInterceptCallback;
import com.zalviria.sdk.intercept.custom.IShowCustomInterceptCallback;

import org.junit.Test;

public class StartStudyTest extends StudyTest {
    private static final String TAG = ExampleStudy.TAG;

    /**
     * Clears the expiration data before init, because the cookie test shows that a finished study
     * refuses the next init until that data is cleared. It then waits for the intercept intent and
     * launches it to reach its WebView.
     */
    private WebView showIntercept(Activity host) throws Exception {
        ZalviriaSDK.clearExpirationData();
        ZalviriaSDK.init(host, TAG);
        assertEquals("started", nextEvent());
        Intent intercept = awaitActivity(InterceptActivity.class);
        assertNotNull(intercept);
        return ExampleRun.findWebView(launch(InterceptActivity.class, intercept).getWindow().getDecorView());
    }

    /**
     * Hands the link to the page's WebViewClient as a URL load it may override, so the intercept
     * handles it as a clicked command link without rendering anything.
     */
    private static void click(WebView page, String link) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
    }

    @Test
    public void initValidatesLoadsAndShowsTheInterceptForEachStudyType() throws Exception {
        writeStudy(TAG, 24);
        Activity host = startHost(TAG);
        assertEquals("started", nextEvent());
        Intent intercept = awaitActivity(InterceptActivity.class);
        WebView page = ExampleRun.findWebView(launch(InterceptActivity.class, intercept).getWindow().getDecorView());
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("command://yes"));
        assertTrue(Coordinator.sharedComponent.getStudyHolder().getStudy() instanceof StudyCoordinator2);

        // The two arrays are parallel by index: code 21 must give SecondaryCoordinator and code 11
        // must give TaskBarManagedCoordinator, just as code 24 gave StudyCoordinator2 above.
        Class<?>[] types = {SecondaryCoordinator.class, TaskBarManagedCoordinator.class};
        int[] codes = {21, 11};
        for (int i = 0; i < codes.length; i++) {
            // Each round finalizes the previous study and clears the expiration data before init,
            // since a finished study would otherwise refuse the new start.
            ZalviriaSDK.finalizeStudy();
            assertEquals("finalized", nextEvent());
            writeStudy(TAG, codes[i]);
            ZalviriaSDK.clearExpirationData();
            ZalviriaSDK.init(host, TAG);
            assertEquals("started", nextEvent());
            assertEquals(types[i], Coordinator.sharedComponent.getStudyHolder().getStudy().getClass());
        }
    }

    @Test
    public void aFailingCheckGivesItsReasonAndTheNextQueuedTagStarts() throws Exception {
        String failing = "VEVTVDM=";
        // This tag's initial.json drops the "enabled":1 entry and adds "enabled":0, so validation
        // rejects it with the EnableFilter reason.
        backend.put("voc/app/" + failing + "/initial.json",
                ExampleStudy.initial(backend, 24, ",\"enabled\":0").replace("\"enabled\":1,", ""));
        writeStudy(TAG, 24);
        // The host starts with the failing tag and init then adds TAG. The first event is the
        // rejection and the second is TAG starting, so a failed check does not stop the tag that
        // comes after it.
        Activity host = startHost(failing);
        ZalviriaSDK.init(host, TAG);
        assertEquals("not valid: EnableFilter: Profile not enabled", nextEvent());
        assertEquals("started", nextEvent());
    }

    @Test
    public void aCustomTagRunsOnlyThroughShow() throws Exception {
        // Setting intercept_start to 0 makes TAG a custom tag; it is served with its resources,
        // which init refuses and only show accepts.
        backend.put("voc/app/" + TAG + "/initial.json",
                ExampleStudy.initial(backend, 24, "").replace("\"intercept_start\":1", "\"intercept_start\":0"));
        backend.put("voc/app/" + ExampleStudy.START_CODE + "/1/resources.json", ExampleStudy.resources(backend, ""));
        Activity host = launch(Activity.class, new Intent());
        ZalviriaSDK.setDebugLevel(com.zalviria.sdk.log.LOG_LEVEL.WARNING);
        // Calling show before any init is expected to log a message starting with L00E008 under
        // UZCoordinator.
        ZalviriaSDK.show(host);
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("UZCoordinator").get(0).msg.startsWith("L00E008"));

        ZalviriaSDK.init(host, TAG);
        assertEquals("not valid: TAG is valid, but is a Custom TAG. Please, use ZalviriaSDK.show() method.", nextEvent());
        // show is called only after the refused validation has ended.
        awaitValidationEnd();
        ZalviriaSDK.show(host);
        assertEquals("started", nextEvent());

        ZalviriaSDK.finalizeStudy();
        assertEquals("finalized", nextEvent());
        ZalviriaSDK.clearExpirationData();
        // After finalizing and clearing the expiration data, show with an explicit tag starts the
        // study again.
        ZalviriaSDK.show(host, TAG);
        assertEquals("started", nextEvent());
    }

    @Test
    public void theInterceptLinksAcceptEndOrOpenThePrivacyPolicy() throws Exception {
        writeStudy(TAG, 24);
        Activity host = launch(Activity.class, new Intent());
        // Accepting opens the inner browser; no event is read until the study is finalized.
        click(showIntercept(host), "command://yes");
        assertNotNull(awaitActivity(InnerBrowserActivity.class));
        ZalviriaSDK.finalizeStudy();
        assertEquals("finalized", nextEvent());

        // Both the no link and the CLOSE link finalize the study straight away.
        for (String link : new String[] {"command://no", "command://CLOSE"}) {
            click(showIntercept(host), link);
            assertEquals(link, "finalized", nextEvent());
        }

        // The privacy link starts an ACTION_VIEW intent on the backend's /privacy URL and sends no
        // event, so the study keeps running and has to be finalized by hand.
        click(showIntercept(host), "command://privacypolicy");
        Intent privacy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(backend.url() + "/privacy", privacy.getDataString());
        assertNull(events.poll());
        ZalviriaSDK.finalizeStudy();
        assertEquals("finalized", nextEvent());

        // Pressing back on the intercept activity also finalizes the study.
        WebView page = showIntercept(host);
        ((Activity) page.getContext()).onBackPressed();
        assertEquals("finalized", nextEvent());
    }

    @Test
    public void aCustomInterceptGetsTheAnswersInsteadOfTheActivity() throws Exception {
        writeStudy(TAG, 24);
        Activity host = launch(Activity.class, new Intent());
        final java.util.List<IInterceptCallback> shown = new java.util.ArrayList<>();
        // Once a custom intercept callback is registered, init hands the answers object to this
        // callback and starts no intercept activity, which the null from nextStarted confirms.
        ZalviriaSDK.setShowCustomInterceptCallback(new IShowCustomInterceptCallback() {
            @Override
            public void showCustomIntercept(IInterceptCallback answers) {
                shown.add(answers);
            }
        });
        ZalviriaSDK.init(host, TAG);
        assertEquals("started", nextEvent());
        // Runs for 300 ms so the callback has been called, exactly once, before it is checked.
        ExampleRun.runFor(300);
        assertEquals(1, shown.size());
        assertNull(nextStarted());
        // Each answer method stands for a link: openPrivacyPolicy starts the privacy URL and
        // accept opens the inner browser.
        shown.get(0).openPrivacyPolicy();
        assertEquals(backend.url() + "/privacy", nextStarted().getDataString());
        shown.get(0).accept();
        assertNotNull(awaitActivity(InnerBrowserActivity.class));
        ZalviriaSDK.finalizeStudy();
        assertEquals("finalized", nextEvent());

        // Round 0 cancels and round 1 closes the newest answers object, each after a fresh init
        // with cleared expiration data, and both must finalize the study.
        for (int i = 0; i < 2; i++) {
            ZalviriaSDK.clearExpirationData();
            ZalviriaSDK.init(host, TAG);
            assertEquals("started", nextEvent());
            ExampleRun.runFor(300);
            if (i == 0) {
                shown.get(shown.size() - 1).cancel();
            } else {
                shown.get(shown.size() - 1).close();
            }
            assertEquals("finalized", nextEvent());
        }
    }

    @Test
    public void aSavedCookieRefusesTheNextStartUntilTheExpirationDataIsCleared() throws Exception {
        writeStudy(TAG, 24);
        Activity host = launch(Activity.class, new Intent());
        // After one study is finalized, the second init is refused with a CookieFilter reason
        // until clearExpirationData is called.
        ZalviriaSDK.init(host, TAG);
        assertEquals("started", nextEvent());
        ZalviriaSDK.finalizeStudy();
        assertEquals("finalized", nextEvent());
        ZalviriaSDK.init(host, TAG);
        assertTrue(nextEvent().startsWith("not valid: CookieFilter: "));
        awaitValidationEnd();
        ZalviriaSDK.clearExpirationData();
        ZalviriaSDK.init(host, TAG);
        assertEquals("started", nextEvent());
    }

    @Test
    public void finalizeStudyEndsTheStudyAndShowsTheCloseAppDialogWhenAsked() throws Exception {
        writeStudy(TAG, 24);
        Activity host = launch(Activity.class, new Intent());
        ZalviriaSDK.init(host, TAG);
        assertEquals("started", nextEvent());
        // Asking for deactivation before finalizing makes finalizeStudy show an alert with the
        // given message and positive button text.
        ZalviriaSDK.deactivateAppAfterStudy(app(), "The study is over", "Close");
        ZalviriaSDK.finalizeStudy();
        assertEquals("finalized", nextEvent());
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The study is over", shadowOf(dialog).getMessage().toString());
        assertEquals("Close", dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void injectActivityAppliesItsExtrasStartsTheSdkAndFinishes() throws Exception {
        writeStudy(TAG, 21);
        // A UZ_COOKIE value is stored beforehand. Because the study still starts, CLEAR_COOKIES is
        // shown to let it through, and code 21 with USE_EXIT_SURVEY yields ExitSurveyCoordinator.
        app().getSharedPreferences("PREF_UZ", 0).edit().putLong("UZ_COOKIE", Long.MAX_VALUE / 2).commit();
        Intent intent = new Intent(app(), com.zalviria.sdk.coordinator.InjectActivity.class)
                .putExtra("TAG", TAG).putExtra("USE_INIT_METHOD", true).putExtra("CLEAR_COOKIES", true)
                .putExtra("USE_EXIT_SURVEY", true)
                .putExtra("LOG_LEVEL", com.zalviria.sdk.log.LOG_LEVEL.INFO.ordinal());
        Activity inject = launch(com.zalviria.sdk.coordinator.InjectActivity.class, intent);
        // The activity is already finishing while the start may still be pending, so the loop
        // polls up to 100 times, 50 ms apart, until a shared component holds a study.
        assertTrue(inject.isFinishing());
        for (int i = 0; i < 100 && (Coordinator.sharedComponent == null
                || Coordinator.sharedComponent.getStudyHolder().getStudy() == null); i++) {
            ExampleRun.runFor(50);
        }
        assertTrue(Coordinator.sharedComponent.getStudyHolder().getStudy()
                instanceof com.zalviria.sdk.coordinator.ExitSurveyCoordinator);
        // LOG_LEVEL is passed by its ordinal, and INFO must lead to entries logged under
        // UZCoordinator.
        assertFalse(org.robolectric.shadows.ShadowLog.getLogsForTag("UZCoordinator").isEmpty());
    }

    @Test
    public void anInvitationLinkStartsTheStudyFromItsParams() throws Exception {
        writeStudy(TAG, 24);
        // A launcher entry is registered for the host package so the invitation can find the
        // host's launch activity and start it.
        android.content.ComponentName hostApp = new android.content.ComponentName(app(), Activity.class);
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = app().getPackageName();
        info.activityInfo.name = Activity.class.getName();
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName()), info);
        String params = ExampleStudy.initial(backend, 24, "");
        // The link carries dt, the web URL as wu and the study params as vl, each URL encoded.
        // Since vl already holds the initial config, no request may end in initial.json, which the
        // final loop checks.
        String link = "zalviria://invite?dt=1&wu=" + java.net.URLEncoder.encode(backend.url() + "/web", "UTF-8")
                + "&vl=" + java.net.URLEncoder.encode(params, "UTF-8");
        Activity invitation = launch(com.zalviria.sdk.intercept.InvitationLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)));
        assertTrue(invitation.isFinishing());
        java.util.List<android.content.ComponentName> started = new java.util.ArrayList<>();
        // Drains every started intent so that the host launch can be found among them.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            started.add(next.getComponent());
        }
        assertTrue(started.toString(), started.contains(hostApp));
        java.util.List<String> broadcasts = new java.util.ArrayList<>();
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            broadcasts.add(sent.getAction());
        }
        // The invitation must broadcast both the LOST_DATA and the CHECKLIST_DISMISS actions.
        assertTrue(broadcasts.contains("com.zalviria.surveyapp.LOST_DATA"));
        assertTrue(broadcasts.contains("com.zalviria.surveyapp.CHECKLIST_DISMISS"));
        assertEquals("started", nextEvent());
        for (standin.StudyBackend.Request request : backend.received()) {
            assertFalse(request.path, request.path.endsWith("initial.json"));
        }
    }

    @Test
    public void initializeBuildsAComponentThatStartsATagWithoutChecks() throws Exception {
        // The config is disabled, yet start with true runs without checks. Both initialize and
        // initializeWithEnvironment must therefore build a coordinator that starts the tag and
        // finalizes it.
        backend.put("voc/app/" + TAG + "/initial.json", ExampleStudy.initial(backend, 24, ",\"enabled\":0")
                .replace("\"enabled\":1,", ""));
        backend.put("voc/app/" + ExampleStudy.START_CODE + "/1/resources.json", ExampleStudy.resources(backend, ""));
        for (int i = 0; i < 2; i++) {
            Coordinator coordinator = i == 0 ? Coordinator.initialize(app(), "1", "production", "app", "key")
                    : Coordinator.initializeWithEnvironment(app(), "1", "production", "app", "key", "staging");
            coordinator.setCallback(callback);
            coordinator.start(TAG, true);
            assertEquals("started", nextEvent());
            coordinator.finalizeStudy();
            assertEquals("finalized", nextEvent());
        }
    }
}
