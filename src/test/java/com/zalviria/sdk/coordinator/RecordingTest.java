/*
 * Tests recording and uploading during a study, each run end to end through the StudyTest helpers
 * against a local backend: screen-replay batches to /sr, face-camera and audio tasks that upload
 * mp4 files to /ft, the upload bar's retry and cancel, holding uploads while offline, and caching
 * the study's resources. Waits follow one pattern: run the app's loop in 100 ms steps with
 * ExampleRun.runFor and ask the backend, with a 1 ms wait, for a matching request, up to a bounded
 * number of steps.
 */
package com.zalviria.sdk.coordinator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.example.host.ExampleRun;
import com.example.host.ExampleStudy;
import com.zalviria.sdk.StudyTest;
import com.zalviria.sdk.facade.ZalviriaSDK;

import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StudyBackend;

public class RecordingTest extends StudyTest {

    /**
     * The leading comma lets ExampleStudy.resources splice this video block after its other keys;
     * srurl sends replay batches to this backend's /sr path.
     */
    private String videoConfig() {
        return ",\"v\":{\"study\":\"S1\",\"fps\":10,\"fpsm\":10,\"msov\":1,\"validAndroid\":[\"35\"],"
                + "\"srurl\":\"" + backend.url() + "/sr\",\"maxWidth\":320}";
    }

    /**
     * True only when the body parses, has a non-empty events array and every event's hidden flag
     * equals the argument; for events [{hidden:false},{hidden:true}] with false, the second event
     * returns false. Empty or unparsable bodies count as no match.
     */
    private static boolean allHidden(StudyBackend.Request batch, boolean hidden) {
        try {
            JSONArray events = new JSONObject(batch.text()).getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                if (events.getJSONObject(i).getBoolean("hidden") != hidden) {
                    return false;
                }
            }
            return events.length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void theScreenReplaySendsFramesAndEventsHiddenWhileBlockedAndALastBatch() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebView page = acceptAndOpenBrowser(24, ExampleStudy.resources(backend, videoConfig()).replace("\"fq\":0", "\"fq\":1"));
        // Loading the survey URL with a uc code makes the SDK send its system info to /ui;
        // closewin then leaves the browser and the plain activity is the app screen being
        // recorded.
        page(page, backend.url() + "/s/zalviria.aspx?uc=ab12");
        page(page, "command://closewin");
        launch(Activity.class, new Intent());

        // The text "frames":{" matches only a batch with at least one frame, since an empty frames
        // object is written {}.
        StudyBackend.Request first = null;
        for (int i = 0; i < 60 && first == null; i++) {
            ExampleRun.runFor(100);
            first = backend.await(r -> r.path.equals("/sr") && r.text().contains("\"frames\":{\""), 1);
        }
        assertNotNull(backend.received().toString(), first);
        JSONObject batch = new JSONObject(first.text());
        // Takes the first frame key; its value must be Base64 that decodes to at least one byte.
        String frame = batch.getJSONObject("frames").keys().next();
        assertTrue(android.util.Base64.decode(batch.getJSONObject("frames").getString(frame), 0).length > 0);
        // Before blockRecord the events are sent with hidden false.
        assertTrue(allHidden(first, false));

        // While blocked, batches carry an empty frames object and events all marked hidden; the
        // loop skips batches sent before the call, which still say false.
        ZalviriaSDK.blockRecord(true);
        StudyBackend.Request hidden = null;
        for (int i = 0; i < 60 && hidden == null; i++) {
            ExampleRun.runFor(100);
            hidden = backend.await(r -> r.path.equals("/sr") && allHidden(r, true), 1);
        }
        assertNotNull(hidden);
        assertTrue(hidden.text().contains("\"frames\":{}"));
        // Unblocks before quitting so the last batch is sent normally.
        ZalviriaSDK.blockRecord(false);

        // quitStudy ends the study, which sends one more /sr batch marked final.
        page(page, "command://quitStudy");
        StudyBackend.Request last = null;
        for (int i = 0; i < 50 && last == null; i++) {
            ExampleRun.runFor(100);
            last = backend.await(r -> r.path.equals("/sr") && r.text().contains("\"final\":true"), 1);
        }
        assertNotNull(last);
    }

