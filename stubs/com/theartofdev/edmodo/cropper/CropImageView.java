package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.FileNotFoundException;

/**
 * Small replacement for the cropper's view (the library is not served). It shows the picture and
 * crops it to its crop window: the largest centred square when the aspect ratio is fixed, else
 * the whole picture.
 */
public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private boolean fixAspectRatio;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Decodes on the calling thread, unlike the library, which loads the image in a background
     * task; a file that cannot be opened leaves no picture.
     */
    public void setImageUriAsync(Uri uri) {
        try {
            bitmap = BitmapFactory.decodeStream(getContext().getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            bitmap = null;
        }
        setImageBitmap(bitmap);
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Crops on the calling thread and only posts the callback, whereas the library crops in a
     * background task.
     */
    public void getCroppedImageAsync() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.min(width, height);
        final Bitmap cropped = fixAspectRatio
                ? Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side)
                : bitmap;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCropImageComplete(CropImageView.this, new CropResult(cropped));
            }
        });
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
