/*
 * Shows the checklist's how-it-works step. start passes at once when showActivityIfNeeded returns
 * false; otherwise reset builds a column with the intro text and the numbered steps from the
 * definition, then sets up a single action button. Pressing it reports success only while the
 * device is connected. Offline, it logs a warning and asks the connectivity coordinator for its
 * dialog, leaving the step open so the button can be pressed again. Closing reports failure.
 */
package com.zalviria.sdk.checklist.tutorial;

import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.checklist.CheckListHost;
import com.zalviria.sdk.checklist.CheckListItem;
import com.zalviria.sdk.checklist.CheckListTheme;
import com.zalviria.sdk.checklist.CheckType;
import com.zalviria.sdk.checklist.CheckView;
import com.zalviria.sdk.connectivity.ConnectivityBroadcast;
import com.zalviria.sdk.connectivity.ConnectivityCoordinator;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.template.ActionsCallback;
import com.zalviria.sdk.template.TemplateView;
import com.zalviria.sdk.utils.DimensionConverter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Explains how the study goes, one step a line. The action button goes on, which needs a
 * connection (the study is online); closing cancels the checklist.
 */
public class CheckTutorial implements CheckListItem {

    Lazy<SdkLogger> logger;
    StudySettings settings;
    DimensionConverter dimensionConverter;
    ConnectivityCoordinator connectivity;

    private CheckListHost callback;
    private TemplateView template;
    /**
     * Replaced by load; until then every text takes its default and there are no steps.
     */
    private JSONObject config = new JSONObject();

    private final ActionsCallback actionsCallback = new ActionsCallback() {
        @Override
        public void onActionButtonClicked() {
            // Connectivity is tested when the button is pressed, not when the step is shown, so
            // going offline after reset still blocks the step.
            if (!ConnectivityBroadcast.isConnected(callback.getContext())) {
                logger.get().warning(getName(), "L12E009", "Tutorial check needs a connection");
                connectivity.showDialog(callback.getContext());
                return;
            }
            callback.onCheckResult(true);
        }

        // The secondary button does nothing; reset puts the template in single-button mode.
        @Override
        public void onSecondaryButtonClicked() {
        }

        @Override
        public void onCloseClicked() {
            callback.onCheckResult(false);
        }
    };

    @Override
    public String getName() {
        return CheckType.TUTORIAL.getKey();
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
        if (!callback.showActivityIfNeeded()) {
            callback.onCheckResult(true);
        } else if (template != null) {
            reset();
        }
    }

    @Override
    public void reset() {
        CheckListTheme theme = new CheckListTheme(settings);
        CheckView view = new CheckView(callback.getContext(), theme, dimensionConverter.dpToPx(24));
        view.addText(config.optString("text", "Here is how the study works:"), theme.getTextColor(), 16);
        // A missing "steps" key, or one that is not an array, gives null, and the loop then adds
        // no step lines.
        JSONArray steps = config.optJSONArray("steps");
        for (int i = 0; steps != null && i < steps.length(); i++) {
            // Numbering starts at 1: steps ["Open the app","Talk"] become "1. Open the app" and
            // "2. Talk" in the secondary colour.
            view.addText((i + 1) + ". " + steps.optString(i), theme.getSecondaryTextColor(), 15);
        }
        template.setActionsCallback(actionsCallback);
        template.setViewContent(view, true);
        template.setShowButtonContainer(true, true);
        // Only the action button and close remain, so they are the only ways to end this step.
        template.setSingleButtonMode(true, true);
        template.setActionButtonEnabled(true);
        template.setActionButtonText(config.optString("button", "Start"));
        template.setNavigationTitle(config.optString("title", "How it works"));
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
