/*
 * Shows a completion screen built from a CompletionScreen config, with one enabled action button
 * whose text and navigation title come from that config. Both the action button and close report
 * success to the host. start() skips the screen and reports success when the host needs no
 * activity. setHost, setTemplateView, load and injection must happen before start().
 */
package com.zalviria.sdk.checklist.ok;

import android.view.View;

import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.checklist.CheckListHost;
import com.zalviria.sdk.checklist.CheckListItem;
import com.zalviria.sdk.checklist.CheckListTheme;
import com.zalviria.sdk.checklist.CheckType;
import com.zalviria.sdk.template.ActionsCallback;
import com.zalviria.sdk.template.TemplateView;
import com.zalviria.sdk.utils.DimensionConverter;

import org.json.JSONObject;

/**
 * This class is responsible for handling the UI and programmatic functionality behind the ok check.
 *
 */
public class CheckOk implements CheckListItem {

    /**
     * Package-private so CheckOkMembersInjector can assign it; used, with settings, only when
     * getView() builds the view.
     */
    DimensionConverter dimensionConverter;

    StudySettings settings;

    private CheckListHost callback;
    private TemplateView template;
    private CheckOkView okView;
    /**
     * Parsed by load(); reset() and getView() read it, so load() must run before start().
     */
    private CompletionScreen config;

    /**
     * Both exits pass the check; the secondary button does nothing. The host null check lets taps
     * before setHost() do nothing.
     */
    private ActionsCallback actionsCallback =
            new ActionsCallback() {
                @Override
                public void onActionButtonClicked() {

                    if (callback!=null) {
                        callback.onCheckResult(true);
                    }
                }

                @Override
                public void onSecondaryButtonClicked() {
                }

                @Override
                public void onCloseClicked() {
                    if (callback!=null) {
                        callback.onCheckResult(true);
                    }

                }
            };

    /**
     * Builds a new view on each call and replaces okView; callback must already be set, because it
     * supplies the Context.
     */
    public View getView() {

        okView = new CheckOkView(callback.getContext(),
                config,
                dimensionConverter,
                new CheckListTheme(settings));

        return okView;
    }

    @Override
    public void setHost(CheckListHost host) {
        this.callback = host;
    }

    @Override
    public void setTemplateView(TemplateView template) {
        this.template = template;
    }

    @Override
    public void load(JSONObject data) {

        this.config = new CompletionScreen(data);
    }

    @Override
    public void start() {
        // With no activity needed the check passes at once; without a template nothing is shown.
        if (!callback.showActivityIfNeeded()) {
            callback.onCheckResult(true);
        } else if (template != null) {
            reset();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public String getName() {
        return CheckType.OK.getKey();
    }

    @Override
    public void reset() {

        // The callback goes in first, so the template routes taps here once the view and button
        // are set below.
        template.setActionsCallback(actionsCallback);
        template.setViewContent(getView(), true);
        template.setShowButtonContainer(true, true);
        template.setSingleButtonMode(true, true);
        template.setActionButtonEnabled(true);
        template.setActionButtonText(config.getPrimaryButton());
        template.setNavigationTitle(config.getTitle());
    }

    @Override
    public ActionsCallback getTemplate() {
        return actionsCallback;
    }
}
