/*
 * Runs linear alpha fades on a view with a view AlphaAnimation; fadeIn goes from 0 to 1 over the
 * 400 ms that fadeAlpha supplies.
 */
package com.zalviria.sdk.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;

public class AlphaAnimations {
  public static void fadeIn(View view) {
    fadeAlpha(view, 0.0f, 1.0f);
  }

  public static void fadeAlpha(View view, float from, float to) {
    animateAlpha(view, from, to, 400);
  }

  public static void animateAlpha(View view, float from, float to, int duration) {
    // A null view returns quietly, so callers need not check it first.
    if (view == null) return;

    LinearInterpolator interpolator = new LinearInterpolator();
    AlphaAnimation animation = new AlphaAnimation(from, to);
    animation.setDuration(duration);
    // Fill-after keeps the final alpha drawn once the animation ends; a view animation does not
    // change the view's own alpha property.
    animation.setFillAfter(true);
    animation.setInterpolator(interpolator);
    view.startAnimation(animation);
  }
}
