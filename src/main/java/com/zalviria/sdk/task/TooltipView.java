package com.zalviria.sdk.task;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.chatheads.ChatHeadsManager;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;

/**
 * This class is responsible for drawing the tooltip in the screen
 */

public class TooltipView extends FrameLayout {
    private StudySettings content;
    private Activity activity;
    /**
     * Root layout that is covered with an opacity layer
     */
    private LinearLayout overlayLayout;

    /**
     * Grid containing the tooltip
     */

    private LinearLayout bubbleLayout;

    /**
     * Text view inside the tooltip grid with labels
     */

    private TextView messageView;

    /**
     * View of the tooltip arrow
     */
    private TriangleView arrowView;

    /**
     * This is the grid contains the tooltip arrow and logo.
     */
    private LinearLayout arrowContainer;


    private ImageView logoView;
    private DimensionConverter displayUtils;
    private ChatHeadsManager chatHeads;
    private DisplayUtils screenInfo;

    /**
     * This y hold where we anchor our tooltip. It's usually where the chat head is.
     */
    private int anchorY;
    /**
     * This field holds how far the bubble was moved up compared to its centered position, so it can be moved back
     * when animating out.
     */
    private int bubbleOffsetY;
    /**
     * This field holds how much the bubble will shift in x axis in it's animation.
     */
    private int bubbleShiftX;

    public TooltipView(Activity activity, StudySettings content, DimensionConverter displayUtils, ChatHeadsManager chatHeads, DisplayUtils screenInfo) {
        super(activity);
        this.activity = activity;
        this.content = content;
        this.displayUtils = displayUtils;
        this.chatHeads = chatHeads;
        this.screenInfo = screenInfo;
        // -1 marks the anchor as not yet read. getAnchorY then reads the chat head Y once and
        // caches it. This must be set before buildViews, which calls getAnchorY.
        this.anchorY = -1;
        // buildViews must run first, because buildMessage writes into the messageView that
        // buildViews creates.
        buildViews();
        buildMessage();
    }

    /**
     * This method will initialize and set the necessary views of the tooltip
     */
    private void buildViews() {
        int statusBarHeight = screenInfo.getStatusBarHeight();
        // Both calls return the same cached value, because the first call stores the chat head Y
        // in anchorY.
        int arrowTopOffset = getAnchorY();
        this.anchorY = getAnchorY();

        LinearLayout.LayoutParams params;
        //We give this tooltip view matching parent as dimensions
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        this.overlayLayout = new LinearLayout(activity);
        this.overlayLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Fully black here. The dimming comes from the overlay alpha: 0 when hidden and 0.4 when
        // shown.
        this.overlayLayout.setBackgroundColor(Color.BLACK);
        addView(overlayLayout);

        //Now we create the container that will hold the rest of the tooltip views. We set it's orientation to be horizontal
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.setGravity(53);//Gravity.TOP | Gravity.RIGHT

        //Done with the container we need to init the grid (bubble) that will hold the message. Let's give it a white bg color
        //We create the desired shape using a ShapeDrawable, we then use a Paint object to set it's color and style of drawing.
        //We then use it as the background of the grid.
        int roundness = displayUtils.dpToPx(4f);
        // RoundRectShape takes eight radii, an x/y pair for each of the four corners.
        float[] radiuses = {roundness, roundness, roundness, roundness, roundness, roundness, roundness, roundness};
        ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(radiuses, null, null));
        shape.getPaint().setColor(Color.WHITE);
        shape.getPaint().setStyle(Paint.Style.FILL);

        //We create the grid that will hold the text message
        this.bubbleLayout = new BubbleLayout(activity);
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        this.bubbleLayout.setBackground(shape);
        this.bubbleLayout.setLayoutParams(params);

        //Now we create the text view and give it its padding.
        this.messageView = new TextView(activity);
        messageView.setPadding(displayUtils.dpToPx(15f), displayUtils.dpToPx(15f), displayUtils.dpToPx(15f), displayUtils.dpToPx(18f));
        messageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


        this.bubbleLayout.addView(messageView);
        container.addView(bubbleLayout);//Add the grid to the container

