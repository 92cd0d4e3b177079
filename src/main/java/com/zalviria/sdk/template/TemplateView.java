/*
 * Builds a vertical screen in code with three parts: a coloured header holding a title and a close
 * mark, a scrolling content area that takes the remaining height, and a panel with two equal-width
 * buttons. Clicks on the close mark and on both buttons go to the ActionsCallback set through
 * setActionsCallback, and they are ignored while none is set. The owning screen swaps the content
 * with setViewContent and shapes the button panel with the show, single-mode, enabled and text
 * setters, each of which can fade its change in. relayout depends on the header staying the first
 * child, as the constructor adds it.
 */
package com.zalviria.sdk.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalviria.sdk.checklist.CheckListTheme;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;

/**
 * The frame of one checklist screen: a header with the title and a close control, the check's
 * content, and a button bar with an action and a secondary button. The flags named "animated"
 * fade the change in.
 */
public class TemplateView extends LinearLayout {

    private final CheckListTheme theme;
    private final DimensionConverter dimensions;
    private final DisplayUtils display;

    private final TextView titleView;
    private final TextView closeView;
    private final FrameLayout contentView;
    private final LinearLayout buttonContainer;
    private final Button actionButton;
    private final Button secondaryButton;

    /**
     * Null until setActionsCallback is called. Every click listener checks it, so clicks that come
     * before it is set do nothing.
     */
    private ActionsCallback actionsCallback;

    public TemplateView(Context context, CheckListTheme theme, DimensionConverter dimensions, DisplayUtils display) {
        super(context);
        this.theme = theme;
        this.dimensions = dimensions;
        this.display = display;
        setOrientation(VERTICAL);
        setBackgroundColor(theme.getBackgroundColor());

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(theme.getPrimaryColor());
        // 16 dp of padding on every side. The header's top also adds the status bar height so the
        // title sits below the bar: if dpToPx(16) returns 48 and the bar is 63 px tall, the top
        // padding is 111 px.
        int padding = dimensions.dpToPx(16);
        header.setPadding(padding, padding + display.getStatusBarHeight(), padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(theme.getIconColor());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Width 0 with weight 1 lets the title take all the width the close mark leaves.
        header.addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        closeView = new TextView(context);
        closeView.setText("\u2715");
        closeView.setTextColor(theme.getIconColor());
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        closeView.setContentDescription("Close");
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionsCallback != null) {
                    actionsCallback.onCloseClicked();
                }
            }
        });
        header.addView(closeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added first, so it is child 0, which is the child that relayout reads back.
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(context);
        contentView = new FrameLayout(context);
        scroll.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the scroll area whatever height the header and the button
        // panel leave, so long content scrolls instead of pushing the buttons off the screen.
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(HORIZONTAL);
        buttonContainer.setBackgroundColor(theme.getPanelColor());
        buttonContainer.setPadding(padding, padding, padding, padding);
        // The secondary button is added before the action button, so it sits on the left; both
        // have weight 1 and split the panel evenly.
        secondaryButton = button(context, theme.getPanelColor(), theme.getSecondaryTextColor());
        secondaryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionsCallback != null) {
                    actionsCallback.onSecondaryButtonClicked();
                }
            }
        });
        actionButton = button(context, theme.getPassColor(), Color.WHITE);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionsCallback != null) {
                    actionsCallback.onActionButtonClicked();
                }
            }
        });
        LayoutParams buttonParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttonContainer.addView(secondaryButton, buttonParams);
        buttonContainer.addView(actionButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(buttonContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Gives the button a 4 dp rounded background with a 1 dp border in the divider colour, and
     * keeps its text in the case given instead of upper-casing it.
     */
    private Button button(Context context, int background, int text) {
        Button button = new Button(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(background);
        shape.setStroke(dimensions.dpToPx(1), theme.getDividerColor());
        shape.setCornerRadius(dimensions.dpToPx(4));
        button.setBackground(shape);
        button.setTextColor(text);
        button.setAllCaps(false);
        return button;
    }

    /**
     * Without animation the view's alpha is left untouched. With it, the view is set fully
     * transparent and then fades to opaque over 200 ms.
     */
    private void fadeIn(View view, boolean animated) {
        if (animated) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(200).start();
        }
    }

    public void setActionsCallback(ActionsCallback callback) {
        this.actionsCallback = callback;
    }

    public void setViewContent(View content, boolean animated) {
        // Clears the previous content so the frame holds only one view.
        contentView.removeAllViews();
        // A view that still has a parent cannot be added to another one, so it is detached first;
        // this lets a content view move here from elsewhere.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        contentView.addView(content);
        fadeIn(content, animated);
    }

    public void setShowButtonContainer(boolean show, boolean animated) {
        // GONE rather than INVISIBLE, so a hidden panel gives its height to the content; only
        // showing the panel fades it in.
        buttonContainer.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            fadeIn(buttonContainer, animated);
        }
    }

    public void setSingleButtonMode(boolean single, boolean animated) {
        // In single mode the action button is the only weighted child left, so it stretches across
        // the whole panel.
        secondaryButton.setVisibility(single ? GONE : VISIBLE);
        if (!single) {
            fadeIn(secondaryButton, animated);
        }
    }

    public void setActionButtonEnabled(boolean enabled) {
        actionButton.setEnabled(enabled);
        // A disabled button is dimmed to 40% opacity as well as ignoring taps.
        actionButton.setAlpha(enabled ? 1f : 0.4f);
    }

    public void setSecondaryButtonEnabled(boolean enabled) {
        secondaryButton.setEnabled(enabled);
        secondaryButton.setAlpha(enabled ? 1f : 0.4f);
    }

    public void setActionButtonText(String text) {
        actionButton.setText(text);
    }

    public void setSecondaryButtonText(String text) {
        secondaryButton.setText(text);
    }

    public void setNavigationTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Measures the content again, after it changed size.
     */
    public void refreshLayout() {
        contentView.requestLayout();
        invalidate();
    }

    /**
     * Lays the screen out again after a configuration change (the status bar may have changed).
     */
    public void relayout() {
        // Must match the constructor's formula: the same 16 dp padding, with the current status
        // bar height added to the top.
        View header = getChildAt(0);
        int padding = dimensions.dpToPx(16);
        header.setPadding(padding, padding + display.getStatusBarHeight(), padding, padding);
        requestLayout();
    }
}
