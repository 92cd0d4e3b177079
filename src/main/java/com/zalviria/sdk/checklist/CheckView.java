/*
 * Shared base for the checklist's content views. The constructor fixes a vertical, horizontally
 * centred column padded on every side, and subclasses call addText in order to stack lines from
 * top to bottom in the colours of the CheckListTheme they pass in.
 */
package com.zalviria.sdk.checklist;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the checks' content views: a padded column of texts in the theme's colours.
 */
public class CheckView extends LinearLayout {
    /**
     * Kept for subclasses, which read their colours from it.
     */
    protected final CheckListTheme theme;
    protected final int padding;

    public CheckView(Context context, CheckListTheme theme, int padding) {
        super(context);
        this.theme = theme;
        this.padding = padding;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Adds a line of text; empty text adds nothing.
     */
    public TextView addText(String text, int color, float sizeSp) {
        TextView view = new TextView(getContext());
        // For null or empty text the TextView is neither styled nor added, yet it is still
        // returned, so the caller gets a view that is not in the layout.
        if (text != null && text.length() > 0) {
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            // Half the padding above and below each line: with 48 px padding a line gets 24 px on
            // each side, so the texts of neighbouring lines sit 48 px apart.
            view.setPadding(0, padding / 2, 0, padding / 2);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