        //Instantiate the LinearLayout that will hold the logo and the arrow.
        this.arrowContainer = new LinearLayout(activity);
        this.arrowContainer.setOrientation(LinearLayout.HORIZONTAL);//As expected we give the logo and the arrow the orientation of horizontal
        LinearLayout.LayoutParams arrowLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        //We position the arrow absolutely: the distance between the chat head and the status bar is used as the top margin.
        arrowLp.setMargins(0, arrowTopOffset - statusBarHeight, 0, 0);
        arrowContainer.setLayoutParams(arrowLp);

        //Now we instantiate the arrow. We set the layout params and also paint it white
        this.arrowView = new TriangleView(activity, displayUtils, Color.WHITE);
        ViewGroup.LayoutParams arrowViewLp = new ViewGroup.LayoutParams(displayUtils.dpToPx(11f), displayUtils.dpToPx(20f));
        arrowView.setLayoutParams(arrowViewLp);
        // Padding values are raw pixels, unlike the dp-converted sizes around them.
        arrowView.setDirection(2);
        arrowView.setPadding(0,0,10,0);
        //Now we create the image view to instantiate the logo. We set the layout params and also position it horizontally
        this.logoView = new ImageView(activity);
        ViewGroup.LayoutParams logoViewLp = new ViewGroup.LayoutParams(displayUtils.dpToPx(60f), displayUtils.dpToPx(60f));
        logoView.setLayoutParams(logoViewLp);

        //Set the bitmap with the logo and it's background to transparent
        logoView.setImageBitmap(content.getBitmap());
        logoView.setBackgroundColor(Color.TRANSPARENT);

        //Define the alignment of the arrow and logo and add the views to the container
        this.arrowContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        this.arrowContainer.addView(arrowView);
        this.arrowContainer.addView(logoView);

