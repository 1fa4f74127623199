/*
 * Abstract activity base that turns a picked photo into a sticker and changes the editor
 * background, leaving the views to a subclass through the abstract hooks. A camera or gallery pick
 * from the superclass ends in onImageAvailable, which opens CropImageActivity under code 13. A
 * successful crop comes back to onActivityResult, and createSticker resizes it, applies its alpha
 * and passes a StickerView to addStickerView. handleAction with id 0 opens SetBackgroundActivity
 * under code 14, whose result sets either a color or an image with an alpha.
 */
package com.dorrivio.imagefreecrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.dorrivio.imagefreecrop.etc.BitmapHelper;
import com.dorrivio.imagefreecrop.ui.CropImageActivity;
import com.dorrivio.imagefreecrop.ui.EditorActivity;
import com.dorrivio.imagefreecrop.ui.SetBackgroundActivity;
import com.dorrivio.imagefreecrop.views.StickerView;
import com.phoneutils.admobsdk.SelectPhotoActivity;

public abstract class EditorActionActivity extends SelectPhotoActivity {
  /**
   * Request codes that onActivityResult matches to tell background results from crop results.
   */
  private static final int ACTION_BACKGROUND = 14;
  private static final int ACTION_CROP = 13;
  private static final String TAG = "EditorActionActivity";

  public abstract View getRootView();

  public abstract void onNewImage();

  public abstract void onSave();

  protected abstract void addStickerView(StickerView stickerView);

  protected abstract void setBackgroundAlpha(float alpha);

  protected abstract void setBackgroundColor(int color);

  protected abstract void setBackgroundImage(String absolutePath);

  @Override
  public String getApplicationId() {
    return BuildConfig.APPLICATION_ID;
  }

  /**
   * Id 0 opens the background picker and 1 starts a new image; every other id, such as 2 or -1,
   * saves.
   */
  protected void handleAction(int id) {
    if (id == 0) {
      startActivityForResult(new Intent(this, SetBackgroundActivity.class), ACTION_BACKGROUND);
    } else if (id == 1) {
      onNewImage();
    } else {
      onSave();
    }
  }

  public void onCamera(View view) {
    getPicFromCamera();
  }

  public void onGallery(View view) {
    getPicFromGallery();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any other result, such as a cancelled screen, goes to the superclass and is logged.
    if (resultCode == RESULT_OK) {
      if (requestCode == ACTION_CROP) {
        // A missing alpha extra gives 0, which getAlphaBitmap turns into paint alpha 0, a fully
        // transparent sticker.
        createSticker(data.getStringExtra(EditorActivity.EXTRA_IMAGE_PATH), data.getFloatExtra(EditorActivity.EXTRA_ALPHA, 0.0f));
      } else if (requestCode == ACTION_BACKGROUND) {
        // The color extra alone decides the mode; without it the result is read as an image path
        // with an alpha that defaults to 1.0, fully opaque.
        if (data.hasExtra(EditorActivity.EXTRA_COLOR)) {
          setBackgroundColor(data.getIntExtra(EditorActivity.EXTRA_COLOR, getResources().getColor(R.color.colorPrimary)));
        } else {
          setBackgroundImage(data.getStringExtra(EditorActivity.EXTRA_IMAGE_PATH));
          setBackgroundAlpha(data.getFloatExtra(EditorActivity.EXTRA_ALPHA, 1.0f));
        }
      } else {
        super.onActivityResult(requestCode, resultCode, data);
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
      Log.e(TAG, "Failed to load Image!");
    }
  }

  private void createSticker(String path, float alpha) {
    StickerView view = new StickerView(this);
    // The target box is half the screen width on both sides, e.g. 540 by 540 on a 1080 px wide
    // screen.
    int size = getResources().getDisplayMetrics().widthPixels / 2;
    Bitmap resized = BitmapHelper.getResizedBitmap(BitmapHelper.asBitmap(path), size, size);
    Bitmap alphaMap = getAlphaBitmap(resized, alpha);
    view.setImageBitmap(alphaMap);
    view.setBitmap(alphaMap);
    addStickerView(view);
  }

  /**
   * Draws the bitmap into a new ARGB_8888 bitmap of the same size through a paint whose alpha is
   * alpha times 255, cut to an int, so 0.5 gives 127.
   */
  private Bitmap getAlphaBitmap(Bitmap bitmap, float alpha) {
    Bitmap alphaBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(alphaBitmap);
    Paint paint = new Paint();
    paint.setAlpha((int) (alpha * 255.0f));
    canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
    return alphaBitmap;
  }

  @Override
  public void onImageAvailable(String imagePath) {
    // The crop result returns to onActivityResult under ACTION_CROP.
    startActivityForResult(new Intent(this, CropImageActivity.class).putExtra(EditorActivity.EXTRA_IMAGE_PATH, imagePath), ACTION_CROP);
  }
}
