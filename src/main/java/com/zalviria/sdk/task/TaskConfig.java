/*
 * Holds the display and behaviour settings of one task, filled from a JSON object in which every
 * key is optional. loadFromServer and loadFromLocal both go through applyJson and differ only in
 * the fromServer flag. Each missing key falls back either to a StudySettings value or to a fixed
 * default. Getters then serve the parsed values, while a few getters read StudySettings directly
 * at call time. Paused and finished state and the two public callbacks are set from outside, and
 * parsing does not touch them.
 */
package com.zalviria.sdk.task;

import android.graphics.Bitmap;

import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.utils.BitmapUtils;
import com.zalviria.sdk.utils.ColorUtils;

import org.json.JSONObject;

/**
 * Contains all the data needed for the task to be displayed (button colors, labels, etc)
 */

public class TaskConfig {

    private int successColor;
    private int giveUpColor;

    private int skinColor;
    private int rmColor;
    private int successBackgroundColor;
    private int giveUpBackgroundColor;
    private int descriptionBackgroundColor;
    private String description;
    private int descriptionColor;
    private boolean fromServer;
    private boolean showButtons = false;
    private boolean sutAvailable;
    private String taskUrl;
    private String successText;
    private String giveUpText;
    private String okText;
    /**
     * buttonSize, titleSize and descriptionSize keep these defaults, since applyJson never assigns
     * them.
     */
    private int buttonSize = 18;
    private int titleSize = 18;
    private String rmText;
    private int descriptionSize = 16;
    private boolean faceTimeAudio;
    private boolean faceTimeVideo;
    private boolean srmEnabled;
    private boolean visible = true;
    private boolean paused;
    /**
     * ARGB value: black with alpha 0x99 out of 0xFF, so the overlay is partly see-through; parsing
     * never changes it.
     */
    private int overlayColor = 0x99000000;
    private int timeout;
    private boolean scmEnabled;
    private boolean backgroundCheck;
    private boolean finished;
    private int taskBarMode;
    private String taskBarTitle;
    private Bitmap taskBarLogo;
    private int timeoutValue;
    private boolean parsed;
    /**
     * Public fields assigned from outside; applyJson leaves them as they are.
     */
    public FaceTimeController faceTimeController;
    public TaskCompletionListener completionListener;

    StudySettings settings;

    public TaskConfig(StudySettings settings) {
        this.settings = settings;
    }

    /**
     * Calling it again overwrites every parsed field, so the last load wins; a key absent from the
     * new JSON reverts to its fallback, not to the earlier JSON's value.
     */
    private void applyJson(JSONObject json, boolean fromServer) {
        this.fromServer = fromServer;

        this.description = json.optString("txt_desc", "");

        // Only exactly 1 enables buttons: a missing key gives the default 2 and so false, as do 0
        // and 3.
        this.showButtons = json.optInt("buttons", 2) == 1;
        this.taskUrl = json.optString("url_task", null);

        // No default is given, so optInt returns 0 for a missing key and sutAvailable becomes
        // true; any nonzero value makes it false.
        this.sutAvailable = json.optInt("sut") == 0;

        this.faceTimeAudio = json.optInt("ft_audio", 0) > 0;

        this.faceTimeVideo = json.optInt("ft_video", 0) > 0;

        this.srmEnabled = json.optInt("srm", 0) > 0;
        // When bc is missing, the default mirrors settings.isShowBc(), e.g. true gives 1 and so
        // true; an explicit 0 turns it off whatever the settings say.
        this.backgroundCheck = json.optInt("bc", this.settings.isShowBc() ? 1 : 0) != 0;
        // For each color, the key's presence decides: a present key is always handed to
        // ColorUtils.parseColor, and only an absent key falls back to the matching settings color.
        this.successColor = json.has("color_success")
                ? ColorUtils.parseColor(json.optString("color_success"))
                : this.settings.getSuccessColor();

        this.giveUpColor = json.has("color_give_up")
                ? ColorUtils.parseColor(json.optString("color_give_up"))
                : this.settings.getGiveUpColor();

        this.descriptionColor = json.has("color_desc")
                ? ColorUtils.parseColor(json.optString("color_desc"))
                : this.settings.getDescColor();

        this.rmColor = json.has("color_rm")
                ? ColorUtils.parseColor(json.optString("color_rm"))
                : this.settings.getColorRm();

        this.skinColor = json.has("color_skin")
                ? ColorUtils.parseColor(json.optString("color_skin"))
                : this.settings.getSkinColor();

        this.successBackgroundColor = json.has("bgcolor_success")
                ? ColorUtils.parseColor(json.optString("bgcolor_success"))
                : this.settings.getSuccessBgColor();

        this.giveUpBackgroundColor = json.has("bgcolor_give_up")
                ? ColorUtils.parseColor(json.optString("bgcolor_give_up"))
                : this.settings.getGiveUpBgColor();

        this.descriptionBackgroundColor = json.has("bgcolor_desc")
                ? ColorUtils.parseColor(json.optString("bgcolor_desc"))
                : this.settings.getDescBgColor();

        // scm follows the same presence rule: a present key enables it only when its value is
        // above 0, e.g. "scm":0 disables it even if the settings enable it.
        this.scmEnabled = json.has("scm")
                ? json.optInt("scm") > 0
                : this.settings.isScmEnabled();

        this.successText = json.optString("txt_success", this.settings.getSuccessText());
        this.giveUpText = json.optString("txt_give_up", this.settings.getGiveUpText());
        this.okText = json.optString("txt_ok", this.settings.getOkText());
        this.taskBarTitle = json.optString("txt_tb_title", this.settings.getTaskBoxTitle());
        this.rmText = json.optString("txt_rm", this.settings.getRemoveMessage());
        // The field named timeout holds the task_desc_size value and is returned by
        // getTaskDescSize; the tmo value goes to timeoutValue instead.
        this.timeout = json.optInt("task_desc_size", this.settings.getTdSize());


        // Use the logo from the json when it has one, otherwise take the logo bitmap from settings
        String s = json.optString("img_tb_logo", "");
        // An empty logo string falls back to the settings bitmap, so a JSON without img_tb_logo
        // keeps the settings logo.
        if (s != null && !s.isEmpty()) {
            this.taskBarLogo = BitmapUtils.decodeBase64Image(s, null);
        } else {
            this.taskBarLogo = this.settings.getLogoBitmap();
        }

        this.taskBarMode = json.optInt("tbm", this.settings.getTbm());

        // timeout for user action
        this.timeoutValue = json.optInt("tmo", 0);

        this.parsed = true;

    }

