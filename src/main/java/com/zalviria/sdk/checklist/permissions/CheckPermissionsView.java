/*
 * Builds the permission request body. The configured intro line comes first, then one line for
 * each permission the caller flags, microphone before camera, in the theme's secondary colour and
 * slightly smaller type. With both flags false only the intro line shows.
 */
package com.zalviria.sdk.checklist.permissions;

import android.content.Context;

import com.zalviria.sdk.checklist.CheckListTheme;
import com.zalviria.sdk.checklist.CheckView;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;

/**
 * Lists the permissions the study will ask for.
 */
public class CheckPermissionsView extends CheckView {

    public CheckPermissionsView(Context context, PermissionsConfig config, DimensionConverter dimensions, CheckListTheme theme,
                                DisplayUtils display, boolean microphone, boolean camera) {
        super(context, theme, dimensions.dpToPx(24));
        addText(config.getText(), theme.getTextColor(), 16);
        if (microphone) {
            addText(config.getMicrophoneText(), theme.getSecondaryTextColor(), 15);
        }
        if (camera) {
            addText(config.getCameraText(), theme.getSecondaryTextColor(), 15);
        }
    }
}
