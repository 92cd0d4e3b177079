/*
 * Callback contract for recording: receives preview size, volume and recording state, and supplies
 * the preview texture and a time adjustment.
 */
package com.zalviria.sdk.facetime;

import android.graphics.Point;
import android.graphics.SurfaceTexture;

public interface FacetimeListener
{
    public void onPreviewSize(Point size);

    public void onProgress(Double volume);

    public void onRecordingChanged(boolean recording);

    public SurfaceTexture getPreviewTexture();

    public long adjustTime(long time);
}
