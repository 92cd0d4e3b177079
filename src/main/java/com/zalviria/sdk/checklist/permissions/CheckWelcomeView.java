/*
 * Shows a check mark in the pass colour above the all-granted text.
 */
package com.zalviria.sdk.checklist.permissions;

import android.content.Context;

import com.zalviria.sdk.checklist.CheckListTheme;
import com.zalviria.sdk.checklist.CheckView;

/**
 * Shown when the permissions the study needs are already granted.
 */
public class CheckWelcomeView extends CheckView {

    public CheckWelcomeView(Context context, CheckListTheme theme, PermissionsConfig config) {
        // The padding comes straight from the display density, and the cast truncates: density 2.0
        // gives 48 px, and 1.33 gives 31.92, which becomes 31.
        super(context, theme, (int) (24 * context.getResources().getDisplayMetrics().density));
        addText("\u2714", theme.getPassColor(), 48);
        addText(config.getAllGrantedText(), theme.getTextColor(), 16);
    }
}
