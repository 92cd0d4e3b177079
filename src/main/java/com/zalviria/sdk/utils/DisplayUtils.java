/*
 * Answers screen and window questions: display rotation in degrees, screen size in pixels or in
 * dp, tablet detection, status bar height and colour, and whether an activity matches SDK class
 * names. Instance methods read the context field, which comes from the constructor or from
 * DisplayUtilsMembersInjector. An instance built with the no-argument constructor has a null
 * context until it is injected. getRotationDegrees is static and needs only the activity.
 */
package com.zalviria.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

public class DisplayUtils {
  Context context;

  public DisplayUtils() {

  }

  public DisplayUtils(Context context) {
    this.context = context;
  }

  /**
   * Swaps the sides so the shorter one is always the width, giving the same rectangle in either
   * orientation. For example, 1920 by 1080 px at density 3 becomes 360 by 640 dp.
   */
  private Rect toDpRect(int width, int height) {
    float density = this.context.getResources().getDisplayMetrics().density;
    if (width > height) {
      int temp = width;
      width = height;
      height = temp;
    }
    return new Rect(0, 0,
        Math.round(width / density),
        Math.round(height / density));
  }

  public static int getRotationDegrees(Activity activity) {
    int step;

    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int width = displayMetrics.widthPixels;
    int height = displayMetrics.heightPixels;
    // This is true when the device's natural orientation is portrait: height exceeds width at
    // rotation 0 or 180, or width exceeds height at rotation 90 or 270.
    boolean isPortrait = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width ||
        (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height;

    // On a naturally portrait device the result is 90 degrees off the rotation. ROTATION_0 gives
    // 90, ROTATION_90 gives 0, ROTATION_180 gives 270 and ROTATION_270 gives 180.
    if (isPortrait) {
      switch(rotation) {
        case Surface.ROTATION_0:
          step = 1;
          break;
        case Surface.ROTATION_90:
          step = 0;
          break;
        case Surface.ROTATION_180:
          step = 9;
          break;
        case Surface.ROTATION_270:
          step = 8;
          break;
        default:
          step = 1;
          break;
      }
    } else {
      // On a naturally landscape device the degrees follow the rotation directly: 0, 90, 180 and
      // 270.
      switch(rotation) {
        case Surface.ROTATION_0:
          step = 0;
          break;
        case Surface.ROTATION_90:
          step = 1;
          break;
        case Surface.ROTATION_180:
          step = 8;
          break;
        case Surface.ROTATION_270:
          step = 9;
          break;
        default:
          step = 0;
          break;
      }
    }

    // Step codes 0, 1, 8 and 9 map to 0, 90, 180 and 270 degrees. Both switches above produce only
    // these four codes, so the default branch is not reached.
    switch(step) {
      case 0:
        return 0;
      case 8:
        return 180;
      case 1:
        return 90;
      case 9:
        return 270;
      default:
        return step;
    }
  }

  public void setStatusBarColor(Activity activity, int color) {
    // Before API 21 nothing happens. Otherwise translucent status is cleared and system bar
    // backgrounds are enabled, which setStatusBarColor needs before the colour shows.
    if (Build.VERSION.SDK_INT >= 21) {
      Window window = activity.getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(color);
    }
  }

  public boolean isTablet() {
    // A smallest width of 600 dp or more counts as a tablet; that width does not change with
    // orientation.
    return this.context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
  }

  public Rect getScreenSizeDp() {
    Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    Point windowSize = new Point();
    display.getSize(windowSize);
    return toDpRect(windowSize.x, windowSize.y);
  }

  /**
   * Matches when the local class name contains "com.zalviria." or the class string contains the
   * videoquestion package.
   */
  public boolean isZalviriaActivity(Activity activity) {
    boolean isZalviriaActivity =
        activity.getLocalClassName().contains("com.zalviria.");
    boolean isUZTaskActivity =
        activity.getClass().toString().contains("com.zalviria.uzapp.videoquestion");
    boolean isWhiteListedActivity = isZalviriaActivity || isUZTaskActivity;

    return isWhiteListedActivity;
  }

  public Rect getScreenSizePx() {
    Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    Point windowSize = new Point();
    display.getSize(windowSize);
    return new Rect(0, 0, windowSize.x, windowSize.y);
  }

  public void clearTranslucentStatusBar(Activity activity) {
    if (Build.VERSION.SDK_INT >= 21) {
      Window window = activity.getWindow();
      // Clears only the bar-background flag that setStatusBarColor adds; it does not bring back
      // translucent status or the previous colour.
      window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
  }

  public int getStatusBarHeight() {
    int result = 0;
    // Looks up the platform's status_bar_height dimension by name; a failed lookup gives
    // identifier 0 and the method returns 0.
    int resourceId = this.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = this.context.getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }

  public String getPackageName() {
    return this.context.getPackageName();
  }

  public long now() {
    return System.currentTimeMillis();
  }
}
