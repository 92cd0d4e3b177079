package com.zalviria.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Base64;

public class BitmapUtils {

  /**
   * Overlays top over bottom bitmap, and returns the result.
   * The result takes the larger width and height of the two; both bitmaps are scaled to it.
   */
  public static Bitmap overlay(Bitmap bottom, Bitmap top) {
    // Width and height are scaled separately, so aspect ratio is not kept. For example, a 100x200
    // bottom and a 200x100 top give 200x200: the bottom is stretched 2x horizontally, the top 2x
    // vertically. On any failure the bottom bitmap is returned unchanged.
    Bitmap result = null;
    int desiredWidth;
    int desiredHeight;
    if (bottom.getWidth() < top.getWidth()) {
      desiredWidth = top.getWidth();
    } else {
      desiredWidth = bottom.getWidth();
    }
    if (bottom.getHeight() < top.getHeight()) {
      desiredHeight = top.getHeight();
    } else {
      desiredHeight = bottom.getHeight();
    }

    try {
      result = Bitmap.createBitmap(desiredWidth, desiredHeight, bottom.getConfig());
      Canvas canvas = new Canvas(result);
      // Canvas doesn't scale to desired bitmap sizes, so we do it with transforms.
      Matrix bottomTransformations = new Matrix();
      bottomTransformations.preScale(
          ((float) desiredWidth) / ((float) bottom.getWidth()),
          ((float) desiredHeight) / ((float) bottom.getHeight()));
      canvas.drawBitmap(bottom, bottomTransformations, null);

      Matrix topTransformations = new Matrix();
      topTransformations.preScale(
          ((float) desiredWidth) / ((float) top.getWidth()),
          ((float) desiredHeight) / ((float) top.getHeight()));
      canvas.drawBitmap(top, topTransformations, null);
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return result != null ? result : bottom;
  }

  /**
   * Decode base64 cropped image.
   */
  public static Bitmap decodeBase64Image(String imageInBase64CropPref, String imageInBase64CropFallback) {
    // The prefix is stripped from both strings before decoding. Any exception in this block
    // switches to the fallback, and an empty or null fallback returns null.
    byte[] decodedString;
    try {
      if (imageInBase64CropPref.startsWith("image/png;base64,")) {
        imageInBase64CropPref = imageInBase64CropPref.substring("image/png;base64," .length());
      }

      if (imageInBase64CropFallback != null && imageInBase64CropFallback.startsWith("image/png;base64,")) {
        imageInBase64CropFallback = imageInBase64CropFallback.substring("image/png;base64," .length());
      }

      // Everything from the first '=' on is dropped and the rest is decoded without padding.
      decodedString = Base64.decode(imageInBase64CropPref.split("=")[0], Base64.NO_PADDING);
    } catch (Exception e) {
      /* Probably bad Base64 */
      if (imageInBase64CropFallback != null && !imageInBase64CropFallback.isEmpty()) {
        // The fallback is decoded with default flags. Invalid input here throws out of this
        // method.
        decodedString = Base64.decode(imageInBase64CropFallback, Base64.DEFAULT);
      } else {
        return null;
      }
    }

    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inJustDecodeBounds = false;
    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, opts);
    // Bytes that do not form an image are retried once from the fallback, if there is one. The
    // result can still be null.
    if (decodedByte == null && imageInBase64CropFallback != null) {
      decodedString = Base64.decode(imageInBase64CropFallback, Base64.DEFAULT);
      decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, opts);
    }

    return decodedByte;
  }
}
