/*
 * Supplies an Android Bitmap to callers on request through a single getter.
 */
package com.zalviria.sdk;

import android.graphics.Bitmap;

public interface BitmapSource {
    public Bitmap getBitmap();
}
