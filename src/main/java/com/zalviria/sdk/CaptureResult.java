/*
 * Holds a captured bitmap and its checksum string, set once in the constructor; callers pass a
 * null bitmap or empty checksum when that half is absent.
 */
package com.zalviria.sdk;

import android.graphics.Bitmap;

public class CaptureResult {
    private Bitmap bitmap;
    private String checksum;

    public CaptureResult(Bitmap bmp, String checksum){
        bitmap = bmp;
        this.checksum = checksum;
    }

    public Bitmap getBitmap(){
        return bitmap;
    }

    public String getChecksum(){
        return checksum;
    }
}
