package com.zalviria.sdk.facetime;

import android.app.Activity;
import android.graphics.SurfaceTexture;

/**
 * Owns the one SurfaceTexture the camera previews into, kept across activities and windows, and
 * lends it to the face camera window that shows it.
 */
public class FaceTimeHostView {
    private final SurfaceTexture surfaceTexture;
    private FaceTimeView boundView;

    public FaceTimeHostView(Activity activity) {
        surfaceTexture = new SurfaceTexture(false);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void bindTexture(FaceTimeView view) {
        boundView = view;
        if (view != null) {
            view.setTextureView(surfaceTexture);
        }
    }

    public void removeTextureView() {
        if (boundView != null) {
            boundView.setTextureView(null);
            boundView = null;
        }
    }
}