    @Test
    public void aFaceCameraTaskPreviewsInTheTaskBarAndUploadsItsFileWhenTheTaskEnds() throws Exception {
        // Grants camera and microphone, registers camera 0 as a front camera and gives it a
        // low-quality camcorder profile, so the recorder can be configured.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_LOW,
                org.robolectric.shadows.ShadowCamcorderProfile.createProfile(10, 0, 2, 300000, 15, 176, 144, 12200, 1, 8000, 3, 1));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        WebView page = acceptAndOpenBrowser(21, ExampleStudy.resources(backend, ",\"check\":{\"list\":[]},\"prp\":300"));
        page(page, backend.url() + "/s/zalviria.aspx?uc=u9");
        page(page, "command://preCheckListInfo");
        // ft_audio and ft_video are both 1, so the task records the front camera with sound;
        // ftmp4url points the mp4 uploads at this backend's /ft path.
        String task = "{\"idtask\":\"T1\",\"ctask\":\"7\",\"ft_audio\":1,\"ft_video\":1,\"tmo\":60,\"buttons\":1,"
                + "\"txt_desc\":\"Talk as you go\",\"video\":{\"action\":\"r\",\"study\":\"S1\",\"fps\":2,\"msov\":1,"
                + "\"validAndroid\":[\"35\"],\"srurl\":\"" + backend.url() + "/sr\",\"ftmp4url\":\"" + backend.url() + "/ft\"}}";
        // The task JSON is URL-encoded as the value of parameter 1 of the sdkTaskInfo command.
        page(page, "command://sdkTaskInfo?1=" + java.net.URLEncoder.encode(task, "UTF-8"));
        Activity app = closeTooltipAndOpenTheApp();
        ExampleRun.runFor(1000);
        // Adding one keeps the comparison on integers: it passes when camera 0, the front camera
        // registered above, was the last one opened.
        assertEquals(1, org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId() + 1);
        // The app is left while uploads fail: the first recording waits for its retry, and a second starts on return.
        backend.stop();
        // A separate activity is left, then a new one launched to stand for the return; the second
        // recording starts during the following second.
        StudyFlowTest.leaveApp(org.robolectric.Robolectric.buildActivity(Activity.class).setup());
        app = launch(Activity.class, new Intent());
        ExampleRun.runFor(1000);

        // Tapping the chat head opens the task bar, whose preview is looked up in its view tree.
        StudyFlowTest.tapChatHead(app);
        com.zalviria.sdk.task.TaskBarActivity taskBar =
                launch(com.zalviria.sdk.task.TaskBarActivity.class, awaitActivity(com.zalviria.sdk.task.TaskBarActivity.class));
        ExampleRun.runFor(100);
        com.zalviria.sdk.facetime.FaceTimeView preview = findFaceTime(taskBar.getWindow().getDecorView());
        assertTrue(preview instanceof com.zalviria.sdk.facetime.FaceTimePhone);
        assertEquals(android.view.View.VISIBLE, preview.getVisibility());

        taskBar.onBackPressed();
        // Adding a smallest width of 720dp makes the reopened task bar show the tablet preview
        // instead of the phone one.
        org.robolectric.RuntimeEnvironment.setQualifiers("+sw720dp");
        StudyFlowTest.tapChatHead(app);
        taskBar = launch(com.zalviria.sdk.task.TaskBarActivity.class, awaitActivity(com.zalviria.sdk.task.TaskBarActivity.class));
        assertTrue(findFaceTime(taskBar.getWindow().getDecorView()) instanceof com.zalviria.sdk.facetime.FaceTimeTablet);

