/*
 * Drives the editor screen as a user would: the menu, adding gallery or camera pictures through
 * the crop screen, selecting, dragging and deleting stickers, saving, and the back button. The
 * frame keeps one child under the stickers, so the first sticker is child 1 and each new one is
 * the last child.
 */
package com.dorrivio.imagefreecrop.ui;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.dorrivio.imagefreecrop.TestSteps.crop;
import static com.dorrivio.imagefreecrop.TestSteps.pickFromGallery;
import static com.dorrivio.imagefreecrop.TestSteps.picture;
import static com.dorrivio.imagefreecrop.TestSteps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivio.imagefreecrop.R;
import com.dorrivio.imagefreecrop.TestSteps;
import com.dorrivio.imagefreecrop.views.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    private EditorActivity editor;
    private FrameLayout frame;

    @Before
    public void setUp() {
        editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        // Touches are sent to this frame, which offers them to its children topmost first, as a
        // finger would.
        frame = editor.findViewById(R.id.frameContent);
    }

    private void menu(int position) {
        ((RecyclerView) editor.findViewById(R.id.recyclerView)).getChildAt(position).performClick();
    }

    private StickerView addSticker() throws Exception {
        // Image makes the layoutImageInput panel visible before the gallery button is pressed.
        menu(1);
        editor.findViewById(R.id.btnGallery).performClick();
        pickFromGallery(editor, picture(editor.getCacheDir()));
        // An alpha bar at 25 gives the sticker's pixels alpha 191 in the test below.
        crop(editor, 25);
        return (StickerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void startsWithTheMenuOverThePrimaryColour() {
        RecyclerView menu = editor.findViewById(R.id.recyclerView);
        String[] titles = {"Background", "Image", "Save"};
        assertEquals(3, menu.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) menu.getChildAt(i).findViewById(R.id.tvTitle)).getText());
        }
        assertEquals(editor.getResources().getColor(R.color.colorPrimary),
                ((ColorDrawable) editor.findViewById(R.id.ivContent).getBackground()).getColor());
    }

    @Test
    public void galleryPictureBecomesACroppedHalfWidthStickerAtTheChosenAlpha() throws Exception {
        StickerView sticker = addSticker();
        Bitmap bitmap = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        // The sticker is square with a side of half the screen width, whatever the picture's size.
        int size = editor.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(size, bitmap.getWidth());
        assertEquals(size, bitmap.getHeight());
        // The centred square of the picture is green; its red sides are cut away.
        assertEquals(Color.argb(191, 0, 255, 0), bitmap.getPixel(2, 2));
        assertEquals(Color.argb(191, 0, 255, 0), bitmap.getPixel(size - 3, size - 3));
    }

    @Test
    public void cameraPictureGoesToTheCropScreen() throws Exception {
        // The camera writes to a FileProvider URI, whose cached roots would otherwise point at an
        // earlier test's folders.
        TestSteps.forgetFileProviderRoots();
        menu(1);
        editor.findViewById(R.id.btnCamera).performClick();
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Does what the camera app would: it writes the picture to the output URI, so the reply
        // carries no data.
        TestSteps.writePicture(editor.getContentResolver().openOutputStream(output));
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // An alpha bar at 0 leaves the sticker fully opaque, so the pixel is plain green.
        crop(editor, 0);
        StickerView sticker = (StickerView) frame.getChildAt(1);
        assertEquals(Color.GREEN, ((BitmapDrawable) sticker.getDrawable()).getBitmap().getPixel(2, 2));
    }

    @Test
    public void stickersAreSelectedDraggedAndDeleted() throws Exception {
        StickerView lower = addSticker();
        StickerView upper = addSticker();
        int size = upper.getDrawable().getIntrinsicWidth();
        // Drag the upper one off the lower one, down and to the right.
        touch(frame, ACTION_DOWN, 10, 10);
        // One step of (size, 100) moves its picture to (size, 100), as long as the frame leaves
        // room for it there.
        touch(frame, ACTION_MOVE, 10 + size, 10 + 100);
        touch(frame, ACTION_UP, 10 + size, 10 + 100);
        // A tap where the lower one's delete control stands does nothing while it is not in edit.
        touch(frame, ACTION_DOWN, size, 0);
        assertSame(lower, frame.getChildAt(1));
        // Touching the lower one's picture selects it; its delete control then removes it.
        touch(frame, ACTION_DOWN, 10, 10);
        touch(frame, ACTION_UP, 10, 10);
        // The lower picture's delete circle is centred on (size, 0), at distance 0 from this
        // point.
        touch(frame, ACTION_DOWN, size, 0);
        assertEquals(2, frame.getChildCount());
        assertSame(upper, frame.getChildAt(1));
        // The upper one moved: its picture is now at (size, 100) and no longer at (0, 0).
        touch(frame, ACTION_DOWN, size + 1, 101);
        // This point is about 2.8 px from the upper picture's corner at (2·size, 100), inside its
        // delete circle, and the previous touch put the picture in edit mode.
        touch(frame, ACTION_DOWN, 2 * size - 2, 102);
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void aTouchOnTheBackgroundEndsEditMode() throws Exception {
        addSticker();
        int size = editor.getResources().getDisplayMetrics().widthPixels / 2;
        // The new sticker is in edit mode; this point misses its picture, so the sticker leaves
        // the touch to what lies below.
        touch(frame, ACTION_DOWN, size + 20, size + 20);
        // This is where the delete circle stood; nothing is removed, so edit mode has ended.
        touch(frame, ACTION_DOWN, size, 0);
        assertEquals(2, frame.getChildCount());
    }

    @Test
    public void saveWritesTheFrameAndOpensTheDisplay() throws Exception {
        addSticker();
        menu(2);
        Intent display = shadowOf(editor).getNextStartedActivity();
        assertEquals(DisplayActivity.class.getName(), display.getComponent().getClassName());
        File saved = new File(display.getStringExtra(EditorActivity.EXTRA_IMAGE_PATH));
        assertTrue(saved.getPath().contains("Pictures/Image Free Crop/"));
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(frame.getWidth(), bitmap.getWidth());
        assertEquals(frame.getHeight(), bitmap.getHeight());
        // The bottom-right corner is outside the sticker and shows the background colour.
        assertEquals(editor.getResources().getColor(R.color.colorPrimary), bitmap.getPixel(frame.getWidth() - 1, frame.getHeight() - 1));
        // The sticker over it: green at alpha 191 on the background.
        assertTrue(Color.green(bitmap.getPixel(20, 20)) > 150);
        // The sticker was in edit mode, but its delete control is not saved.
        int size = editor.getResources().getDisplayMetrics().widthPixels / 2;
        // (size - 4, 4) is about 5.7 px from the delete circle's centre at (size, 0), inside its
        // radius, yet it matches a plain sticker pixel.
        assertEquals(bitmap.getPixel(20, 20), bitmap.getPixel(size - 4, 4));
    }

    @Test
    public void backClosesTheImagePanelThenLeaves() {
        menu(1);
        View panel = editor.findViewById(R.id.layoutImageInput);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first back press only hides the panel.
        editor.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
