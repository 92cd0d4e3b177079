/*
 * Converts density-independent pixels to physical pixels using the display's dpi relative to the
 * 160 dpi baseline, rounding to the nearest pixel.
 */
package com.zalviria.sdk.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Dimension converter class to manage different densities.
 */
public class DimensionConverter {

  Context context;
  private Resources resources;

  public DimensionConverter(Context context) {
    this.context = context;
    this.resources = this.context.getResources();
  }

  /**
   * At 480 dpi the factor is 3, so 16 dp becomes 48 px.
   */
  public int dpToPx(float dp) {
    return Math.round(dp * (this.resources.getDisplayMetrics().densityDpi / 160f));
  }
}
