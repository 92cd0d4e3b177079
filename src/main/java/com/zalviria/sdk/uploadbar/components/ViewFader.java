/*
 * Records the wanted visibility through show and hide, and changes the view's alpha only when
 * applyVisibility is called. Several toggles between two applyVisibility calls therefore collapse
 * into one fade to the last requested state. With animation on, the view's property animator fades
 * alpha over 300 ms; otherwise alpha is set at once.
 */
package com.zalviria.sdk.uploadbar.components;

import android.animation.Animator;
import android.view.View;

/**
 * Allows delaying the actual animation of fading in and out of a {@link View},
 * for cases when you turn it on and off as soon as it is displayed.
 */
public class ViewFader {

  private final View view;
  private final boolean animated;

  /**
   * Fade length in milliseconds; nothing in this class changes it after construction.
   */
  private int duration = 300;
  /**
   * Starts false, so calling applyVisibility before any show fades the view out.
   */
  private boolean visible;

  public ViewFader(View view, boolean animate) {
    this.view = view;
    this.animated = animate;
  }

  private void fadeIn() {
    if (this.animated) {
      this.view.animate().setDuration(this.duration).alpha(1).setListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
          // Alpha is pinned to 1 on both end and cancel, so the view is left fully opaque rather
          // than at an intermediate value.
          ViewFader.this.view.setAlpha(1.0f);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
          ViewFader.this.view.setAlpha(1.0f);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
      });
    } else {
      this.view.setAlpha(1.0f);
    }
  }

  private void fadeOut() {
    if (this.animated) {
      this.view.animate().setDuration(this.duration).alpha(0).setListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
          // Alpha is pinned to 0 on both end and cancel, so an interrupted fade still leaves the
          // view fully transparent.
          ViewFader.this.view.setAlpha(0f);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
          ViewFader.this.view.setAlpha(0f);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
      });
    } else {
      this.view.setAlpha(0.0f);
    }
  }

  public void show() {
    this.visible = true;
  }

  public void hide() {
    this.visible = false;
  }

  /**
   * This is the only method that touches the view; show and hide only flip the flag.
   */
  public void applyVisibility() {
    if (this.visible) {
      this.fadeIn();
    } else {
      this.fadeOut();
    }
  }
}
