/*
 * Callbacks that GestureTracker delivers to each registered listener: the raw MotionEvent, down
 * and up positions with their action index, and recognised gestures with int coordinates.
 */
package com.zalviria.sdk;

import android.view.MotionEvent;

public interface TouchListener {
    public void onTouchEvent(MotionEvent event);

    public void onTouchDown(int x, int y, int actionIndex);

    public void onTouchUp(int x, int y, int actionIndex);

    public void onDrag(String direction_id, int velocityX, int velocityY);

    public void onDoubleTap(int x, int y);

    public void onTap(int x, int y);

    public void onScrollStart(int x, int y, int actionIndex);

    public void onScrollMove(int x, int y, int actionIndex);
}
