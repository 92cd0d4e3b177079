/*
 * Runs a checklist step that makes sure the microphone and/or camera permissions required by the
 * config are granted. Status comes from PermissionHelper. updateStage() turns it into a
 * PermissionStage, and reset() picks the screen: the all-granted screen, an immediate pass, the
 * ask screen or the REFISH screen. The action button asks the host to request the missing
 * permissions, opens the app settings, or passes the check; the secondary button and close fail
 * it. refresh() re-reads the status and rebuilds the screen. Stage is shared state that getView()
 * and the button callback read at the time they run.
 */
package com.zalviria.sdk.checklist.permissions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.checklist.CheckListHost;
import com.zalviria.sdk.checklist.CheckListItem;
import com.zalviria.sdk.checklist.CheckListTheme;
import com.zalviria.sdk.checklist.CheckType;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.template.ActionsCallback;
import com.zalviria.sdk.template.TemplateView;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.PermissionHelper;

import org.json.JSONObject;

public class CheckPermissions implements CheckListItem {

    /**
     * Like the fields below it, package-private and assigned by CheckPermissionsMembersInjector.
     */
    Lazy<SdkLogger> logger;
    PermissionHelper permissionHelper;
    /**
     * Passed to every PermissionHelper status query; the views are built with the host's or the
     * template's Context instead.
     */
    Context context;
    DisplayUtils uiHelper;
    DimensionConverter dimensionConverter;

    StudySettings studySettings;

    private CheckListHost callback;
    private TemplateView template;
    private PermissionsConfig config;

    /**
     * Null until start(), which sets it to WELCOME before anything reads it.
     */
    private PermissionStage stage;
    public enum PermissionStage {
        ALL_GRANTED,
        WELCOME,
        ASK_PERMISSION,
        REFISH;
    }

    /**
     * Logs which outcome happened, then reports it to the host; this is the only place in this
     * class that ends the check with a result after logging.
     */
    private void finishPermissionCheck(boolean result) {
        if (result) {
            logger.get().info("permissions", "L02E016", "Permissions were granted");
        } else {
            logger.get().info("permissions", "L02E017", "Either camera or micro permissions were not granted");
        }
        callback.onCheckResult(result);
    }

    /**
     * Two-button layout shared by the ask and REFISH screens. It installs a new callback from
     * getTemplate() each time.
     */
    private void applyBaseButtons(View contentView) {
        template.setActionButtonEnabled(true);
        template.setViewContent(contentView, true);
        template.setActionsCallback(getTemplate());
        template.setSingleButtonMode(false, true);
        template.setActionButtonEnabled(true);
        template.setSecondaryButtonEnabled(true);
        template.setShowButtonContainer(true, true);
    }
    private void showAskPermission(View contentView) {

        applyBaseButtons(contentView);
        template.setNavigationTitle(config.getTitle());
        template.setActionButtonText(config.getActionButtonText());
        template.setSecondaryButtonText(config.getSecondaryButtonText());
    }

    /**
     * The title depends on which required permissions are denied. If neither is denied, the title
     * is left as it was, and only the button texts change.
     */
    private void showRefish(View contentView) {

        applyBaseButtons(contentView);

        boolean showMicNote = false;
        boolean showCameraNote = false;

        if (config.isMicrophoneRequired() &&
                permissionHelper.getMicrophoneStatus(context) == PermissionHelper.PermissionStatus.UZDenied) {
            showMicNote = true;
        }

        if (config.isCameraRequired() &&
                permissionHelper.getCameraStatus(context) == PermissionHelper.PermissionStatus.UZDenied) {
            showCameraNote = true;
        }

        if (showMicNote && showCameraNote) {
            template.setNavigationTitle(config.getBothRefishTitle());
        } else if (showMicNote && !showCameraNote) {
            template.setNavigationTitle(config.getMicRefishTitle());
        } else if (!showMicNote && showCameraNote) {
            template.setNavigationTitle(config.getCameraRefishTitle());
        }

        template.setActionButtonText(config.getRefishButtonText());
        template.setSecondaryButtonText(config.getRefishSecondaryButtonText());

        logger.get().info("permissions", "L02E015",
                String.format("The user was asked to grant permissions - micro: %s camera: %s", showMicNote, showCameraNote));
    }

