package com.zalviria.sdk;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class LongPressGestureDetector extends GestureDetector {

  public LongPressGestureDetector(Context context, OnLongPressListener listener) {
    super(context, createListener(listener));
  }

  /**
   * Adapts the long-press callback to OnLongPressListener by passing the event's x and y. All
   * other gestures keep SimpleOnGestureListener's defaults.
   */
  private static GestureDetector.SimpleOnGestureListener createListener(OnLongPressListener listener) {
    return new GestureDetector.SimpleOnGestureListener() {
      @Override
      public void onLongPress(MotionEvent e) {
        listener.onLongPress(e.getX(), e.getY());
      }
    };
  }

  public static interface OnLongPressListener {

    /**
     * Called when a long press is detected.
     *
     * @param x screen coordinate x
     * @param y screen coordinate y
     */
    void onLongPress(float x, float y);
  }
}
