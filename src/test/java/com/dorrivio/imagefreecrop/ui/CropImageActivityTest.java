/*
 * Runs the crop screen on the 300 x 100 test picture with the alpha controls off, presses Save and
 * checks what it returns. The saved temp file must be exactly the green centred square.
 */
package com.dorrivio.imagefreecrop.ui;

import static com.dorrivio.imagefreecrop.TestSteps.idle;
import static com.dorrivio.imagefreecrop.TestSteps.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.dorrivio.imagefreecrop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {
    @Test
    public void withoutAlphaControlsItCropsTheCentredSquareAndReturnsNoAlpha() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra(EditorActivity.EXTRA_IMAGE_PATH, picture(RuntimeEnvironment.getApplication().getCacheDir()).getPath())
                .putExtra(CropImageActivity.EXTRA_SHOW_ALPHA, false);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        assertEquals(View.GONE, crop.findViewById(R.id.alphaSettings).getVisibility());
        assertNotNull(((ImageView) crop.findViewById(R.id.cropImageView)).getDrawable());

        crop.findViewById(R.id.btnSave).performClick();
        // Save hides itself during the click, before the looper runs the rest of the save.
        assertEquals(View.GONE, crop.findViewById(R.id.btnSave).getVisibility());
        // Runs the queued work so that the result is set and the screen finishes.
        idle();
        Intent result = shadowOf(crop).getResultIntent();
        assertTrue(crop.isFinishing());
        // With the alpha bar hidden, the caller gets no alpha extra at all rather than a default.
        assertFalse(result.hasExtra(EditorActivity.EXTRA_ALPHA));
        String path = result.getStringExtra(EditorActivity.EXTRA_IMAGE_PATH);
        assertTrue(path.endsWith(".temp/temp.png"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
        // Green at both opposite corners means the square's edges were cut at x 100 and 200, with
        // no red taken in.
        assertEquals(Color.GREEN, saved.getPixel(0, 0));
        assertEquals(Color.GREEN, saved.getPixel(99, 99));
    }
}