    /**
     * Single-button screen; its content comes from getView(), which in the WELCOME stage is the
     * welcome view.
     */
    private void showAllGranted() {

        template.setActionButtonText(config.getAllGrantedButtonText());
        template.setNavigationTitle(config.getAllGrantedTitle());
        template.setSingleButtonMode(true, true);
        template.setShowButtonContainer(true, true);
        template.setActionsCallback(getTemplate());
        template.setActionButtonEnabled(true);
        template.setViewContent(getView(), true);

        logger.get().info("permissions", "L02E014",
                String.format("All permissions needed were already granted in a previous study - micro: %s camera: %s",
                        config.isMicrophoneRequired(),
                        config.isCameraRequired()));
    }

    /**
     * A permission the config does not need counts as granted, so it never blocks the check. "Not
     * asked" takes priority over "denied": for example, a denied microphone with an unasked camera
     * gives ASK_PERMISSION. WELCOME is kept when everything is granted, so reset() can show the
     * all-granted screen.
     */
    private void updateStage() {

        PermissionHelper.PermissionStatus micro = config.isMicrophoneRequired() ?
                permissionHelper.getMicrophoneStatus(context) : PermissionHelper.PermissionStatus.UZGranted;
        PermissionHelper.PermissionStatus camera = config.isCameraRequired() ?
                permissionHelper.getCameraStatus(context) : PermissionHelper.PermissionStatus.UZGranted;

        boolean pendingPermission =
                (micro == PermissionHelper.PermissionStatus.UZNotAsked
                        || camera == PermissionHelper.PermissionStatus.UZNotAsked);

        boolean deniedPermission =
                (micro == PermissionHelper.PermissionStatus.UZDenied
                        || camera == PermissionHelper.PermissionStatus.UZDenied);

        if (pendingPermission) {
            stage = PermissionStage.ASK_PERMISSION;
        } else if (deniedPermission) {
            stage = PermissionStage.REFISH;
        } else {
            if (stage == PermissionStage.WELCOME) {
                // keep the welcome stage
            } else {
                stage = PermissionStage.ALL_GRANTED;
            }
        }
    }

    /**
     * Builds a new view on every call. Only ASK_PERMISSION and REFISH get their own views, with
     * flags for which permissions to list; WELCOME and ALL_GRANTED both fall through to the
     * welcome view.
     */
    public View getView() {

        CheckListTheme theme = new CheckListTheme(studySettings);

        if (stage == PermissionStage.ASK_PERMISSION) {
            boolean micro = config.isMicrophoneRequired() &&
                    permissionHelper.getMicrophoneStatus(context) == PermissionHelper.PermissionStatus.UZNotAsked;

            boolean camera = config.isCameraRequired() &&
                    permissionHelper.getCameraStatus(context) == PermissionHelper.PermissionStatus.UZNotAsked;

            return new CheckPermissionsView(callback.getContext(),
                    config,
                    dimensionConverter,
                    theme,
                    uiHelper,
                    micro,
                    camera);

        } else if (stage == PermissionStage.REFISH) {
            boolean showMicDeniedView = config.isMicrophoneRequired() &&
                    permissionHelper.getMicrophoneStatus(context) == PermissionHelper.PermissionStatus.UZDenied;

            boolean showCameraDeniedView = config.isCameraRequired() &&
                    permissionHelper.getCameraStatus(context) == PermissionHelper.PermissionStatus.UZDenied;

            return new CheckRefishView(callback.getContext(),
                    config,
                    dimensionConverter,
                    theme,
                    uiHelper,
                    showMicDeniedView,
                    showCameraDeniedView);
        }

        // welcome screen
        CheckWelcomeView welcomeView = new CheckWelcomeView(template.getContext(), theme, config);
        FrameLayout container = new FrameLayout(template.getContext());
        // Wraps the welcome view so it fills the width and takes only the height its content
        // needs.
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(welcomeView);
        return container;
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
        this.config = new PermissionsConfig(data);
    }

