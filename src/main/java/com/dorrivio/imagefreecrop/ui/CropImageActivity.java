/*
 * Crops an image file named by an intent extra and hands the result back to the calling activity.
 * onCreate loads the file into the cropper with a fixed aspect ratio and sets up an opacity
 * slider, unless the caller turns the slider off. onSave starts an async crop, and
 * onCropImageComplete saves the bitmap and finishes with RESULT_OK, the saved path and, when the
 * slider is shown, the chosen alpha.
 */
package com.dorrivio.imagefreecrop.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.cardview.widget.CardView;

import com.dorrivio.imagefreecrop.R;
import com.dorrivio.imagefreecrop.etc.Utils;
import com.phoneutils.admobsdk.NativeBaseActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class CropImageActivity extends NativeBaseActivity implements CropImageView.OnCropImageCompleteListener {

    public static final String EXTRA_SHOW_ALPHA = "extra_show_alpha";
    private CropImageView cropImageView;
    private SeekBar seekBar;
    private CardView cardAlpha;
    /**
     * Defaults to true, so the alpha card stays visible and the alpha is returned unless the
     * caller passes false under EXTRA_SHOW_ALPHA.
     */
    private boolean showAlpha = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        initNativeTemplateAd();

        cropImageView = findViewById(R.id.cropImageView);
        seekBar = findViewById(R.id.seekBarAlpha);
        cardAlpha = findViewById(R.id.alphaSettings);

        if (getIntent() != null && getIntent().hasExtra(EXTRA_SHOW_ALPHA)) {
            showAlpha = getIntent().getBooleanExtra(EXTRA_SHOW_ALPHA, true);
        }

        if (!showAlpha) {
            cardAlpha.setVisibility(View.GONE);
        }

        cropImageView.setFixedAspectRatio(true);
        Uri imageUri = null;
        if (getIntent() != null && getIntent().hasExtra(EditorActivity.EXTRA_IMAGE_PATH)) {
            imageUri = Uri.fromFile(new File(getIntent().getStringExtra(EditorActivity.EXTRA_IMAGE_PATH)));
        }
        cropImageView.setOnCropImageCompleteListener(this);
        cropImageView.setImageUriAsync(imageUri);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps slider progress to opacity in reverse: progress 0 gives alpha 1 (opaque),
                // and progress 25 gives 1 - 0.25 = 0.75.
                cropImageView.setAlpha(1 - progress / 100F);
                cropImageView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void onSave(View view) {
        increaseActionCountWithoutInterstitialAd();
        // With the button hidden, a second tap cannot start another crop before
        // onCropImageComplete finishes the activity.
        findViewById(R.id.btnSave).setVisibility(View.GONE);
        cropImageView.getCroppedImageAsync();
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Passes the cropped bitmap and the original path to Utils.saveBitmap, and returns the
        // path it gives back to the caller under the same extra key.
        String path = Utils.saveBitmap(this, result.getBitmap(),
                getIntent().getStringExtra(EditorActivity.EXTRA_IMAGE_PATH));
        Intent intent = new Intent();
        intent.putExtra(EditorActivity.EXTRA_IMAGE_PATH, path);
        if (showAlpha) {
            // Returns the view's current alpha, which is the last value the slider set.
            intent.putExtra(EditorActivity.EXTRA_ALPHA, cropImageView.getAlpha());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected boolean isInterstitialAdNeedOnThisActivity() {
        return false;
    }
}
