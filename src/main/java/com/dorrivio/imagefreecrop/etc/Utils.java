/*
 * Static helpers for the app: resource arrays turned into ids, screen and view sizes, setting the
 * wallpaper from an image file, and files under the app's external pictures folder.
 * getSaveFilePath and getTempFilePath both place files in a folder named after app_name, creating
 * it on demand. The temp file has one fixed name in a hidden .temp subfolder, so each saveBitmap
 * through it replaces the last image written there. The two copy methods move raw bytes from a
 * file or a stream into a file.
 */
package com.dorrivio.imagefreecrop.etc;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.dorrivio.imagefreecrop.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
  private static final String TAG = "Utils";
  public static final String TEMP_IMAGE_NAME = "temp.png";

  /**
   * Reads each entry of the typed array resource as a resource id, with 0 for an entry that has
   * none; recycle has to come after the last read.
   */
  public static int[] getImagesArray(Context context, int array) {
    TypedArray images = context.getResources().obtainTypedArray(array);
    int[] imagesId = new int[images.length()];
    for (int i = 0; i < imagesId.length; i++) {
      imagesId[i] = images.getResourceId(i, 0);
    }
    images.recycle();
    return imagesId;
  }

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getHeightOfView(Context context, View view) {
    // Returns the height in dp rather than pixels, truncated: 300 px at density 2.0 gives 150.
    return (int) (view.getHeight() / context.getResources().getDisplayMetrics().density);
  }

  /**
   * Any failure, an IOException from setBitmap included, shows the error toast.
   */
  public static void setWallpaper(Context context, String path) {
    try {
      Bitmap bitmap = BitmapHelper.asBitmap(path);
      WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
      // The inner catch covers only the wallpaper write; failures while decoding the file or
      // getting the manager fall to the outer catch.
      try {
        wallpaperManager.setBitmap(bitmap);
        Toast.makeText(context, "Wallpaper Successfully Changed", Toast.LENGTH_SHORT).show();
      } catch (IOException e) {
        e.printStackTrace();
        Toast.makeText(context, "Unable to set Wallpaper", Toast.LENGTH_SHORT).show();
      }
    } catch (Exception ex) {
      Toast.makeText(context, "Unable to set Wallpaper", Toast.LENGTH_SHORT).show();
    }
  }

  public static int convertDpToPixel(int dp, Context context) {
    // Multiplies before dividing, so 8 dp is 12 px at 240 dpi and 24 px at 480 dpi.
    return dp * context.getResources().getDisplayMetrics().densityDpi / 160;
  }

  public static File getSaveFilePath(Context context) {
    File directory = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), context.getResources().getString(R.string.app_name));
    if (!directory.exists()) {
      directory.mkdirs();
    }
    // Named by the current time in milliseconds, so a time of 1234 ms gives 1234.png, and two
    // calls within one millisecond get the same file.
    String fileName = Long.toString(System.currentTimeMillis()) + ".png";
    return new File(directory, fileName);
  }

  public static File getTempFilePath(Context context) {
    File directory = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), context.getResources().getString(R.string.app_name) + "/.temp");
    if (!directory.exists()) {
      directory.mkdirs();
    }
    return new File(directory, TEMP_IMAGE_NAME);
  }

  /**
   * A fileName ending in temp.png is written as given; any other name is ignored and the shared
   * temp file is used instead. The path is returned even when writing failed, since errors are
   * only printed.
   */
  public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
    String filePath;
    if (fileName.endsWith(TEMP_IMAGE_NAME)) {
      filePath = fileName;
    } else {
      filePath = getTempFilePath(context).getAbsolutePath();
    }
    FileOutputStream out = null;
    try {
      try {
        out = new FileOutputStream(filePath);
        // PNG is lossless, so Android ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        try {
          out.close();
        } catch (IOException closeError) {
          closeError.printStackTrace();
        }
      } catch (Exception e) {
        e.printStackTrace();
        if (out != null) {
          try {
            out.close();
          } catch (IOException closeError) {
            closeError.printStackTrace();
          }
        }
      }
      return filePath;
    } catch (Throwable t) {
      if (out != null) {
        try {
          out.close();
        } catch (IOException closeError) {
          closeError.printStackTrace();
        }
      }
      throw t;
    }
  }

  /**
   * Copies in 1 KB chunks until read returns no more bytes; both files are closed, also when a
   * read or write fails.
   */
  public static void copy(File src, File dst) throws IOException {
    try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
      byte[] buf = new byte[1024];
      while (true) {
        // read returns -1 at end of stream, which ends the copy; a return of 0 would end it too.
        int len = in.read(buf);
        if (len > 0) {
          out.write(buf, 0, len);
        } else {
          return;
        }
      }
    }
  }

  /**
   * Closes the caller's input stream as well as the output file, also when a read or write fails.
   */
  public static void copy(InputStream in, File dst) throws IOException {
    // Naming the existing variable in as a resource needs Java 9 or later.
    try (in; OutputStream out = new FileOutputStream(dst)) {
      byte[] buf = new byte[1024];
      while (true) {
        int len = in.read(buf);
        if (len > 0) {
          out.write(buf, 0, len);
        } else {
          return;
        }
      }
    }
  }
}
