/*
 * Parses a study configuration JSON object into texts, colors, URLs, integer flags and bitmaps,
 * and exposes them through getters and the BitmapSource bitmap. load first checks a fixed list of
 * required keys. It then reads each value, using getX for mandatory keys and optX with inline
 * defaults for optional ones. It decodes four images, each with a built-in fallback, and
 * composites the arrow, minus and close icons onto the background and onto a vertically flipped
 * copy of it. The optional nested objects "upload" and "check" override the upload-screen texts
 * and colors and the check-screen style colors; without them those fields keep their initializers.
 * Getters return the stored references and turn integer flags into booleans at read time, so
 * before load most of them give null, zero or the field initializer.
 */
package com.zalviria.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.zalviria.sdk.utils.BitmapUtils;
import com.zalviria.sdk.utils.ColorUtils;

import org.json.JSONObject;

/**
 * Implements BitmapSource by handing out the arrow-on-background composite. One instance is filled
 * in place by load and may be loaded again, with each call overwriting every field it reads.
 */
public class StudySettings implements BitmapSource {
    /**
     * Raw integer flags read by getInt. iq and fq count as on for any nonzero value, while te is
     * handed out unchanged by getTestEnabled.
     */
    private int iqEnabled;
    private int testEnabled;
    private int fqEnabled;

    /**
     * Close icon drawn over the unflipped background; set only when buildScaledBitmaps gets past
     * its null check.
     */
    private Bitmap closeBgBitmap;
    /**
     * These three stay Color.WHITE unless load finds a "check" object holding a "style" object; in
     * that case each is replaced by whatever hex2argb returns, even when its key is missing.
     */
    private int sbTextColor = Color.WHITE;
    private int sbBg = Color.WHITE;
    private int sbButtonColor = Color.WHITE;

    private String removeMessage;
    private String removeUrl;


    private String pnmText;
    private boolean recordingEnabled;

    private String giveUpText;
    private String successText;
    private String okText;
    private String stylesheet;
    private int giveUpBgColor;
    private int successBgColor;
    /**
     * Optional "tbm" value, 0 when absent, returned unchanged by getTbm.
     */
    private int tbm;

    private String profileFieldName;
    private String language;
    private int skinColor;
    private String surveyUid;
    private String html;
    private int giveUpColor;
    private int successColor;
    private int descColor;
    /**
     * Optional toolbar logo; it stays null when "img_tb_logo" is missing or empty.
     */
    private Bitmap logoBitmap;

    private int descBgColor;
    private int lvtEnabled;
    /**
     * These initializers match the defaults load passes to optInt for "esi" and "prp", so the
     * getters return the same numbers before load and after a load without those keys.
     */
    private int eventSendInterval = 1000;
    private int responsePeriod = 10000;

    private boolean srmEnabled;
    /**
     * Holds the whole "check" object by reference, including its "style" child; null unless the
     * JSON carries a "check" object.
     */
    private JSONObject checkJson = null;
    private String studyToken;

    /**
     * Color.WHITE survives only if the "upload" object is absent. When it is present, every one of
     * these four fields is reassigned from hex2argb, even if its own key is missing.
     */
    private int uploadBgColor = Color.WHITE;
    private int uploadButtonBgColor = Color.WHITE;
    private int sendBgColor = Color.WHITE;
    private int errorBgColor = Color.WHITE;

    private String cmKo;
    private String cmOk;
    private String cmSb;

    /**
     * Upload, send, error and alert texts start as "" and load only ever assigns optString results
     * with a "" fallback, so their getters never return null.
     */
    private String uploadHeader = "";
    private String uploadTitle = "";
    private String uploadSubtitle = "";

    private String sendHeader = "";
    private String sendTitle = "";

    private String errorHeader = "";
    private String errorTitle = "";
    private String errorSubtitle = "";
    private String errorPrimaryButton = "";
    private String errorSecondaryButton = "";

    private String errorActionTitle = "";
    private String errorActionMessage = "";
    private String errorActionPrimary = "";
    private String errorActionSecondary = "";

    private String alertHeader = "";
    private String alertTitle = "";
    private String alertButton = "";

    /**
     * Check-screen style colors; they follow the same overwrite rule as the sb* colors above.
     */
    private int noHeaderBg = Color.WHITE;
    private int noHeaderColor = Color.WHITE;
    private int titleColor = Color.WHITE;
    private int aboutTextColor = Color.WHITE;
    private int aboutBg = Color.WHITE;
    private int aboutButtonColor = Color.WHITE;
    /**
     * Written both by load (from "lcb", default 0) and by setLcbFlag; whichever ran last decides
     * isLcbEnabled.
     */
    private int lcbFlag;
    private String confirmMessage;
    private String confirmOption;
    private String confirmCancel;
    private String exitLabel;


    private String tooltipTitle;
    private String tooltipBullet1;
    private String tooltipBullet2;

    private JSONObject variables;
    private JSONObject permissions;

    /**
     * Defaults to 1 in load when "ri" is missing, so hasReminder is then true.
     */
    private int reminderInterval;
    private String continueTitle;
    private String continueText;
    private String continueOk;
    private boolean scmEnabled;

    private String reportUrl;
    private String uiUrl;
    private String imageUrl;
    private String questionUrl;

    private String termsUrl;
    private String privacyUrl;
    private int bandwidthIndex;
    private String connectionLostTitle;
    private int altTestEnabled;

