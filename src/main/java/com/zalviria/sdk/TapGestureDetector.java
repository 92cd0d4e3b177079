package com.zalviria.sdk;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class TapGestureDetector extends GestureDetector {

  public TapGestureDetector(Context context, OnTapListener listener) {
    super(context, createListener(listener));
  }

  private static GestureDetector.SimpleOnGestureListener createListener(final OnTapListener listener) {

    // onSingleTapConfirmed fires only once the double-tap timeout passes without a second tap. A
    // double tap therefore reports onDoubleTap and never onSingleTap.
    return new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap(e.getX(), e.getY());
        // The superclass result is passed through unchanged.
        return super.onDoubleTap(e);
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        listener.onSingleTap(e.getX(), e.getY());
        return super.onSingleTapConfirmed(e);
      }
    };
  }

  public static interface OnTapListener {

    /**
     * Called when a single tap is detected.
     *
     * @param x screen coordinate x
     * @param y screen coordinate y
     */
    void onSingleTap(float x, float y);

    /**
     * Called when a double tap is detected.
     *
     * @param x screen coordinate x
     * @param y screen coordinate y
     */
    void onDoubleTap(float x, float y);
  }
}
