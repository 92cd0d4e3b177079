/*
 * Builds the microphone test's failure content on the shared CheckView column: a large "!" in the
 * theme's primary colour above the configured fail text, all padded by 24 dp converted to pixels.
 */
package com.zalviria.sdk.checklist.media;

import android.content.Context;

import com.zalviria.sdk.checklist.CheckListTheme;
import com.zalviria.sdk.checklist.CheckView;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;

/**
 * The microphone test's failure screen.
 */
public class CheckMediaErrorView extends CheckView {

    public CheckMediaErrorView(Context context, MediaConfig config, DimensionConverter dimensions, CheckListTheme theme, DisplayUtils display) {
        super(context, theme, dimensions.dpToPx(24));
        addText("!", theme.getPrimaryColor(), 48);
        addText(config.getFailText(), theme.getTextColor(), 16);
    }
}
