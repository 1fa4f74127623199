/*
 * Shows a saved image from the path in EXTRA_IMAGE_PATH and offers delete, share and
 * set-as-wallpaper actions on that file. onCreate loads the file with Glide, or shows a toast and
 * finishes when the extra is missing. Delete and wallpaper each open a confirmation dialog with
 * its own tag, and onResult acts on the positive button and then finishes. Share sends the file
 * through a FileProvider content URI, so the receiving app can read it without direct file access.
 */
package com.dorrivio.imagefreecrop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.dorrivio.imagefreecrop.R;
import com.dorrivio.imagefreecrop.etc.Utils;
import com.bumptech.glide.Glide;
import com.phoneutils.admobsdk.NativeBaseActivity;

import eltos.simpledialogfragment.SimpleDialog;

import java.io.File;

public class DisplayActivity extends NativeBaseActivity implements SimpleDialog.OnDialogResultListener {
    private static final String TAG = "DisplayActivity";
    private ImageView ivContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);

        initNativeTemplateAd();

        ivContent = findViewById(R.id.ivImage);
        if (getIntent() != null && getIntent().hasExtra(EditorActivity.EXTRA_IMAGE_PATH)) {
            Glide.with(this)
                    .load(new File(getIntent().getStringExtra(EditorActivity.EXTRA_IMAGE_PATH)))
                    .into(ivContent);
        } else {
            // Without a path there is nothing to show, and the other actions read the same extra.
            showToast("Can not load Image!");
            finish();
        }
    }

    @Override
    protected int getInterstitialStringId() {
        return R.string.ad_interstitial_display_unit_id;
    }

    @Override
    protected int getNativeAdUnitId() {
        return R.string.ad_native_advance_other_unit_id;
    }

    public void onDelete(View view) {
        SimpleDialog.build()
                .title("Are you Sure to delete Image?")
                .neut("Cancel")
                .pos("Yes")
                .show(this, "delete");
    }

    public void onShare(View view) {
        Intent intentShareFile = new Intent();
        intentShareFile.setAction(Intent.ACTION_SEND);
        // The authority string has to match a provider declared in the manifest, or getUriForFile
        // throws.
        intentShareFile.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.mango.backgroundchanger.file.provider", new File(getIntent().getStringExtra(EditorActivity.EXTRA_IMAGE_PATH))));
        intentShareFile.setType("image/png");

        startActivity(Intent.createChooser(intentShareFile, getResources().getString(R.string.app_name)));
    }

    public void onWallpaper(View view) {
        SimpleDialog.build()
                .title("Set Wallpaper?")
                .neut("Cancel")
                .pos("Yes")
                .show(this, "wallpaper");
    }

    @Override
    public boolean onResult(String dialogTag, int which, Bundle extras) {
        // Cancel is set up as the neutral button, so it falls through here and nothing happens.
        if (which == BUTTON_POSITIVE) {
            if ("delete".equals(dialogTag)) {
                new File(getIntent().getStringExtra(EditorActivity.EXTRA_IMAGE_PATH)).delete();
                finish();
            } else {
                Utils.setWallpaper(this, getIntent().getStringExtra(EditorActivity.EXTRA_IMAGE_PATH));
                finish();
            }
        }
        // Returning false lets the dialog handle the click in its usual way.
        return false;
    }
}