    private String continueCancel;
    private String connectionLostMessage;
    private String retryLabel;
    private String connectionLostHtml;
    /**
     * Set only through setSessionMode; load never touches it, so it stays 0 (off) until a caller
     * sets it.
     */
    private int sessionMode;
    private int tdSize;
    private boolean showBc;

    private String csUrls;
    private String csEvents;

    private String glTitle;

    private String glAllowLabel;

    private String glBlockLabel;


    /**
     * The six composites are null until a successful buildScaledBitmaps; after a later load whose
     * images fail, they keep the previous load's bitmaps.
     */
    private Bitmap minusBgBitmap;

    private Bitmap closeIcon;
    private Bitmap minusIcon;

    private Bitmap arrowBgBitmap;
    private Bitmap arrowBgFlipped;

    /**
     * Source images for compositing. backgroundImage, arrowIcon and minusIcon are recycled and set
     * to null once the composites exist, so they are null after a successful load; closeIcon is
     * kept.
     */
    private Bitmap backgroundImage;
    private Bitmap arrowIcon;

    private Bitmap closeBgFlipped;
    private Bitmap minusBgFlipped;
    private String taskBoxTitle;

    /**
     * Set from "color_rm", with an "rgb(0,0,255)" string as the fallback passed to hex2argb.
     */
    private int colorRm;

    private boolean recAllVisits;
    private boolean exitSurveyEnabled;
    private boolean exitSurveyShown;


    public Bitmap getArrowBgFlipped() {
        return arrowBgFlipped;
    }

