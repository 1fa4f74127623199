/*
 * Gets a picture from a gallery pick or a camera capture, keeps it as a file in the app's external
 * pictures folder, and passes its absolute path to onImageAvailable when the result is OK.
 */
package com.phoneutils.admobsdk;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.dorrivio.imagefreecrop.etc.Utils;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the ad SDK's photo picker (the SDK is not served). It asks the system for a
 * picture from the gallery or the camera, keeps it as a file, and hands its path to
 * onImageAvailable.
 */
public abstract class SelectPhotoActivity extends NativeBaseActivity {
    private static final int REQUEST_GALLERY = 101;
    private static final int REQUEST_CAMERA = 102;

    public abstract void onImageAvailable(String imagePath);

    public String getApplicationId() {
        return getPackageName();
    }

    private File getPickedFile(String name) {
        return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
    }

    public void getPicFromGallery() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    public void getPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                        getApplicationId() + ".file.provider", getPickedFile("camera.jpg")))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            File file = getPickedFile("gallery");
            try {
                Utils.copy(getContentResolver().openInputStream(data.getData()), file);
                onImageAvailable(file.getAbsolutePath());
            } catch (IOException e) {
                showToast("Failed to load Image!");
            }
        } else if (requestCode == REQUEST_CAMERA) {
            onImageAvailable(getPickedFile("camera.jpg").getAbsolutePath());
        }
    }
}
