/*
 * Checks Utils under Robolectric: dp conversion, file copying, where pictures are saved, and how
 * resource arrays become drawable ids.
 */
package com.dorrivio.imagefreecrop.etc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorrivio.imagefreecrop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPixelAt240Dpi() {
        // hdpi is 240 dpi, a density of 1.5, so 8 dp is 12 px.
        assertEquals(12, Utils.convertDpToPixel(8, context));
    }

    @Test
    public void copiesEveryByte() throws Exception {
        byte[] data = new byte[2500];
        // The cast makes the bytes cycle through all 256 values, so a lost or altered byte shows.
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        File src = new File(context.getCacheDir(), "src");
        File dst = new File(context.getCacheDir(), "dst");
        Files.write(src.toPath(), data);
        Utils.copy(src, dst);
        assertArrayEquals(data, Files.readAllBytes(dst.toPath()));
        // Copying an empty stream over the existing 2500-byte dst leaves it empty, so the copy
        // replaces the file rather than appending to it.
        Utils.copy(new ByteArrayInputStream(new byte[0]), dst);
        assertEquals(0, dst.length());
    }

    @Test
    public void savesUnderThePicturesFolder() {
        File save = Utils.getSaveFilePath(context);
        // The folder exists once the path is returned, and the file name is digits followed by
        // .png.
        assertTrue(save.getParentFile().isDirectory());
        assertTrue(save.getPath().matches(".*/Pictures/Image Free Crop/\\d+\\.png"));
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        // Any name but temp.png goes to the temp file; a temp.png path is used as given.
        String temp = Utils.saveBitmap(context, bitmap, "/elsewhere/picture.jpg");
        assertEquals(Utils.getTempFilePath(context).getPath(), temp);
        assertTrue(temp.endsWith("Image Free Crop/.temp/temp.png"));
        // Decoding proves that a real PNG of the given bitmap was written.
        assertEquals(3, BitmapFactory.decodeFile(temp).getWidth());
        String own = new File(context.getCacheDir(), "temp.png").getPath();
        assertEquals(own, Utils.saveBitmap(context, bitmap, own));
        assertTrue(new File(own).exists());
    }

    @Test
    public void readsTheIconsAsResourceIds() {
        int[] icons = Utils.getImagesArray(context, R.array.icons);
        assertArrayEquals(new int[] {R.drawable.ic_background, R.drawable.ic_image, R.drawable.ic_save}, icons);
        // An array of strings yields one 0 per entry, so the length is kept and non-drawable
        // entries read as 0.
        assertArrayEquals(new int[] {0, 0, 0}, Utils.getImagesArray(context, R.array.titles));
    }
}
