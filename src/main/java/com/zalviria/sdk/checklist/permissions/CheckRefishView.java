/*
 * Builds the body shown after a refusal. There is one line for each permission the caller flags as
 * denied, microphone first, in the secondary colour. The instruction text always comes last in the
 * main text colour, so with neither flag set it is the only line.
 */
package com.zalviria.sdk.checklist.permissions;

import android.content.Context;

import com.zalviria.sdk.checklist.CheckListTheme;
import com.zalviria.sdk.checklist.CheckView;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;

/**
 * Shown when a required permission was denied: which one, and how to turn it on.
 */
public class CheckRefishView extends CheckView {

    public CheckRefishView(Context context, PermissionsConfig config, DimensionConverter dimensions, CheckListTheme theme,
                           DisplayUtils display, boolean microphoneDenied, boolean cameraDenied) {
        super(context, theme, dimensions.dpToPx(24));
        if (microphoneDenied) {
            addText(config.getMicrophoneText(), theme.getSecondaryTextColor(), 15);
        }
        if (cameraDenied) {
            addText(config.getCameraText(), theme.getSecondaryTextColor(), 15);
        }
        addText(config.getRefishText(), theme.getTextColor(), 16);
    }
}
