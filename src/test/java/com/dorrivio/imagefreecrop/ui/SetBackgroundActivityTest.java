/*
 * Drives the background picker end to end under Robolectric. The setup opens the editor, taps the
 * first item of its list, checks that this started a picker for result with request code 14, and
 * builds the picker from that same intent. Each test acts in the picker, then hands the picker's
 * result back to the editor and checks the editor's content view.
 */
package com.dorrivio.imagefreecrop.ui;

import static com.dorrivio.imagefreecrop.TestSteps.answerDialog;
import static com.dorrivio.imagefreecrop.TestSteps.awaitDrawable;
import static com.dorrivio.imagefreecrop.TestSteps.crop;
import static com.dorrivio.imagefreecrop.TestSteps.idle;
import static com.dorrivio.imagefreecrop.TestSteps.pickFromGallery;
import static com.dorrivio.imagefreecrop.TestSteps.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivio.imagefreecrop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import eltos.simpledialogfragment.color.SimpleColorDialog;

@RunWith(RobolectricTestRunner.class)
public class SetBackgroundActivityTest {
    private EditorActivity editor;
    /**
     * Kept so its intent can later route the picker's result back to the matching pending request.
     */
    private ShadowActivity.IntentForResult request;
    private SetBackgroundActivity picker;

    @Before
    public void openThePicker() {
        editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        ((RecyclerView) editor.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Tapping the first list item is expected to start an activity for result; if nothing was
        // started, the next line fails on null.
        request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(14, request.requestCode);
        picker = Robolectric.buildActivity(SetBackgroundActivity.class, request.intent).setup().get();
    }

    private void returnToTheEditor() {
        // The result code and data are read from the picker at call time, so a test must finish
        // its picker steps before calling this.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aPickedColourBecomesTheBackground() {
        picker.findViewById(R.id.btnColor).performClick();
        idle();
        // The dialog is found by its tag only after idle(), so the lookup relies on the queued
        // work having run first.
        DialogFragment dialog = (DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("color_dialog");
        AbsListView colours = dialog.getDialog().findViewById(eltos.simpledialogfragment.R.id.gridView);
        // getChildAt(3) needs the grid to have laid out at least four children, or the click gets
        // a null view.
        colours.performItemClick(colours.getChildAt(3), 3, colours.getItemIdAtPosition(3));
        int picked = (Integer) colours.getItemAtPosition(3);
        answerDialog(picker, "color_dialog", DialogInterface.BUTTON_POSITIVE);
        returnToTheEditor();
        // The cast fails if the editor sets any other drawable type as the background.
        assertEquals(picked, ((ColorDrawable) editor.findViewById(R.id.ivContent).getBackground()).getColor());
    }

    @Test
    public void aCroppedPictureBecomesTheBackgroundAtItsAlpha() throws Exception {
        picker.findViewById(R.id.btnGallery).performClick();
        pickFromGallery(picker, picture(picker.getCacheDir()));
        crop(picker, 50);
        returnToTheEditor();
        ImageView background = editor.findViewById(R.id.ivContent);
        // Waits first because the drawable may be set after the result is delivered.
        awaitDrawable(background);
        assertNotNull(background.getDrawable());
        // The 50 given to crop is expected back as alpha 0.5 within 0.001, so the value is treated
        // as a percentage of 100.
        assertEquals(0.5f, background.getAlpha(), 0.001f);
    }
}
