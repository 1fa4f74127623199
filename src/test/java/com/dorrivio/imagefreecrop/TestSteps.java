/*
 * Helpers that act for the user and for other apps. They answer pending activity requests through
 * ShadowActivity, run the crop screen, press dialog buttons, send touches and drain the main
 * looper. Most steps only take effect after idle has run the queued work.
 */
package com.dorrivio.imagefreecrop;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrivio.imagefreecrop.ui.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** What a user does on the screens, shared by the tests. */
public final class TestSteps {

    /** A 300 x 100 PNG: a green centred square between red sides. */
    public static void writePicture(OutputStream out) throws IOException {
        // The green strip from x 100 to 200 covers the full height, so it is a 100 x 100 square
        // and a centred square crop is all green.
        Bitmap bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        canvas.drawRect(100, 0, 200, 100, green);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed here, so callers hand over an open stream and must not use it
        // afterwards.
        out.close();
    }

    public static File picture(File dir) throws IOException {
        File file = new File(dir, "picked.png");
        writePicture(new FileOutputStream(file));
        return file;
    }

    /** FileProvider keeps its roots for the JVM, but each Robolectric test has its own folders. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // The field is private and static, so it is reached by reflection; after the clear, the
        // next FileProvider lookup builds its roots afresh.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Answers the system's gallery with the given file, as the gallery app would. */
    public static void pickFromGallery(Activity activity, File file) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the next pending request for a result, which must be the gallery request.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Runs the crop screen that the activity started: the alpha bar at progress, then Save. */
    public static void crop(Activity activity, int progress) {
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        // Built from the request itself, so the crop screen gets whatever extras the caller put
        // in.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        ((SeekBar) crop.findViewById(R.id.seekBarAlpha)).setProgress(progress);
        crop.findViewById(R.id.btnSave).performClick();
        idle();
        // Hands the crop's result code and intent back as the system would; the second idle lets
        // the caller act on them.
        shadow.receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
    }

    public static void answerDialog(FragmentActivity activity, String tag, int button) {
        // The dialog fragment is added by a pending transaction, so the looper must run before the
        // tag can be found.
        idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) fragment.getDialog()).getButton(button).performClick();
        idle();
    }

    public static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Glide decodes on its own threads: waits until the picture is shown. */
    public static void awaitDrawable(ImageView view) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s; on timeout it returns without failing, so the
        // caller must assert.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            idle();
            Thread.sleep(10);
        }
    }
}
