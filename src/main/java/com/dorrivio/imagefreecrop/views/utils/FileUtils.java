/*
 * Saves a bitmap as a PNG to a fresh file from Utils.getSaveFilePath; the path is returned even
 * when the write fails, so the file may be missing or partial.
 */
package com.dorrivio.imagefreecrop.views.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorrivio.imagefreecrop.etc.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes the bitmap as a PNG to a new file under the app's Pictures folder and returns its
     * absolute path. A failed write is only printed.
     */
    public static String saveBitmapToLocal(Bitmap bitmap, Context context) {
        File file = Utils.getSaveFilePath(context);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
