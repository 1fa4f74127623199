/*
 * Tests the screen that shows a saved picture. Each test first saves the editor's frame with no
 * stickers, then opens the display screen with the very intent the editor started, so the path
 * extra points to a real file. The tests cover delete, cancel, sharing through the FileProvider,
 * setting the wallpaper, and the case with no path.
 */
package com.dorrivio.imagefreecrop.ui;

import static com.dorrivio.imagefreecrop.TestSteps.answerDialog;
import static com.dorrivio.imagefreecrop.TestSteps.awaitDrawable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivio.imagefreecrop.R;
import com.dorrivio.imagefreecrop.TestSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DisplayActivityTest {
    private File saved;
    private DisplayActivity display;

    @Before
    public void saveInTheEditor() throws Exception {
        // Sharing goes through FileProvider, whose cached roots would otherwise point at an
        // earlier test's folders.
        TestSteps.forgetFileProviderRoots();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        ((RecyclerView) editor.findViewById(R.id.recyclerView)).getChildAt(2).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        saved = new File(intent.getStringExtra(EditorActivity.EXTRA_IMAGE_PATH));
        // Built from the editor's intent, so it carries the saved path.
        display = Robolectric.buildActivity(DisplayActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheSavedPictureAndDeletesItOnYes() throws Exception {
        ImageView image = display.findViewById(R.id.ivImage);
        // The picture is loaded off the main thread, so the test waits before checking it.
        awaitDrawable(image);
        assertNotNull(image.getDrawable());
        display.findViewById(R.id.btnDelete).performClick();
        // The dialog is found by its tag delete; the positive button removes the file and closes
        // the screen.
        answerDialog(display, "delete", DialogInterface.BUTTON_POSITIVE);
        assertFalse(saved.exists());
        assertTrue(display.isFinishing());
    }

    @Test
    public void cancelledDeleteKeepsTheFileAndTheScreen() {
        display.findViewById(R.id.btnDelete).performClick();
        // The neutral button acts as cancel, so the file and the screen both stay.
        answerDialog(display, "delete", DialogInterface.BUTTON_NEUTRAL);
        assertTrue(saved.exists());
        assertFalse(display.isFinishing());
    }

    @Test
    public void sharesThePngThroughTheFileProvider() throws Exception {
        display.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(display).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped inside the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The URI must use the app's provider authority, and when opened through the content
        // resolver it must decode as a picture.
        assertEquals("com.mango.backgroundchanger.file.provider", stream.getAuthority());
        assertNotNull(BitmapFactory.decodeStream(display.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void setsTheWallpaperOnYes() {
        display.findViewById(R.id.btnWallpaper).performClick();
        answerDialog(display, "wallpaper", DialogInterface.BUTTON_POSITIVE);
        // The shadow WallpaperManager records the bitmap set as the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(display)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Wallpaper Successfully Changed", ShadowToast.getTextOfLatestToast());
        assertTrue(display.isFinishing());
    }

    @Test
    public void withoutAPathItToastsAndCloses() {
        // No intent extras at all, so there is no image path to load.
        DisplayActivity empty = Robolectric.buildActivity(DisplayActivity.class).setup().get();
        assertEquals("Can not load Image!", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }
}
