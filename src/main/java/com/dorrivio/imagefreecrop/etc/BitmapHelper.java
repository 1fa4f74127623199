/*
 * Wraps two Android bitmap calls: decoding an image file from a path, and scaling a bitmap to a
 * fixed size with filtering turned on.
 */
package com.dorrivio.imagefreecrop.etc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapHelper {
  /**
   * Decodes the file at path; null when it is not a picture.
   */
  public static Bitmap asBitmap(String path) {
    return BitmapFactory.decodeFile(path);
  }

  /**
   * Scales to exactly width x height, whatever the aspect ratio.
   */
  public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
    return Bitmap.createScaledBitmap(bitmap, width, height, true);
  }
}