    public String getUiUrl() {
        return uiUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public Bitmap getMinusBgBitmap() {
        return minusBgBitmap;
    }

    public String getTooltipTitle() {
        return tooltipTitle;
    }

    public String getTooltipBullet1() {
        return tooltipBullet1;
    }

    public String getTooltipBullet2() {
        return tooltipBullet2;
    }

    public int getTestEnabled() {
        return testEnabled;
    }

    /**
     * True only for a positive interval. A missing "ri" yields 1 and thus true, while "ri": 0 or a
     * negative value yields false.
     */
    public boolean hasReminder() {
        return reminderInterval > 0;
    }

    public String getContinueTitle() {
        return continueTitle;
    }

    public String getContinueText() {
        return continueText;
    }

    public String getContinueOk() {
        return continueOk;
    }

    public JSONObject getVariables() {
        return variables;
    }

    public Bitmap getMinusBgFlipped() {
        return minusBgFlipped;
    }

    /**
     * "ate" defaults to 1, so a missing key reads as enabled; 0 or a negative value reads as
     * disabled.
     */
    public boolean isAltTestEnabled() {
        return altTestEnabled > 0;
    }

    /**
     * "lvt_e" defaults to 0, so this is off unless the JSON gives a positive value.
     */
    public boolean isLvtEnabled() {
        return lvtEnabled > 0;
    }

    public String getContinueCancel() {
        return continueCancel;
    }

    /**
     * Only a positive mode counts as on; for example, setSessionMode(-1) leaves this false.
     */
    public boolean isSessionModeOn() {
        return this.sessionMode > 0;
    }


    public String getRemoveMessage() {
        return this.removeMessage;
    }

    public boolean isExitSurveyEnabled() {
        return exitSurveyEnabled;
    }

    public boolean isExitSurveyShown() {
        return exitSurveyShown;
    }

    public String getRemoveUrl() {
        return removeUrl;
    }

    /**
     * Derived from "t_rec" with default 1, so recording is on unless the JSON gives 0 or less.
     */
    public boolean isRecordingEnabled() {
        return recordingEnabled;
    }

    public int getEventSendInterval() {
        return eventSendInterval;
    }

    public int getResponsePeriod() {
        return responsePeriod;
    }

    /**
     * After load the field is non-null, because optString falls back to the default HTML. This
     * branch therefore covers calls made before load.
     */
    public String getConnectionLostHtml() {
        if (connectionLostHtml != null) {
            return connectionLostHtml;
        } else {
            return defaultConnectionLostHtml();
        }
    }

    public int getTdSize() {
        return tdSize;
    }

    /**
     * Checks presence only. A key that exists with a value of the wrong type passes here and fails
     * later in the typed getter.
     */
    private void requireKey(JSONObject json, String key) throws Exception {
        if (!json.has(key)) {
            throw new Exception("Resource without " + key);
        }
    }

    /**
     * Stops at the first missing key, in array order. For example, with both "lang" and "html"
     * absent, the message is "Resource without lang".
     */
    protected void requireKeys(JSONObject json, String[] keys) throws Exception {
        for (String key : keys) {
            requireKey(json, key);
        }
    }

    /**
     * Fields are assigned one by one with no rollback. If a typed getter throws a JSONException
     * part way through, the fields set before the failing key keep their new values and the rest
     * keep the old ones. getBitmap's composites are rebuilt only after every scalar has been read.
     */
    public void load(JSONObject json) throws Exception {

        // The order of this list decides which missing key is reported first. A key read with a
        // getX call but left out of this list fails with a JSONException instead of the "Resource
        // without" message.
        requireKeys(json,
                new String[]{"cs", "suid", "lang", "bgcolor_give_up", "bgcolor_success", "txt_success",
                        "txt_give_up", "color_skin", "html", "color_give_up", "color_success", "color_desc",
                        "bgcolor_desc", "txt_ok", "txt_pnm", "pf", "txt_c_m", "txt_c_o", "txt_c_c", "url_q", "url_ui",
                        "url_i", "url_r", "url_pp", "url_te", "txt_tt_title", "txt_tt_bl1", "txt_tt_bl2", "bwi",
                        "iq", "fq", "v"});
        this.stylesheet = json.getString("cs");
        this.surveyUid = json.getString("suid");

        this.studyToken = json.getString("tstudy");

        // Color strings go through ColorUtils.hex2argb to become packed ARGB ints, which the color
        // getters return.
        this.giveUpBgColor = ColorUtils.hex2argb(json.getString("bgcolor_give_up"));
        this.successBgColor = ColorUtils.hex2argb(json.getString("bgcolor_success"));
        this.skinColor = ColorUtils.hex2argb(json.getString("color_skin"));
        this.language = json.getString("lang");

        this.giveUpText = json.getString("txt_give_up");
        this.successText = json.getString("txt_success");
        this.giveUpColor = ColorUtils.hex2argb(json.getString("color_give_up"));
        this.successColor = ColorUtils.hex2argb(json.getString("color_success"));
        this.descColor = ColorUtils.hex2argb(json.getString("color_desc"));

        this.descBgColor = ColorUtils.hex2argb(json.optString("bgcolor_desc", "rgb(255,255,255)"));

        this.html = json.getString("html");

        // The built-in image is decoded when img_arrow is absent. The same built-in string is also
        // passed as decodeBase64Image's second argument.
        this.arrowIcon = BitmapUtils.decodeBase64Image(json.optString("img_arrow",
                "iVBORw0KGgoAAAANSUhEUgAAAW0AAAFvCAMAAAC2F2obAAAABlBMVEUAAAD/wQdXev6OAAAAAXRSTlMAQObYZgAAAnhJREFUeNrt3bEBA0AIAzG8/9JZIDXJG90I6jEzkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJeqJ8C8uGMvUfQSPflya+LU18nRr4MjXwbWveq9TAt61571rz3rXmvWvNe9ea9641713r694J7mLru94J7nrri94J7iPWt7wT3Lewj3Dnf4KNuxW7nTvBfRe7mTvBfRu7lTvBDbuRO8ENu5E7wQ27kTvBDbuRO8ENu5KbNuxO7gQ37Epu2rA7uRPctCu1E9ywK7lpw+7kTnDTrtROcNOu1E5w067UTnDTrtROcNOu1E5w067UTnDTrtROcNOmTRv2Q9y0YZdy06Zdqp3gpk2bNuyHuGnTpk0b9lPctGnTpg37KW7atGnTpv2UdoKbNm3atGnTpk2bNm3YBdy0adOmTZs2bdq0adOmTZs2bdq0adOmTZs2bdq0adOmjbsJmzZt2rRp06ZNm/Y5bTdltGnTpk2b9jHuoU2bNu1ebXuAtGnTpv2Ytv1t2rRp434MmzbtWm1/ymjXavsvSZs2bdyPYdPGXYtNG3ctNm3ctdi0cddi08Zdi00bdy02bdy12A9zD23andwzuGHTxn0V+0HuoU27k3sGN+xG7qFNu5N7BjfsRu4Z3LAbuWdww27knsENu5F7BjfsRu4Z3LAbuWdww27knsENu9B7jgT7GvdcivUd7rkX6wvcczXW3dxzO9al3qj3vDHveSPe88a75412zxvrGjjQPW+Ya+AY18ABbomD2xIHtkSOaUMdiyRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJ0ht9AAK5kyrPJJ+AAAAAAElFTkSuQmCC"),
                "iVBORw0KGgoAAAANSUhEUgAAAW0AAAFvCAMAAAC2F2obAAAABlBMVEUAAAD/wQdXev6OAAAAAXRSTlMAQObYZgAAAnhJREFUeNrt3bEBA0AIAzG8/9JZIDXJG90I6jEzkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJeqJ8C8uGMvUfQSPflya+LU18nRr4MjXwbWveq9TAt61571rz3rXmvWvNe9ea9641713r694J7mLru94J7nrri94J7iPWt7wT3Lewj3Dnf4KNuxW7nTvBfRe7mTvBfRu7lTvBDbuRO8ENu5E7wQ27kTvBDbuRO8ENu5KbNuxO7gQ37Epu2rA7uRPctCu1E9ywK7lpw+7kTnDTrtROcNOu1E5w067UTnDTrtROcNOu1E5w067UTnDTrtROcNOmTRv2Q9y0YZdy06Zdqp3gpk2bNuyHuGnTpk0b9lPctGnTpg37KW7atGnTpv2UdoKbNm3atGnTpk2bNm3YBdy0adOmTZs2bdq0adOmTZs2bdq0adOmTZs2bdq0adOmjbsJmzZt2rRp06ZNm/Y5bTdltGnTpk2b9jHuoU2bNu1ebXuAtGnTpv2Ytv1t2rRp434MmzbtWm1/ymjXavsvSZs2bdyPYdPGXYtNG3ctNm3ctdi0cddi08Zdi00bdy02bdy12A9zD23andwzuGHTxn0V+0HuoU27k3sGN+xG7qFNu5N7BjfsRu4Z3LAbuWdww27knsENu5F7BjfsRu4Z3LAbuWdww27knsENu9B7jgT7GvdcivUd7rkX6wvcczXW3dxzO9al3qj3vDHveSPe88a75412zxvrGjjQPW+Ya+AY18ABbomD2xIHtkSOaUMdiyRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJkiRJ0ht9AAK5kyrPJJ+AAAAAAElFTkSuQmCC");
        // getInt throws if "iq" or "fq" is not numeric; any nonzero value turns the matching
        // isXEnabled on.
        this.iqEnabled = json.getInt("iq");
        this.fqEnabled = json.getInt("fq");
        this.minusIcon = BitmapUtils.decodeBase64Image(json.optString("img_minus",
                "iVBORw0KGgoAAAANSUhEUgAAAW0AAAFvCAMAAAC2F2obAAAABlBMVEX///////9VfPVsAAAAAXRSTlMAQObYZgAAANpJREFUeNrt0sEJADAIBEFj/z1rEUFJYKaAeywXAQAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAADAW843o9tqYDMdbpHaaquN2mqjttpqo7baqK02aqutNmqrjdpqq43aaqO22qitttqorTZqq602aquN2mqjttpqo7baqK02aqutNmoDAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAMCNBvV6AWIMSwthAAAAAElFTkSuQmCC"),
                "iVBORw0KGgoAAAANSUhEUgAAAW0AAAFvCAMAAAC2F2obAAAABlBMVEX///////9VfPVsAAAAAXRSTlMAQObYZgAAANpJREFUeNrt0sEJADAIBEFj/z1rEUFJYKaAeywXAQAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAADAW843o9tqYDMdbpHaaquN2mqjttpqo7baqK02aqutNmqrjdpqq43aaqO22qitttqorTZqq602aquN2mqjttpqo7baqK02aqutNmoDAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAMCNBvV6AWIMSwthAAAAAElFTkSuQmCC");
        this.closeIcon = BitmapUtils.decodeBase64Image(json.optString("close_img",
                "iVBORw0KGgoAAAANSUhEUgAAAgYAAAIGCAMAAAAY4beSAAAABlBMVEUAAAD/UlIWF4IsAAAAAXRSTlMAQObYZgAAA0dJREFUeNrt0jEBAAAMAiDXv/Q6eHlABhIAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAph0FDdAADdAADdAADdAADdAADdAADdAADdAADdBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADNEADNEADNEADNEADNEADNEADNEADNEADNEADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMN0AAN0AAN0AAN0AAN0AAN0AAN0AAN0AAN0AANNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw00QAM0QAM0QAM0QAM0QAM0QAM0QAM0QAM0QAM00EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAACg8hm2d3Qnc1X/AAAAAElFTkSuQmCC"),
                "iVBORw0KGgoAAAANSUhEUgAAAgYAAAIGCAMAAAAY4beSAAAABlBMVEUAAAD/UlIWF4IsAAAAAXRSTlMAQObYZgAAA0dJREFUeNrt0jEBAAAMAiDXv/Q6eHlABhIAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAph0FDdAADdAADdAADdAADdAADdAADdAADdAADdBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADNEADNEADNEADNEADNEADNEADNEADNEADNEADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMN0AAN0AAN0AAN0AAN0AAN0AAN0AAN0AAN0AANNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw00QAM0QAM0QAM0QAM0QAM0QAM0QAM0QAM0QAM00EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNNBAAw000EADDTTQQAMNNAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAACg8hm2d3Qnc1X/AAAAAElFTkSuQmCC");
        // img_bg supplies the single background that every icon is later composited onto. All four
        // images must be assigned before buildScaledBitmaps runs.
        this.backgroundImage = BitmapUtils.decodeBase64Image(json.optString("img_bg",
                "iVBORw0KGgoAAAANSUhEUgAAAW0AAAFvCAMAAAC2F2obAAABUFBMVEUBUKYBUaYBUacHQoT///8BUKYHQoQBUacHQoQBUKYHQoQBUKYBUaYHQoQBUKYBUacHQoQHQ4UHQ4UBUKYHQoQBUKYHQoQBUKYBUaYHQoQHQoQBUacBUKYHQoQHQ4UBUKYHQ4UBUKYHQoQBUKYHQoQBUKYHQoQBUKYBUKYHQ4UBUacHQoQBUKYBUacBUKYHQoQBUKYBUaYHQoQHQ4UBUaYHQoQBUacBUKYHQ4UHQoQBT6IBT6MBT6QBUKQBUKUBUKYBUaYBUacCTZ0CTZ4CTZ8CTp8CTqACTqECTqICT6IDSpcDSpgDS5gDS5kDS5oDTJoDTJsDTJwDTJ0ESJEESJIESJMESZMESZQESZUESpYESpcFRYwFRowFRo0FRo4FR44FR48FR5AFR5EFSJEGQ4YGQ4cGRIcGRIgGRIkGRYkGRYoGRYsGRYwHQoQHQ4UHQ4bI+XPXAAAAOnRSTlMAAAAAAAMDBQUGBhAQEExMTExNV1dYWICAgIGRkpKSk5OUlJaWra3ExcXGx+jo6enq6urq6+z4+fn6YsARQgAAA2BJREFUeAHt0NdzVHUcB9Cv7t0ggQUUCQURpaAU2BUMxd577733ov//m2SuO+NLHjKb32eum3P+hFN3zu3af/zC5evPsp2uX75wfP+ubq7u6O098sgztPHokb3z7d6hS0+3w6VD/9kenxbS2OnxfHt81kZzZ8f/bp90EfBgv33QRMTBje09V0REXNnTVR32EHK4q90zDSGz3bXPQsy+uk9CzMl6SELMwzWTEDOrGxJibpSDINu2bbO4eoqc5d62bRvbtrFtG9u2bWPbNrZtU0+SM4Rt29i2jW3b1BPkDGHbNrZtY9s29Tg5Q962jW3b2LZtG9u2sW2beoycepWcdtvYtm0b27axbZt6hZx6mZytbmPbNrZt28a2bWzbpl4iZzm2bWPbtm1s28a2bepFchbfxrZt6gVyNtvGtm1s26aez2E5tm1j27ZtbNvGtm3quRyGsG0b27axbZt6L4fkNvVuDu22sW3bNrZtY9s29U4O7baxbds2tm1j2zb1dg71Vg5D2LaNbdvYtk29mUO7bWzbto1t29i2Tb2Rg23btrH9/1Kv52Dbtm0WV6/lYNu2bRZXn+Vg27ZtFlef5tBuG9u2bWPbNrZtU5/kYNu2bWzbxrbtnaY+zqHdNrZt28a2bWzbpj7KwbZt2yyuPszBtm3bLK4+yKHdNrZt28a2bWzbpt7Pob7PYQjbtrFtG9u2qe9yqG9zaLeNbdu2sW0b27apb3Jot41t27axbRvbtqmvc0huU1/lYNu2bWzbZgjb1JfktNvGtm3b2LaNbdvUF+TYtm0b27YZwjb1OTn1BznJbep3cmzbto1t29i2bZvl2KZ+I8e2bdvYto1t27ZZjm3qV3KS29Qv5LTbxrZt29i2jW3b1M/k2LZtG9u2sW3bNrZtM+Rt6idybNu2jW3bDGGb+pGczbaxbRvbtqkfyNlsG9u2sW2b+psc27ZtY9s2tnfaNvUXObZt28a2bba6jW3b2LZN3XQQc7OuSYi5VuclxJyv+yXEPFB3S4i5p1bX/yTj6mqNjmoIOdrVaDL1EHF1cnt7dK+IiLVuY3t0ykTAqa7fXjnnorlzK/327e4zNho7s9L12xvWpkIamq51Xb/dmxxbl9LI+rFJN9+eu+vAiYvTW2621a3pxRMHVru5fwDmYWzqEFBmMgAAAABJRU5ErkJggg=="),
                "iVBORw0KGgoAAAANSUhEUgAAAW0AAAFvCAMAAAC2F2obAAABUFBMVEUBUKYBUaYBUacHQoT///8BUKYHQoQBUacHQoQBUKYHQoQBUKYBUaYHQoQBUKYBUacHQoQHQ4UHQ4UBUKYHQoQBUKYHQoQBUKYBUaYHQoQHQoQBUacBUKYHQoQHQ4UBUKYHQ4UBUKYHQoQBUKYHQoQBUKYHQoQBUKYBUKYHQ4UBUacHQoQBUKYBUacBUKYHQoQBUKYBUaYHQoQHQ4UBUaYHQoQBUacBUKYHQ4UHQoQBT6IBT6MBT6QBUKQBUKUBUKYBUaYBUacCTZ0CTZ4CTZ8CTp8CTqACTqECTqICT6IDSpcDSpgDS5gDS5kDS5oDTJoDTJsDTJwDTJ0ESJEESJIESJMESZMESZQESZUESpYESpcFRYwFRowFRo0FRo4FR44FR48FR5AFR5EFSJEGQ4YGQ4cGRIcGRIgGRIkGRYkGRYoGRYsGRYwHQoQHQ4UHQ4bI+XPXAAAAOnRSTlMAAAAAAAMDBQUGBhAQEExMTExNV1dYWICAgIGRkpKSk5OUlJaWra3ExcXGx+jo6enq6urq6+z4+fn6YsARQgAAA2BJREFUeAHt0NdzVHUcB9Cv7t0ggQUUCQURpaAU2BUMxd577733ov//m2SuO+NLHjKb32eum3P+hFN3zu3af/zC5evPsp2uX75wfP+ubq7u6O098sgztPHokb3z7d6hS0+3w6VD/9kenxbS2OnxfHt81kZzZ8f/bp90EfBgv33QRMTBje09V0REXNnTVR32EHK4q90zDSGz3bXPQsy+uk9CzMl6SELMwzWTEDOrGxJibpSDINu2bbO4eoqc5d62bRvbtrFtG9u2bWPbNrZtU0+SM4Rt29i2jW3b1BPkDGHbNrZtY9s29Tg5Q962jW3b2LZtG9u2sW2beoycepWcdtvYtm0b27axbZt6hZx6mZytbmPbNrZt28a2bWzbpl4iZzm2bWPbtm1s28a2bepFchbfxrZt6gVyNtvGtm1s26aez2E5tm1j27ZtbNvGtm3quRyGsG0b27axbZt6L4fkNvVuDu22sW3bNrZtY9s29U4O7baxbds2tm1j2zb1dg71Vg5D2LaNbdvYtk29mUO7bWzbto1t29i2Tb2Rg23btrH9/1Kv52Dbtm0WV6/lYNu2bRZXn+Vg27ZtFlef5tBuG9u2bWPbNrZtU5/kYNu2bWzbxrbtnaY+zqHdNrZt28a2bWzbpj7KwbZt2yyuPszBtm3bLK4+yKHdNrZt28a2bWzbpt7Pob7PYQjbtrFtG9u2qe9yqG9zaLeNbdu2sW0b27apb3Jot41t27axbRvbtqmvc0huU1/lYNu2bWzbZgjb1JfktNvGtm3b2LaNbdvUF+TYtm0b27YZwjb1OTn1BznJbep3cmzbto1t29i2bZvl2KZ+I8e2bdvYto1t27ZZjm3qV3KS29Qv5LTbxrZt29i2jW3b1M/k2LZtG9u2sW3bNrZtM+Rt6idybNu2jW3bDGGb+pGczbaxbRvbtqkfyNlsG9u2sW2b+psc27ZtY9s2tnfaNvUXObZt28a2bba6jW3b2LZN3XQQc7OuSYi5VuclxJyv+yXEPFB3S4i5p1bX/yTj6mqNjmoIOdrVaDL1EHF1cnt7dK+IiLVuY3t0ykTAqa7fXjnnorlzK/327e4zNho7s9L12xvWpkIamq51Xb/dmxxbl9LI+rFJN9+eu+vAiYvTW2621a3pxRMHVru5fwDmYWzqEFBmMgAAAABJRU5ErkJggg==");
        this.okText = json.getString("txt_ok");
        this.pnmText = json.getString("txt_pnm");
        this.profileFieldName = json.getString("pf");
        // Connectivity dialog labels are optional and fall back to built-in English text.
        this.connectionLostTitle = json.optString("txt_cl_t", "Connectivity Lost");
        this.connectionLostMessage = json.optString("txt_cl_m", "Do you want to retry or exit the study?");
        this.retryLabel = json.optString("txt_cl_r", "Retry");
        this.exitLabel = json.optString("txt_cl_q", "Exit study");
        this.confirmMessage = json.getString("txt_c_m");
        this.confirmOption = json.getString("txt_c_o");
        this.confirmCancel = json.getString("txt_c_c");
        this.questionUrl = json.getString("url_q");
        this.uiUrl = json.getString("url_ui");
        this.imageUrl = json.getString("url_i");
        this.reportUrl = json.getString("url_r");
        this.privacyUrl = json.getString("url_pp");
        this.termsUrl = json.getString("url_te");
        // optString without a fallback yields "" for a missing key, so these two URLs are empty
        // rather than null.
        this.csUrls = json.optString("url_cs_urls");
        this.csEvents = json.optString("url_cs_ev");
        this.tooltipTitle = json.getString("txt_tt_title");
        this.tooltipBullet1 = json.getString("txt_tt_bl1");
        this.tooltipBullet2 = json.getString("txt_tt_bl2");
        // A missing "te" defaults to 1, and getTestEnabled returns the raw int.
        this.testEnabled = json.optInt("te", 1);
        this.altTestEnabled = json.optInt("ate", 1);
        this.bandwidthIndex = json.getInt("bwi");
        // "v" is required and must be a JSON object, otherwise getJSONObject throws; the object is
        // stored by reference.
        this.variables = json.getJSONObject("v");
        this.reminderInterval = json.optInt("ri", 1);
        this.continueTitle = json.optString("cm_title", "Would you like to finish the study you started earlier?");
        this.continueText = json.optString("cm_txt", "It will take you only few minutes to answer the final questionnaire.");
        this.continueOk = json.optString("cm_ok", "Continue");
        this.continueCancel = json.optString("cm_cancel", "Exit Study");
        // Absent key gives 0, so lvt is off by default, unlike te and ate which default to on.
        this.lvtEnabled = json.optInt("lvt_e", 0);
        this.removeMessage = json.optString("txt_rm", "");
        this.removeUrl = json.optString("url_rm", "");
        // Optional int flags become booleans with "> 0". For example, "t_rec": 0 gives false and a
        // missing key gives true.
        this.recordingEnabled = json.optInt("t_rec", 1) > 0;
        // The HTML default is built before lookup, so the field holds either the JSON string or
        // the fixed connection-lost page.
        this.connectionLostHtml = json.optString("connection_lost_html", defaultConnectionLostHtml());
        // Defaults to 15 when "td_size" is missing.
        this.tdSize = json.optInt("td_size", 15);
        this.taskBoxTitle = json.optString("txt_tb_title", "Task Instructions");
        // Both exit-survey flags and rec_all_v default to 0, so all three are false unless the
        // JSON sets a positive value.
        this.recAllVisits = json.optInt("rec_all_v", 0) > 0;
        this.exitSurveyEnabled = json.optInt("exit_survey", 0) > 0;
        this.exitSurveyShown = json.optInt("exit_survey_shown", 0) > 0;
        this.colorRm = ColorUtils.hex2argb(json.optString("color_rm", "rgb(0,0,255)"));
        // optJSONObject yields null when "permissions" is missing or not an object, so this field
        // may be null after load.
        this.permissions = json.optJSONObject("permissions");
        this.cmKo = json.optString("txt_cm_ko", "");
        this.cmOk = json.optString("txt_cm_ok", "");
        this.cmSb = json.optString("txt_cm_sb", "");
        // "bc" defaults to 1, so showBc is true unless the JSON sets 0 or less, while "scm" and
        // "srm" default to off.
        this.showBc = json.optInt("bc", 1) > 0;
        this.scmEnabled = json.optInt("scm", 0) > 0;
        this.srmEnabled = json.optInt("srm", 0) > 0;
        // This overwrites any value set earlier through setLcbFlag.
        this.lcbFlag = json.optInt("lcb", 0);
        String logoData = json.optString("img_tb_logo", "");
        // The "" fallback means logoData is never null here. Decoding runs only for a non-empty
        // string and, unlike the icons, passes null as the second argument, so a missing or empty
        // key leaves the logo null.
        this.logoBitmap = logoData != null && !logoData.isEmpty() ? BitmapUtils.decodeBase64Image(logoData, null) : null;
        this.tbm = json.optInt("tbm", 0);
        // The default title contains a %1$s Formatter placeholder, so it expects one argument when
        // formatted.
        this.glTitle = json.optString("gl_t", "Allow %1$s to access this device's location");
        this.glAllowLabel = json.optString("gl_ok", "Allow");
        this.glBlockLabel = json.optString("gl_ko", "Block");
        // Same defaults as the field initializers, so a missing key restores 1000 and 10000 even
        // after an earlier load set other values.
        this.eventSendInterval = json.optInt("esi", 1000);
        this.responsePeriod = json.optInt("prp", 10000);

        // Must follow the four image assignments above; run earlier, it would composite null or
        // previous-load images.
        this.buildScaledBitmaps();

        // Optional block. When it is absent, none of the upload fields are touched, and they keep
        // their initial or previously loaded values.
        JSONObject upload = json.optJSONObject("upload");
        if (upload != null) {
            this.uploadHeader = upload.optString("txt_uh", "");
            this.uploadTitle = upload.optString("txt_ut", "");
            this.uploadSubtitle = upload.optString("txt_us", "");
            // Every color read here passes "" as the fallback, so a missing key inside "upload"
            // still replaces the Color.WHITE initializer with whatever hex2argb returns for that
            // input.
            this.uploadBgColor = ColorUtils.hex2argb(upload.optString("color_ub", ""));
            this.uploadButtonBgColor = ColorUtils.hex2argb(upload.optString("color_bb", ""));
            this.sendHeader = upload.optString("txt_sh", "");
            this.sendTitle = upload.optString("txt_st", "");
            this.sendBgColor = ColorUtils.hex2argb(upload.optString("color_sb", ""));
            this.errorHeader = upload.optString("txt_eh", "");
            this.errorTitle = upload.optString("txt_et", "");
            this.errorSubtitle = upload.optString("txt_es", "");
            this.errorBgColor = ColorUtils.hex2argb(upload.optString("color_eb", ""));
            this.errorPrimaryButton = upload.optString("txt_epb", "");
            this.errorSecondaryButton = upload.optString("txt_esb", "");
            this.errorActionTitle = upload.optString("txt_eat", "");
            this.errorActionMessage = upload.optString("txt_eam", "");
            this.errorActionPrimary = upload.optString("txt_eapb", "");
            this.errorActionSecondary = upload.optString("txt_easb", "");
            this.alertHeader = upload.optString("txt_ah", "");
            this.alertTitle = upload.optString("txt_at", "");
            this.alertButton = upload.optString("txt_apb", "");
        }

        // Only a JSON object under "check" is stored. When it is missing or not an object,
        // checkJson keeps its current value, which is null on first load.
        JSONObject check = json.optJSONObject("check");
        if (check != null) {
            this.checkJson = check;
            JSONObject style = check.optJSONObject("style");
            if (style != null) {
                // The nine style colors are all reassigned once "style" exists, whether or not
                // each individual key is present.
                this.noHeaderBg = ColorUtils.hex2argb(style.optString("bgcolor_nh", ""));
                this.noHeaderColor = ColorUtils.hex2argb(style.optString("color_nh", ""));
                this.titleColor = ColorUtils.hex2argb(style.optString("color_tit", ""));
                this.aboutTextColor = ColorUtils.hex2argb(style.optString("color_abt", ""));
                this.aboutBg = ColorUtils.hex2argb(style.optString("bgcolor_ab", ""));
                this.aboutButtonColor = ColorUtils.hex2argb(style.optString("color_abb", ""));
                this.sbTextColor = ColorUtils.hex2argb(style.optString("color_sbt", ""));
                this.sbBg = ColorUtils.hex2argb(style.optString("bgcolor_sb", ""));
                this.sbButtonColor = ColorUtils.hex2argb(style.optString("color_sbb", ""));
            }
        }
    }

    // Composites each icon onto the background and onto a vertically flipped copy of it,
    // then releases the source bitmaps that are no longer needed.
    private void buildScaledBitmaps() {
        // If any of the four source images is null, this returns without compositing or recycling
        // anything. The composite fields then keep their previous values, or null on first load.
        if (minusIcon == null || backgroundImage == null || arrowIcon == null || closeIcon == null) {
            return;
        }

        // Scale y by -1 to mirror the image top to bottom. For example, the first pixel row of the
        // background becomes the last row of the flipped copy.
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);

        // Covers the full width and height with filtering enabled and produces a new bitmap, so
        // the original background is still intact for the unflipped overlays.
        Bitmap backgroundFlippedBitmap = Bitmap.createBitmap(backgroundImage, 0, 0, backgroundImage.getWidth(),
                backgroundImage.getHeight(), matrix, true);


        // Each icon is overlaid once on the original and once on the flipped background. These six
        // calls must come before the recycle calls below, which free their inputs.
        this.arrowBgBitmap = BitmapUtils.overlay(backgroundImage, arrowIcon);
        this.arrowBgFlipped = BitmapUtils.overlay(backgroundFlippedBitmap, arrowIcon);


        this.minusBgBitmap = BitmapUtils.overlay(backgroundImage, minusIcon);
        this.minusBgFlipped = BitmapUtils.overlay(backgroundFlippedBitmap, minusIcon);

        this.closeBgBitmap = BitmapUtils.overlay(backgroundImage, closeIcon);
        this.closeBgFlipped = BitmapUtils.overlay(backgroundFlippedBitmap, closeIcon);

        // Both backgrounds are released after use; closeIcon is neither recycled nor cleared, so
        // it remains available after load.
        backgroundFlippedBitmap.recycle();
        backgroundImage.recycle();

        // Clearing the fields right after recycling keeps later code from drawing a recycled
        // bitmap through them. A second load assigns fresh decodes before compositing again.
        backgroundImage = null;

        minusIcon.recycle();
        minusIcon = null;

        arrowIcon.recycle();
        arrowIcon = null;
    }

