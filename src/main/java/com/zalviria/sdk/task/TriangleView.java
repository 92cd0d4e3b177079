/*
 * Draws one filled, anti-aliased triangle inside the view's padded bounds, pointing the way the
 * direction code says; setDirection stores the code and schedules a redraw.
 */
package com.zalviria.sdk.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.zalviria.sdk.utils.DimensionConverter;

/**
 * A filled triangle, the tooltip's arrow. Direction: 0 up, 1 down, 2 right, 3 left.
 */
public class TriangleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Direction code: 0 is up, 1 is down, 3 is left, and any other value, 2 included, points
     * right. It starts at 0.
     */
    private int direction;

    public TriangleView(Context context, DimensionConverter dimensions, int color) {
        super(context);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are shrunk by the padding, so padding insets the triangle without changing
        // the size of the view.
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float midX = (left + right) / 2;
        float midY = (top + bottom) / 2;
        // The path is a field reused on every draw, so it is cleared first; otherwise the earlier
        // triangles would accumulate.
        path.reset();
        switch (direction) {
            // Example for a 20 by 10 view with no padding and direction 0: the base corners are
            // (0,10) and (20,10), and the apex is (10,0).
            case 0:
                path.moveTo(left, bottom);
                path.lineTo(midX, top);
                path.lineTo(right, bottom);
                break;
            case 1:
                path.moveTo(left, top);
                path.lineTo(midX, bottom);
                path.lineTo(right, top);
                break;
            case 3:
                path.moveTo(right, top);
                path.lineTo(left, midY);
                path.lineTo(right, bottom);
                break;
            default:
                path.moveTo(left, top);
                path.lineTo(right, midY);
                path.lineTo(left, bottom);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
