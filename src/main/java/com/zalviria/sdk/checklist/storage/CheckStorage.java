/*
 * Runs the checklist's free-space step. start passes at once when showActivityIfNeeded returns
 * false; otherwise it calls reset, which runs check. With enough room for the configured
 * megabytes, check reports success to the host; otherwise it builds a warning view and sets up the
 * template's two buttons. The action button runs check again, so freeing space and pressing it can
 * pass, while the secondary button and close both report failure. setHost, setTemplateView and
 * injection must come before start, and load must too for a custom size or texts.
 */
package com.zalviria.sdk.checklist.storage;

import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.checklist.CheckListHost;
import com.zalviria.sdk.checklist.CheckListItem;
import com.zalviria.sdk.checklist.CheckListTheme;
import com.zalviria.sdk.checklist.CheckType;
import com.zalviria.sdk.checklist.CheckView;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.template.ActionsCallback;
import com.zalviria.sdk.template.TemplateView;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.StorageSpaceChecker;

import org.json.JSONObject;

/**
 * Free space for the study's recordings: passes when there is enough, otherwise shows how much is
 * needed. The action button checks again; the secondary button and close cancel the checklist.
 */
public class CheckStorage implements CheckListItem {

    DimensionConverter dimensionConverter;
    DisplayUtils uiHelper;
    StorageSpaceChecker storageChecker;
    StudySettings settings;
    Lazy<SdkLogger> logger;

    private CheckListHost callback;
    private TemplateView template;
    /**
     * Empty until load, so the size and every text take their defaults.
     */
    private JSONObject config = new JSONObject();

    private final ActionsCallback actionsCallback = new ActionsCallback() {
        @Override
        public void onActionButtonClicked() {
            check();
        }

        @Override
        public void onSecondaryButtonClicked() {
            callback.onCheckResult(false);
        }

        @Override
        public void onCloseClicked() {
            callback.onCheckResult(false);
        }
    };

    /** Megabytes the study needs. */
    private float getRequiredMb() {
        // Read on each call. When "size" is missing or not a number this is 100; the double is
        // narrowed to float before the checker sees it.
        return (float) config.optDouble("size", 100);
    }

    private void check() {
        if (storageChecker.hasEnoughSpace(getRequiredMb())) {
            callback.onCheckResult(true);
            return;
        }
        // Only a failed check writes to the log; passing writes nothing.
        logger.get().warning(getName(), "L12E010", "Not enough free space: " + getRequiredMb() + " MB needed");
        CheckListTheme theme = new CheckListTheme(settings);
        CheckView view = new CheckView(callback.getContext(), theme, dimensionConverter.dpToPx(24));
        view.addText("!", theme.getPrimaryColor(), 48);
        // The size shown is rounded: a "size" of 250.6 reads "(251 MB)" after the configured text.
        view.addText(config.optString("text", "Free some space on the device to take part.")
                + " (" + Math.round(getRequiredMb()) + " MB)", theme.getTextColor(), 16);
        template.setActionsCallback(actionsCallback);
        template.setViewContent(view, true);
        template.setShowButtonContainer(true, true);
        // Two buttons, unlike the tutorial step's single one, so the secondary button can cancel.
        template.setSingleButtonMode(false, true);
        template.setActionButtonEnabled(true);
        template.setSecondaryButtonEnabled(true);
        template.setActionButtonText(config.optString("button", "Check again"));
        template.setSecondaryButtonText(config.optString("secondary_button", "Cancel"));
        template.setNavigationTitle(config.optString("title", "Not enough space"));
    }

    @Override
    public String getName() {
        return CheckType.STORAGE.getKey();
    }

    @Override
    public ActionsCallback getTemplate() {
        return actionsCallback;
    }

    @Override
    public void load(JSONObject parameters) {
        this.config = parameters != null ? parameters : new JSONObject();
    }

    @Override
    public void setHost(CheckListHost host) {
        this.callback = host;
    }

    @Override
    public void setTemplateView(TemplateView view) {
        this.template = view;
    }

    @Override
    public void start() {
        // When showActivityIfNeeded returns false the step passes without measuring space.
        if (!callback.showActivityIfNeeded()) {
            callback.onCheckResult(true);
        } else if (template != null) {
            reset();
        }
    }

    @Override
    public void reset() {
        check();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