    /**
     * The only writer of sessionMode, which isSessionModeOn reads.
     */
    public void setSessionMode(final int sessionMode) {
        this.sessionMode = sessionMode;
    }

    /**
     * Overrides the "lcb" value from load until the next load replaces it.
     */
    public void setLcbFlag(final int lcbFlag) {
        this.lcbFlag = lcbFlag;
    }

    /**
     * Returns the arrow composite on the unflipped background, which is null if buildScaledBitmaps
     * returned early or has not run.
     */
    @Override
    public Bitmap getBitmap() {
        return this.arrowBgBitmap;
    }

    public String getConfirmMessage() {
        return confirmMessage;
    }


    public String getConfirmOption() {
        return confirmOption;
    }


    public String getConfirmCancel() {
        return confirmCancel;
    }


    public String getExitLabel() {
        return exitLabel;
    }

    public String getConnectionLostTitle() {
        return connectionLostTitle;
    }

    public String getConnectionLostMessage() {
        return connectionLostMessage;
    }

    public String getRetryLabel() {
        return retryLabel;
    }

    public String getTaskBoxTitle() {
        return this.taskBoxTitle;
    }

    public boolean isRecAllVisits() {
        return recAllVisits;
    }

    public int getColorRm() {
        return colorRm;
    }

    public String getCmKo() {
        return cmKo;
    }

