/*
 * The colour path ends in onResult, which returns the chosen colour and closes the screen. The
 * picture path runs from the superclass's gallery or camera request to onImageAvailable, then to
 * the crop screen, and then to onActivityResult, which passes the crop's result on unchanged.
 */
package com.dorrivio.imagefreecrop.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.dorrivio.imagefreecrop.R;
import com.phoneutils.admobsdk.SelectPhotoActivity;

import eltos.simpledialogfragment.SimpleDialog;
import eltos.simpledialogfragment.color.SimpleColorDialog;

/**
 * Background picker: returns either a colour (extra_color) or a cropped picture with its alpha
 * (extra_image_path, extra_alpha) from the crop screen.
 */
public class SetBackgroundActivity extends SelectPhotoActivity implements SimpleDialog.OnDialogResultListener {

    /**
     * Request code that marks the crop screen's reply in onActivityResult.
     */
    private static final int ACTION_CROP = 13;
    /**
     * Tag the colour dialog is shown under; onResult checks it so that other dialogs' results are
     * ignored.
     */
    private static final String COLOR_DIALOG = "color_dialog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_background);

        initNativeTemplateAd();
    }

    public void onColor(View view) {
        SimpleColorDialog.build()
                .title("Background Color")
                .colorPreset(Color.WHITE)
                .allowCustom(true)
                .show(this, COLOR_DIALOG);
    }

    public void onGallery(View view) {
        getPicFromGallery();
    }

    public void onCamera(View view) {
        getPicFromCamera();
    }

    @Override
    public boolean onResult(String dialogTag, int which, Bundle extras) {
        // Only a confirmed colour from this dialog ends the screen; a cancel keeps it open, and
        // every result still returns true.
        if (which == BUTTON_POSITIVE && COLOR_DIALOG.equals(dialogTag)) {
            setResult(RESULT_OK, new Intent().putExtra(EditorActivity.EXTRA_COLOR, extras.getInt(SimpleColorDialog.COLOR)));
            finish();
        }
        return true;
    }

    @Override
    public void onImageAvailable(String imagePath) {
        startActivityForResult(new Intent(this, CropImageActivity.class).putExtra(EditorActivity.EXTRA_IMAGE_PATH, imagePath), ACTION_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop screen's result (extra_image_path, extra_alpha) becomes this screen's result.
        if (requestCode == ACTION_CROP && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else {
            // A cancelled crop does not finish this screen here; it goes to the superclass along
            // with every other request code.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
