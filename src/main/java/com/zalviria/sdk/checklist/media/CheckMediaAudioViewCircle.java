/*
 * Draws one anti-aliased circle outline centred in the view. The radius is half the shorter side,
 * minus the stroke thickness, times a scale factor. Each setter stores its value, rebuilds the
 * Paint and requests a redraw.
 */
package com.zalviria.sdk.checklist.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class CheckMediaAudioViewCircle extends View {

    private Paint paint;

    private int color = Color.RED;
    private float thickness = 1f;
    /**
     * Multiplies the radius; at 1 the circle nearly fills the shorter side.
     */
    private float scale = 1f;

    public CheckMediaAudioViewCircle(Context context) {
        super(context);
        updatePaint();
        invalidate();
    }

    /**
     * Builds a new Paint on every call, so color and thickness changes take effect at the next
     * draw.
     */
    private void updatePaint() {

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(thickness);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        final int shortestSize = Math.min(viewWidth, viewHeight);

        // The halving is integer division before the float math. Example: a 200×100 view with
        // thickness 4 and scale 0.5 gives (50 − 4) × 0.5 = 23.
        final float radius = ((shortestSize / 2) - thickness) * scale;
        final float cx = viewWidth / 2;
        final float cy = viewHeight / 2;

        canvas.drawCircle(cx, cy, radius, paint);

    }

    public void setColor(int color) {
        this.color = color;
        updatePaint();
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        updatePaint();
        invalidate();
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
        updatePaint();
        invalidate();
    }
}
