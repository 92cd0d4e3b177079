/*
 * Builds the chat-head view; ChatHeadsManager calls it with its context, head images and size
 * converter.
 */
package com.zalviria.sdk.chatheads;

import android.content.Context;
import android.view.View;

import com.zalviria.sdk.BitmapSource;
import com.zalviria.sdk.utils.DimensionConverter;

public interface ChatHeadsViewFactory {
    View createView(Context context, BitmapSource images, DimensionConverter sizeProvider);
}
