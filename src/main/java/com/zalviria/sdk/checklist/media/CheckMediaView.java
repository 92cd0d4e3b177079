package com.zalviria.sdk.checklist.media;

import android.content.Context;

import com.zalviria.sdk.checklist.CheckListTheme;
import com.zalviria.sdk.checklist.CheckView;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;

/**
 * The microphone test: the instruction and a circle that grows with the sound level.
 */
public class CheckMediaView extends CheckView {
    private final CheckMediaAudioViewCircle circle;

    public CheckMediaView(Context context, MediaConfig config, DimensionConverter dimensions, CheckListTheme theme, DisplayUtils display) {
        super(context, theme, dimensions.dpToPx(24));
        addText(config.getText(), theme.getTextColor(), 16);
        circle = new CheckMediaAudioViewCircle(context);
        circle.setColor(theme.getProgressColor());
        circle.setThickness(dimensions.dpToPx(4));
        int size = Math.min(dimensions.dpToPx(160), display.getScreenSizePx().width() / 2);
        addView(circle, new LayoutParams(size, size));
        setVolumeLevel(0);
    }

    /**
     * Level from 0 to 1; silence still shows a small circle.
     */
    public void setVolumeLevel(double level) {
        circle.setScale((float) (0.2 + 0.8 * Math.max(0, Math.min(1, level))));
    }
}