        //Add the arrow/logo grid to the main container
        container.addView(arrowContainer);
        //At the end add the main (container) view to the current view
        addView(container);
    }

    /**
     * This method will build the message that is displayed in the bubble of the tooltip
     */
    private void buildMessage() {
        //We need to go through every text position and style them, first check which sizes we need and create them
        int headerFontSize = displayUtils.dpToPx(15f);
        int firstBulletFontSize = displayUtils.dpToPx(12f);

        //Get the string builder to be used to set the text of the text view.
        StringBuilder sb = new StringBuilder();
        // The text is title, "\n\n● ", bullet 1, "\n\n● ", bullet 2. For a 2-character title,
        // headerEndIndex is 2 and the first bullet sign spans [4, 5). Changing the separator
        // length breaks the +2/+3 span offsets below.
        sb.append(content.getTooltipTitle());
        int headerEndIndex = sb.length();

        sb.append("\n\n\u25cf ");
        sb.append(content.getTooltipBullet1());
        int firstBulletEndIndex = sb.length();

        sb.append("\n\n\u25cf ").append(content.getTooltipBullet2());
        this.messageView.setTextColor(0xFF3A3B3D);
        // setTextSize(float) is in sp. The AbsoluteSizeSpans below take pixel values from dpToPx
        // and override it for the title and the bullet signs.
        this.messageView.setTextSize(12f);

        Spannable text = new SpannableString(sb.toString());
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, headerEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(headerFontSize), 0, headerEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //Each bullet sign sits right after the two line breaks that follow the previous part
        text.setSpan(new AbsoluteSizeSpan(firstBulletFontSize), headerEndIndex + 2, headerEndIndex + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Bullet color comes from StudySettings, not from any per-task color.
        text.setSpan(new ForegroundColorSpan(content.getSkinColor()), headerEndIndex + 2, headerEndIndex + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        text.setSpan(new AbsoluteSizeSpan(firstBulletFontSize), firstBulletEndIndex + 2, firstBulletEndIndex + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new ForegroundColorSpan(content.getSkinColor()), firstBulletEndIndex + 2, firstBulletEndIndex + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        this.messageView.setText(text);


    }

    /**
     * This method will put the tooltip in the state to be show with the animations set to off. It is preparing the tooltip to be
     * animated in {@link #animateIn()}
     */
    private void resetAnimationState() {
        // Start values of the entry animation. translationX 400 is in raw pixels. scaleX 0.1 and
        // scaleY 0.2 match the values animateOut ends on.
        bubbleLayout.setTranslationX(400);
        bubbleLayout.setScaleX(0.1f);
        bubbleLayout.setScaleY(0.2f);
        bubbleLayout.setAlpha(0);
        messageView.setAlpha(0);
        overlayLayout.setAlpha(0);
        arrowView.setAlpha(0);
    }

    /**
     * This method will put the tooltip in state to be shown, this is the opposite end state of the tooltip to reset.
     */
    private void applyVisibleState() {
        bubbleLayout.setTranslationX(0);
        bubbleLayout.setTranslationY(0);
        bubbleLayout.setScaleX(1);
        bubbleLayout.setScaleY(1);
        bubbleLayout.setAlpha(1);
        messageView.setAlpha(1);
        // Must match the overlay target alpha in animateIn.
        overlayLayout.setAlpha((float) 0.4);
        arrowView.setAlpha(1);
    }

    private void finishActivity() {
        activity.finish();
        // Called right after finish to suppress the system close transition, so only the view
        // animation is seen.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * This method will return the y axis where the tooltip will anchor.
     *
     * @return the integer that is the vertical axis.
     */
    private int getAnchorY() {
        // The chat head position is read only once. Later layout passes reuse the cached value
        // even if the chat head moves.
        if (this.anchorY < 0) {
            this.anchorY = chatHeads.getCenteredY();
        }
        return this.anchorY;
    }

    /*
     * Animation methods
     */

    public void animateIn() {
        // Two phases of 300 ms each. In the first, the overlay, the bubble (scaleX, alpha,
        // translationX) and the arrow animate together. When the arrow ends, the bubble scaleY and
        // the text fade run. Total 600 ms.
        this.resetAnimationState();
        //Start the animation with the background going to 0.4. Only animate the opacity going from 0 -> 0.4
        overlayLayout.animate()
                .alpha((float) 0.4)
                .setDuration(300);
        //We animate the Grid, scaling it from 0.1 -> 1 and animating the translation from 400px -> 0. We also animate it's opacity from 0 -> 1
        bubbleLayout.animate()
                .scaleX(1)
                .alpha(1)
                .translationX(0)
                .setDuration(300);

        //We delay the showing of the text after it's container is at it's final position and with correct scale. Total total animation time is 600.
        this.arrowView.animate()//The text only starts animating when the arrow animation ends
                .alpha(1)
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //Scale the grid vertically from 0.2 to 1
                        bubbleLayout.animate().scaleY(1).setDuration(300);
                        //Now we can finaly start the text animating, the text animates only its opacity from 0->1.
                        messageView.animate()
                                .alpha(1)
                                .setDuration(300)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        applyVisibleState();

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // If interrupted, the views jump straight to the final visible state.
                        applyVisibleState();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

    }

    public void animateOut(boolean destroyActivity) {

        // Snapping to the visible state first makes the exit always start from the same values,
        // even if animateIn was cut short.
        applyVisibleState();
        //We need to animate out silmutaneously. First we are going to finish the grid with text animation
        //We scale the y axis of the grid down to 0.2 and move it back by the offset it was displaced. We also fade out the text (opacity)
        bubbleLayout.animate()
                .scaleY((float) 0.2)
                .translationYBy(bubbleOffsetY)
                .setDuration(300);
        // The end of this text fade drives the second exit phase. Its cancel branch finishes the
        // activity as well, so a cancelled fade does not leave the activity open.
        this.messageView.animate()
                .alpha(0)
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //We animate out the rest of the tooltip.
                        //We animate the grid (This is the white round shape) by decreasing it's x axis (and opacity as well) and by animating the x translation
                        bubbleLayout.animate()
                                .scaleX((float) 0.1)
                                .alpha(0)
                                .translationX(bubbleShiftX)
                                .setDuration(300);
                        //We fade out the background to 0 aswell.
                        overlayLayout.animate()
                                .alpha(0)
                                .setDuration(300);
                        //We also animate the opacity of the arrow to 0
                        arrowView.animate()
                                .alpha(0)
                                .setDuration(300)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // The activity finishes only after the last fade, on
                                        // either end or cancel, so it never stays open with an
                                        // invisible tooltip.
                                        if (destroyActivity) {
                                            finishActivity();
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        if (destroyActivity) {
                                            finishActivity();
                                        }
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // On cancel the views are reset to the hidden state before the optional
                        // finish.
                        resetAnimationState();
                        if (destroyActivity) {
                            finishActivity();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    /**
     * Bubble that sizes itself from the screen width and places itself vertically beside the chat
     * head anchor, keeping a margin from the bottom edge.
     */
    private class BubbleLayout extends LinearLayout {
        /**
         * Flag that is set once a layout pass happened without changes; until then drawing requests another layout.
         */
        private boolean layoutPending;

        public BubbleLayout(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            //Until the bubble has been positioned we request another layout pass instead of drawing.
            if (!layoutPending) {
                // Drawing is held back while onLayout is still changing the bubble margin. That
                // avoids a frame at the old position.
                this.requestLayout();
            } else {
                super.onDraw(canvas);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            //Our tooltip max width is 400. If the screen doesn't fit it's content we set the container to fill the screen.
            //The screen doesn't fit it's content when it's width is less than that.
            int maxWidth = displayUtils.dpToPx(400f);
            // Example at density 2 on a 1080 px screen: 1080 - 182 = 898, capped at 800 (400 dp).
            // The 91 dp reserved covers the 11 dp arrow and the 60 dp logo in the same row.
            int containerWidth = screenInfo.getScreenSizePx().width() - displayUtils.dpToPx(91f);
            if (containerWidth > maxWidth) {
                containerWidth = maxWidth;
            }
            // EXACTLY overrides the WRAP_CONTENT width from the layout params.
            int newWidthSpec = MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY);
            // we also tell the tooltip animation how much it should shift out in the x axis
            bubbleShiftX = ((containerWidth * 45) / 100);
            super.onMeasure(newWidthSpec, heightMeasureSpec);
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {

            //If the layout changed (x or y axis position) we have to check the tooltip layout is still going to be inside the clipping area.
            if (changed) {
                layoutPending = false;
                //Start by getting the height of the status bar and the height available for content.
                int statusBarHeight = screenInfo.getStatusBarHeight();
                int availableScreenHeight = screenInfo.getScreenSizePx().height() - statusBarHeight;
                //Now get the middle of the logo relative to the content area: the anchor minus the status bar, plus half of the logo size
                int tooltipTop = getAnchorY() - statusBarHeight + displayUtils.dpToPx(60f) / 2;

                //Now we get the total height of the tooltip
                int tooltipHeight = this.getHeight();

                // check if bottom of tooltip will exceed device screen.
                int exceedPixels = tooltipTop + tooltipHeight / 2 - availableScreenHeight;

                // we add 15 so the tooltip keeps a distance to the bottom border
                exceedPixels = exceedPixels + displayUtils.dpToPx(15f);

                int displacement;
                if (exceedPixels > 0) {
                    // we need to displace the tooltip so it doesnt touches the bottom border and doesnt overflow
                    displacement = -exceedPixels;
                } else {
                    // tooltip fits in screen
                    displacement = 0;
                }
                // Holds 0 when the bubble fits, otherwise the positive number of pixels it was
                // lifted. animateOut uses it to move the bubble back down.
                bubbleOffsetY = -displacement;

                // the displacement depends on if it falls outside of clipping area or not

                int top = tooltipTop - (tooltipHeight / 2);
                top += displacement;

                //Now that we have calculated how much the top has to be we create the correct layout params and set it on the view.
                LinearLayout.LayoutParams bubbleLayoutlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                bubbleLayoutlp.gravity = Gravity.TOP;
                bubbleLayoutlp.setMargins(0, top, 0, 0);
                // Replacing the params requests another layout. A later pass with changed == false
                // sets layoutPending and lets onDraw draw.
                bubbleLayout.setLayoutParams(bubbleLayoutlp);
            } else {
                layoutPending = true;
            }
            // The new margin takes effect on the following layout pass, not this one.
            super.onLayout(changed, l, t, r, b);

        }
    }

}
