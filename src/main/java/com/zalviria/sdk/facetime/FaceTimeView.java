package com.zalviria.sdk.facetime;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalviria.sdk.SessionReplayCapture;
import com.zalviria.sdk.checklist.media.CheckMediaAudioViewCircle;

/**
 * The face camera's small floating window over the host's screen: the front camera's preview
 * when video is recorded, a level circle when audio is. It adds itself to the activity's content,
 * starts hidden, and is left out of the screen replay's frames.
 */
public abstract class FaceTimeView extends FrameLayout {
    private final TextureView textureView;
    private final CheckMediaAudioViewCircle audioBar;
    private final int width;
    private final boolean video;

    protected FaceTimeView(Activity activity, boolean video, boolean audio, int widthDp, int gravity) {
        super(activity);
        this.video = video;
        float density = activity.getResources().getDisplayMetrics().density;
        this.width = Math.round(widthDp * density);
        setTag(SessionReplayCapture.viewTagKey);
        setBackgroundColor(Color.DKGRAY);
        textureView = new TextureView(activity);
        textureView.setVisibility(video ? VISIBLE : GONE);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        audioBar = new CheckMediaAudioViewCircle(activity);
        audioBar.setColor(Color.GREEN);
        audioBar.setThickness(3 * density);
        audioBar.setVisibility(audio ? VISIBLE : GONE);
        addView(audioBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(INVISIBLE);
        setAlpha(0f);
        int margin = Math.round(12 * density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width * 4 / 3, gravity);
        params.setMargins(margin, margin, margin, margin);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(this, params);
        }
    }

    /**
     * Shows the camera preview drawn into the texture; null hides the preview.
     */
    public void setTextureView(SurfaceTexture texture) {
        if (texture == null) {
            textureView.setVisibility(GONE);
            return;
        }
        if (textureView.getSurfaceTexture() != texture) {
            textureView.setSurfaceTexture(texture);
        }
        textureView.setVisibility(video ? VISIBLE : GONE);
    }

    /**
     * Gives the window the preview's proportions, keeping its width.
     */
    public void applyAspectScale(int previewWidth, int previewHeight) {
        if (previewWidth <= 0 || previewHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = width * previewHeight / previewWidth;
            setLayoutParams(params);
        }
    }

    /** Level from 0 to 1. */
    public void setAnimateAudioBarValue(Double value) {
        double level = value == null ? 0 : Math.max(0, Math.min(1, value));
        audioBar.setScale((float) (0.2 + 0.8 * level));
    }

    public void removeFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
