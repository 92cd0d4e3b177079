/*
 * Builds the two JSON files a study needs on StudyBackend: an initial file stored under the
 * study's tag and a resources file stored under the start code. Both are one-element JSON arrays
 * whose URLs point back at the backend's own address. Each builder accepts an extra string
 * appended inside the object, so callers can add keys.
 */
package com.example.host;

import java.io.IOException;

import standin.StudyBackend;

/**
 * A study written for a run on the stand-in backend: its initial JSON passes every check, and its
 * resources JSON carries the intercept page.
 */
public final class ExampleStudy {
    /** Base64 of "TEST1": datacenter 1. */
    public static final String TAG = "VEVTVDE=";
    /**
     * Appears as start_code in the initial JSON and as the folder of the resources file, so the
     * two stay in step.
     */
    public static final String START_CODE = "S1";

    private ExampleStudy() {
    }

    /**
     * The type becomes the st value. extra is pasted raw just before the closing brace, so it must
     * start with a comma, for example ",\"x\":1"; an empty string adds nothing.
     */
    public static String initial(StudyBackend backend, int type, String extra) {
        return "[{\"cs\":\"TEST1\",\"st\":" + type + ",\"enabled\":1,\"intercept_start\":1,\"hw_intercept\":0,"
                + "\"start_code\":\"" + START_CODE + "\",\"last_download\":1,"
                + "\"log_endpoint\":\"" + backend.url() + "/log\","
                + "\"server\":\"" + backend.url() + "\","
                + "\"report_url\":\"" + backend.url() + "/welcome\","
                + "\"client_name\":\"\",\"delay\":0,\"start_delay\":0,\"cps\":0,\"cpc\":1,"
                + "\"cp_expiration\":1,\"expiration_time\":1,\"csh\":0,\"min_width\":0,\"min_height\":0,"
                + "\"allow_ip\":\"\",\"rest_ip\":\"\",\"valid_devices\":[\"Android\"],"
                + "\"validAndroid\":[\"33\",\"34\",\"35\",\"36\"],\"excluded_os\":[],"
                + "\"ti_each\":1,\"ti_one\":1" + extra + "}]";
    }

    /**
     * Carries "fq":0 and an empty "v":{} as literal text that callers can replace. The html value
     * is the intercept page, with yes, no, privacypolicy and close command links.
     */
    public static String resources(StudyBackend backend, String extra) {
        return "[{\"cs\":\"\",\"suid\":\"1\",\"tstudy\":\"t\",\"lang\":\"en\","
                + "\"bgcolor_give_up\":\"rgb(255,255,255)\",\"bgcolor_success\":\"rgb(23,152,123)\","
                + "\"txt_success\":\"Done\",\"txt_give_up\":\"Give up\",\"color_skin\":\"rgb(0,65,98)\","
                + "\"color_give_up\":\"rgb(68,68,68)\",\"color_success\":\"rgb(255,255,255)\","
                + "\"color_desc\":\"rgb(68,68,68)\",\"bgcolor_desc\":\"rgb(255,255,255)\",\"txt_ok\":\"OK\","
                + "\"txt_pnm\":\"Tap to finish the study\",\"pf\":\"p1\",\"txt_c_m\":\"Quit the study?\","
                + "\"txt_c_o\":\"Yes\",\"txt_c_c\":\"No\",\"url_q\":\"/q\",\"url_ui\":\"/ui\",\"url_i\":\"/i\","
                + "\"url_r\":\"/report\",\"url_pp\":\"" + backend.url() + "/privacy\",\"url_te\":\"/terms\","
                + "\"txt_tt_title\":\"Your task\",\"txt_tt_bl1\":\"Tap the bubble\",\"txt_tt_bl2\":\"to see the task\","
                + "\"bwi\":0,\"iq\":1,\"fq\":0,\"v\":{},"
                + "\"html\":\"<html><body><p>Take part in a study?</p>"
                + "<a href='command://yes'>Yes</a> <a href='command://no'>No</a> "
                + "<a href='command://privacypolicy'>Privacy</a> <a href='command://close'>X</a></body></html>\""
                + extra + "}]";
    }

    /** Writes the study's two files for the tag. */
    public static void write(StudyBackend backend, String tag, int type) throws IOException {
        // write passes no extra to either builder.
        backend.put("voc/app/" + tag + "/initial.json", initial(backend, type, ""));
        backend.put("voc/app/" + START_CODE + "/1/resources.json", resources(backend, ""));
    }
}
