/*
 * Fills the completion screen's body on the CheckView column: a heavy check mark in the theme's
 * pass colour, then the text from CompletionScreen, padded by 24 dp in pixels.
 */
package com.zalviria.sdk.checklist.ok;

import android.content.Context;

import com.zalviria.sdk.checklist.CheckListTheme;
import com.zalviria.sdk.checklist.CheckView;
import com.zalviria.sdk.utils.DimensionConverter;

/**
 * The completion screen's content: a check mark and the screen's text.
 */
public class CheckOkView extends CheckView {

    public CheckOkView(Context context, CompletionScreen config, DimensionConverter dimensions, CheckListTheme theme) {
        super(context, theme, dimensions.dpToPx(24));
        addText("\u2714", theme.getPassColor(), 48);
        addText(config.getText(), theme.getTextColor(), 16);
    }
}
