/*
 * Builds a DrawView in a bare activity on a 320 dp wide hdpi screen, which is 480 px. It checks
 * where the bitmap is opaque, erases with one touch, then swaps in a new bitmap and draws it.
 */
package com.dorrivio.imagefreecrop.ui;

import static android.view.MotionEvent.ACTION_DOWN;
import static com.dorrivio.imagefreecrop.TestSteps.touch;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-hdpi")
public class DrawViewTest {
    @Test
    public void erasesWhereTouchedAndTakesANewPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrawView view = new DrawView(activity);
        // 480 px less 8 dp (12 px at 240 dpi); ic_wall, taller than wide, is fitted at the top centre.
        assertEquals(468, view.bitmap.getWidth());
        assertEquals(468, view.bitmap.getHeight());
        // (10, 10) lies left of the fitted picture and stays transparent; (234, 100) is on its
        // centre line and is opaque.
        assertEquals(0, Color.alpha(view.bitmap.getPixel(10, 10)));
        assertEquals(255, Color.alpha(view.bitmap.getPixel(234, 100)));

        touch(view, ACTION_DOWN, 234, 100);
        assertEquals(0, Color.alpha(view.bitmap.getPixel(234, 100)));
        // A point 40 px to the right is still opaque, so the erase stays close to the touch.
        assertEquals(255, Color.alpha(view.bitmap.getPixel(274, 100)));

        Bitmap blue = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // setBitmap replaces the bitmap that the test reads through view.bitmap.
        view.setBitmap(blue);
        // Drawing with no finger down erases nothing, neither at the last touch nor at 0,0.
        view.draw(new Canvas(Bitmap.createBitmap(468, 468, Bitmap.Config.ARGB_8888)));
        assertEquals(Color.BLUE, view.bitmap.getPixel(0, 0));
        assertEquals(Color.BLUE, view.bitmap.getPixel(10, 10));
        assertEquals(Color.BLUE, view.bitmap.getPixel(234, 100));
    }
}
