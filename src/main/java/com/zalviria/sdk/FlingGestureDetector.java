package com.zalviria.sdk;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingGestureDetector extends GestureDetector {

  public FlingGestureDetector(Context context, OnFlingListener listener) {
    super(context, createListener(listener));
  }

  private static GestureDetector.SimpleOnGestureListener createListener(OnFlingListener listener) {
    return new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
          // A fling is ignored when its vertical travel exceeds 250 pixels.
          if (Math.abs(e1.getY() - e2.getY()) > 250)
            return false;

          // right to left swipe
          if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
            listener.onFling("LEFT", e1.getX(), e1.getY());
          }
          // left to right swipe
          else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
            listener.onFling("RIGHT", e1.getX(), e1.getY());
          } else {
            return false;
          }

        } catch (Exception e) {
        }
        // Every path returns false, so the fling is never marked consumed. Any exception is
        // swallowed.
        return false;
      }
    };
  }

  public static interface OnFlingListener {

    /**
     * Called when fling motion is detected.
     *
     * @param direction direction of the fling action, "LEFT" or "RIGHT"
     * @param x      screen coordinate x
     * @param y      screen coordinate y
     */
    void onFling(String direction, float x, float y);
  }
}