    @Override
    public void start() {

        // WELCOME is set before updateStage(), which keeps it only when nothing is pending or
        // denied.
        stage = PermissionStage.WELCOME;
        updateStage();

        if (callback.showActivityIfNeeded()) {
            if (template != null) {
                reset();
            }
        } else {
            // When the host needs no activity, the check passes without looking at permission
            // status.
            finishPermissionCheck(true);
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
        return CheckType.PERMISSIONS.getKey();
    }

    @Override
    public void reset() {

        // All four flags are read before any branch, but the ask and REFISH screens recompute them
        // inside getView() and showRefish().
        boolean microphoneNotAsked = config.isMicrophoneRequired() && permissionHelper.getMicrophoneStatus(context) == PermissionHelper.PermissionStatus.UZNotAsked;
        boolean cameraNotAsked = config.isCameraRequired() && permissionHelper.getCameraStatus(context) == PermissionHelper.PermissionStatus.UZNotAsked;
        boolean microphoneDenied = config.isMicrophoneRequired() && permissionHelper.getMicrophoneStatus(context) == PermissionHelper.PermissionStatus.UZDenied;
        boolean cameraDenied = config.isCameraRequired() && permissionHelper.getCameraStatus(context) == PermissionHelper.PermissionStatus.UZDenied;

        if (permissionHelper.areRequiredPermissionsGranted(context, config.isMicrophoneRequired(), config.isCameraRequired())) {

            // The all-granted screen appears only on the first pass from start(); after a refresh
            // the stage is ALL_GRANTED, and the check passes without another screen.
            if (stage == PermissionStage.WELCOME && callback.showActivityIfNeeded()) {
                // we showed the welcome screen and the permissions are already granted
                showAllGranted();
            } else {
                // permissions are granted
                callback.onCheckResult(true);
            }

        } else if (microphoneNotAsked || cameraNotAsked) {
            stage = PermissionStage.ASK_PERMISSION;
            showAskPermission(getView());

        } else if (microphoneDenied || cameraDenied) {
            stage = PermissionStage.REFISH;
            showRefish(getView());
        }
    }

    /**
     * Returns a new callback on each call. The stage is read when a button is pressed, not when
     * the callback was created.
     */
    @Override
    public ActionsCallback getTemplate() {

        return new ActionsCallback() {
            @Override
            public void onActionButtonClicked() {

                if (stage == PermissionStage.ASK_PERMISSION) {

                    // Status is read again at press time, so only permissions that are still
                    // unasked are requested.
                    boolean microphoneNotAsked = config.isMicrophoneRequired()
                            && permissionHelper.getMicrophoneStatus(context) == PermissionHelper.PermissionStatus.UZNotAsked;
                    boolean cameraNotAsked = config.isCameraRequired()
                            && permissionHelper.getCameraStatus(context) == PermissionHelper.PermissionStatus.UZNotAsked;

                    // The request result is not handled here; refresh() must run afterwards for
                    // the screen to follow the new status.
                    callback.requestPermissions(
                            microphoneNotAsked,
                            cameraNotAsked);

                    logger.get().info("permissions", "L02E015",
                            String.format("The user was asked to grant permissions - micro: %s camera: %s", microphoneNotAsked, cameraNotAsked));

                } else if (stage == PermissionStage.REFISH) {
                    // open settings
                    if (callback != null) {
                        permissionHelper.openAppSettings(callback.getContext());
                    }

                } else {
                    // WELCOME and ALL_GRANTED both pass the check.
                    finishPermissionCheck(true);
                }
            }

            @Override
            public void onSecondaryButtonClicked() {
                // Both the secondary button and close end the check with a failure at every stage.
                finishPermissionCheck(false);
            }

            @Override
            public void onCloseClicked() {
                finishPermissionCheck(false);
            }
        };
    }

    /**
     * updateStage() must run before reset(), because reset() and getView() branch on the new
     * stage.
     */
    public void refresh() {
        updateStage();
        reset();
    }

    /**
     * Reads status only; it changes neither the stage nor the screen.
     */
    public boolean hasAllPermissions() {
        return permissionHelper.areRequiredPermissionsGranted(context, config.isMicrophoneRequired(), config.isCameraRequired());
    }
}