    /**
     * Returns the tmo value from the last load, or 0 if the key was missing or no load has run
     * yet.
     */
    public int getTimeout() {
        return this.timeoutValue;
    }

    public int getOverlayColor() {
        return this.overlayColor;
    }

    public void loadFromServer(JSONObject serverResponse) {
        this.applyJson(serverResponse, true);
    }

    public void setPaused(boolean b) {
        this.paused = b;
    }

    public int getButtonSize() {
        return this.buttonSize;
    }

    public void loadFromLocal(JSONObject localResponse) {
        this.applyJson(localResponse, false);
    }

    public void setFinished(boolean value) {
        this.finished = value;
    }

    //Task Description
    public int getTitleSize() {
        return this.titleSize;
    }

    public int getDescriptionColor() {
        return this.descriptionColor;
    }

    public boolean isSutAvailable() {
        return this.sutAvailable;
    }

    public String getTaskUrl() {
        return this.taskUrl;
    }

    public String getTaskBarTitle() {
        return taskBarTitle;
    }

    public Bitmap getTaskBarLogo() {
        return taskBarLogo;
    }

    public boolean isShowButtons() {
        return this.showButtons;
    }

    //Buttons
    public String getSuccessText() {
        return this.successText;
    }

    public String getGiveUpText() {
        return this.giveUpText;
    }

    public String getOkText() {
        return this.okText;
    }

    public int getSuccessBackgroundColor() {
        return this.successBackgroundColor;
    }

    public int getGiveUpBackgroundColor() {
        return this.giveUpBackgroundColor;
    }

    public int getSuccessColor() {
        return this.successColor;
    }

    public int getGiveUpColor() {
        return this.giveUpColor;
    }

    public int getSkinColor() {
        return this.skinColor;
    }

    public boolean isScmEnabled() {
        return this.scmEnabled;
    }

    //Popup and system layer
    public String getPrimaryLabel() {
        // Read from settings on each call rather than from the JSON, so loadFromServer and
        // loadFromLocal never affect these labels.
        return this.settings.getCmSb();
    }

    public String getSecondaryLabel() {
        return this.settings.getCmOk();
    }

    public String getDescription() {
        return this.description;
    }

    public boolean isFaceTimeVideo() {
        return faceTimeVideo;

    }

    public boolean isFaceTimeAudio() {
        return faceTimeAudio;
    }

    public int getTaskDescSize() {
        return this.timeout;
    }

    /**
     * Always the settings description background color, ignoring any bgcolor_desc in the loaded
     * JSON.
     */
    public int getFallbackColor() {
        return this.settings.getDescBgColor();
    }

    //Getters and setters
    public boolean isFromServer() {
        return this.fromServer;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isFinished() {
        return this.finished;
    }

}