        // Done ends the task; the backend restarts on the same data folder and port, so the held
        // uploads reach it on their retry.
        StudyFlowTest.clickText(taskBar.getWindow().getDecorView(), "Done");
        backend = new StudyBackend(backend.dataDir(), backend.port()).start();
        StudyBackend.Request upload = null;
        java.util.Set<String> files = new java.util.HashSet<>();
        // Collects distinct mp4 names from /ft requests until two are seen; files.add is false for
        // a name already seen, so repeated sends of one file count once, and upload keeps the
        // latest new file whose name starts with the uc code u9_.
        for (int i = 0; i < 60 && files.size() < 2; i++) {
            ExampleRun.runFor(100);
            for (StudyBackend.Request sent : backend.received()) {
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*\\.mp4)").matcher(sent.text());
                if (sent.path.equals("/ft") && file.find() && files.add(file.group(1)) && file.group(1).startsWith("u9_")) {
                    upload = sent;
                }
            }
        }
        // Two names: the recording from before the app was left and the one started on return.
        assertEquals("both recordings: " + files, 2, files.size());
        // The upload is multipart, with the file under the field video[] and a separate ftaapp
        // field.
        assertTrue(upload.headers.get("Content-Type").startsWith("multipart/form-data"));
        String body = upload.text();
        assertTrue(body.contains("name=\"video[]\"; filename=\"u9_"));
        assertTrue(body.contains("name=\"ftaapp\""));
    }

    @Test
    public void anAudioOnlyTaskRecordsWithTheMicrophoneAlone() throws Exception {
        // Only the microphone is granted and the task has ft_video 0, so the recorder is expected
        // to start in audio mode.
        shadowOf(app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebView page = acceptAndOpenBrowser(21, ExampleStudy.resources(backend, ",\"check\":{\"list\":[]}"));
        page(page, backend.url() + "/s/zalviria.aspx?uc=u9");
        page(page, "command://preCheckListInfo");
        page(page, "command://sdkTaskInfo?1=" + java.net.URLEncoder.encode("{\"idtask\":\"T1\",\"ctask\":\"7\",\"ft_audio\":1,"
                + "\"ft_video\":0,\"tmo\":60,\"video\":{\"action\":\"r\",\"study\":\"S1\",\"validAndroid\":[\"35\"],"
                + "\"srurl\":\"" + backend.url() + "/sr\",\"ftmp4url\":\"" + backend.url() + "/ft\"}}", "UTF-8"));
        closeTooltipAndOpenTheApp();
        ExampleRun.runFor(1000);
        // Any FacetimeManager log line ending with the audio marker sets the flag; the others
        // leave it as it was.
        boolean audio = false;
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("FacetimeManager")) {
            audio |= item.msg.endsWith("initFaceTimeRecord: audio");
        }
        assertTrue("an audio recording started", audio);
    }

    /**
     * Depth-first search that checks the view itself before its children; null when the tree holds
     * no FaceTimeView.
     */
    private static com.zalviria.sdk.facetime.FaceTimeView findFaceTime(android.view.View view) {
        if (view instanceof com.zalviria.sdk.facetime.FaceTimeView) {
            return (com.zalviria.sdk.facetime.FaceTimeView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                com.zalviria.sdk.facetime.FaceTimeView found = findFaceTime(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Texts of every TextView under the activity's decor view, in tree order.
     */
    private java.util.List<String> texts(Activity activity) {
        java.util.List<String> all = new java.util.ArrayList<>();
        StudyFlowTest.collectTexts(activity.getWindow().getDecorView(), all);
        return all;
    }

    /** The study's page asks for the upload bar while its system info could not be sent. */
    private Activity uploadBarWithPendingUploads(WebView page) throws Exception {
        // The backend is stopped first, so the system-info upload to /ui started by the survey URL
        // fails and stays pending; the bar is opened with show-queue and returned with the backend
        // still down.
        backend.stop();
        page(page, backend.url() + "/s/zalviria.aspx?uc=ab12");
        ExampleRun.runFor(300);
        page(page, "command://sdk:show-queue");
        Activity bar = launch(com.zalviria.sdk.uploadbar.UploadBarActivity.class,
                awaitActivity(com.zalviria.sdk.uploadbar.UploadBarActivity.class));
        for (int i = 0; i < 50 && !texts(bar).contains("Upload failed"); i++) {
            ExampleRun.runFor(100);
        }
        assertTrue(texts(bar).toString(), texts(bar).contains("Upload failed"));
        return bar;
    }

    @Test
    public void theUploadBarShowsAFailedUploadAndARetrySendsItAgain() throws Exception {
        WebView page = acceptAndOpenBrowser(24, ExampleStudy.resources(backend, ""));
        Activity bar = uploadBarWithPendingUploads(page);
        // The backend restarts on the same folder and port before Retry, so the resent /ui upload
        // succeeds and the page is told through on_uploaded.
        backend = new StudyBackend(backend.dataDir(), backend.port()).start();
        StudyFlowTest.clickText(bar.getWindow().getDecorView(), "Retry");
        StudyBackend.Request sent = null;
        for (int i = 0; i < 50 && sent == null; i++) {
            ExampleRun.runFor(100);
            sent = backend.await(r -> r.path.equals("/ui"), 1);
        }
        assertNotNull(sent);
        for (int i = 0; i < 20 && !texts(bar).contains("Upload complete"); i++) {
            ExampleRun.runFor(100);
        }
        assertTrue(texts(bar).contains("Upload complete"));
        assertEquals("javascript:UZ.bridge.sdk.on_uploaded();", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theUploadBarAbortGivesUpAfterAConfirmation() throws Exception {
        WebView page = acceptAndOpenBrowser(24, ExampleStudy.resources(backend, ""));
        Activity bar = uploadBarWithPendingUploads(page);
        // Cancel asks for confirmation; the positive button confirms, and the bar finishes with
        // the backend still stopped.
        StudyFlowTest.clickText(bar.getWindow().getDecorView(), "Cancel");
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ExampleRun.runFor(100);
        assertTrue(bar.isFinishing());
    }

    /**
     * Sets the active network to a Wi-Fi network in the given state, then broadcasts
     * CONNECTIVITY_ACTION so the SDK's receivers notice, and runs 100 ms for them to react.
     */
    private void setConnected(boolean connected) throws InterruptedException {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                connected ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED));
        app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        ExampleRun.runFor(100);
    }

    @Test
    public void goingOfflineHoldsTheUploadsAndShowsTheDialogUntilTheConnectionIsBack() throws Exception {
        WebView page = acceptAndOpenBrowser(24, ExampleStudy.resources(backend, ""));
        // Going offline shows a dialog at once.
        setConnected(false);
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        page(page, backend.url() + "/s/zalviria.aspx?uc=ab12");
        ExampleRun.runFor(500);
        // After 500 ms offline the survey URL's /ui upload has still not been sent.
        assertEquals(null, backend.await(r -> r.path.equals("/ui"), 1));

        // Reconnecting sends the held upload within five seconds and dismisses the dialog.
        setConnected(true);
        assertNotNull(backend.await(r -> r.path.equals("/ui"), 5000));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void theStudyResourcesAreDownloadedOnceAndThenServedFromTheCache() throws Exception {
        // The study is started, then its resources are loaded a second time by a direct call; both
        // loads report started, yet the backend sees resources.json requested once, so the second
        // came from the cache.
        writeStudy(ExampleStudy.TAG, 24);
        startHost(ExampleStudy.TAG);
        assertEquals("started", nextEvent());
        Coordinator.sharedComponent.getStudyHolder().getStudy().loadResources();
        assertEquals("started", nextEvent());
        int downloads = 0;
        for (StudyBackend.Request request : backend.received()) {
            downloads += request.path.endsWith("/resources.json") ? 1 : 0;
        }
        assertEquals(1, downloads);
    }
}