    public String getCmOk() {
        return cmOk;
    }

    public String getCmSb() {
        return cmSb;
    }

    public boolean isShowBc() {
        return showBc;
    }

    public boolean isScmEnabled() {
        return scmEnabled;
    }

    public boolean isLcbEnabled() {
        return lcbFlag > 0;
    }

    public int getTbm() {
        return tbm;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }

    public String getCsUrls() {
        return csUrls;
    }

    public String getCsEvents() {
        return csEvents;
    }

    public int getUploadBgColor() {
        return uploadBgColor;
    }

    public int getUploadButtonBgColor() {
        return uploadButtonBgColor;
    }

    public int getSendBgColor() {
        return sendBgColor;
    }

    public int getErrorBgColor() {
        return errorBgColor;
    }

    public String getUploadHeader() {
        return uploadHeader;
    }

    public String getUploadTitle() {
        return uploadTitle;
    }

    public String getUploadSubtitle() {
        return uploadSubtitle;
    }

    public String getSendHeader() {
        return sendHeader;
    }

    public String getSendTitle() {
        return sendTitle;
    }

    public String getErrorHeader() {
        return errorHeader;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public String getErrorSubtitle() {
        return errorSubtitle;
    }

    public String getErrorPrimaryButton() {
        return errorPrimaryButton;
    }

    public String getErrorSecondaryButton() {
        return errorSecondaryButton;
    }

    public String getErrorActionTitle() {
        return errorActionTitle;
    }

    public String getErrorActionMessage() {
        return errorActionMessage;
    }

    public String getErrorActionPrimary() {
        return errorActionPrimary;
    }

    public String getErrorActionSecondary() {
        return errorActionSecondary;
    }

    public String getAlertHeader() {
        return alertHeader;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getAlertButton() {
        return alertButton;
    }

    public int getNoHeaderBg() {
        return noHeaderBg;
    }

    public int getNoHeaderColor() {
        return noHeaderColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getAboutTextColor() {
        return aboutTextColor;
    }

    public int getAboutBg() {
        return aboutBg;
    }

    public int getAboutButtonColor() {
        return aboutButtonColor;
    }

    public int getSbTextColor() {
        return sbTextColor;
    }

    public int getSbBg() {
        return sbBg;
    }

    public int getSbButtonColor() {
        return sbButtonColor;
    }

    public JSONObject getCheckJson() {
        return checkJson;
    }

    public int getSuccessBgColor() {
        return successBgColor;
    }

    public int getGiveUpBgColor() {
        return giveUpBgColor;
    }

    public String getHtml() {
        return html;
    }

    public int getSkinColor() {
        return skinColor;
    }

    public int getSuccessColor() {
        return successColor;
    }

    public int getGiveUpColor() {
        return giveUpColor;
    }

    public String getGiveUpText() {
        return giveUpText;
    }

    public String getSuccessText() {
        return successText;
    }

    public String getOkText() {
        return okText;
    }

    public int getDescColor() {
        return descColor;
    }

    public int getDescBgColor() {
        return descBgColor;
    }

    /**
     * Tests != 0, unlike the > 0 checks used for the other flags. For example, "iq": -1 turns this
     * on, while "lvt_e": -1 leaves isLvtEnabled off.
     */
    public boolean isIqEnabled() {
        return iqEnabled != 0;
    }

    /**
     * Same nonzero rule as isIqEnabled, applied to "fq".
     */
    public boolean isFqEnabled() {
        return fqEnabled != 0;
    }

    public String getPnmText() {
        return pnmText;
    }

    public String getProfileFieldName() {
        return profileFieldName;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    /**
     * Returns a fixed centered heading page; it is used both as the load-time default and as the
     * getter's fallback before load.
     */
    private String defaultConnectionLostHtml() {
        final StringBuilder sb = new StringBuilder();
        sb.append("<html> <h2 style=\"text-align: center; margin-top: 10%;\" > Internet connection lost </h2> </html>");
        return sb.toString();
    }
}
