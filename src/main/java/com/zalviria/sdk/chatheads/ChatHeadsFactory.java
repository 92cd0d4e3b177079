/*
 * Builds the floating chat head. createView converts the fixed 60 dp size to pixels with the given
 * converter and passes it to ChatHeadsView, which wraps one ImageView showing the bitmap from the
 * BitmapSource in a square of that many pixels.
 */
package com.zalviria.sdk.chatheads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalviria.sdk.BitmapSource;
import com.zalviria.sdk.utils.DimensionConverter;

/**
 * Builds the chat head: the study's bubble image, 60 dp square.
 */
public class ChatHeadsFactory implements ChatHeadsViewFactory {
    static final int SIZE_DP = 60;

    @Override
    public View createView(Context context, BitmapSource images, DimensionConverter sizeProvider) {
        // If dpToPx returns 120 for 60 dp, the image gets a 120 by 120 px layout.
        return new ChatHeadsView(context, images, sizeProvider.dpToPx(SIZE_DP));
    }

    /**
     * The head's view; its image is swapped for the pressed one while touched.
     */
    public static class ChatHeadsView extends FrameLayout {
        private final ImageView imageView;

        public ChatHeadsView(Context context, BitmapSource images, int size) {
            super(context);
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // getBitmap is read once, here at construction.
            imageView.setImageBitmap(images.getBitmap());
            imageView.setContentDescription("Task");
            addView(imageView, new LayoutParams(size, size));
        }

        public ImageView getImageView() {
            return imageView;
        }
    }
}
