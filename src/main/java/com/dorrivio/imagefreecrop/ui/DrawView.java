/*
 * A touch eraser over a square bitmap as wide as the screen minus 8dp. setBitmap scales the source
 * image to fit that square and draws it into an off-screen bitmap through bitmapCanvas. Each touch
 * point then clears a circle of radius 30 in that bitmap and records a blue outline. onDraw copies
 * the bitmap to the screen and draws the outline, so erased pixels become transparent and the
 * view's background shows through.
 */
package com.dorrivio.imagefreecrop.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorrivio.imagefreecrop.R;
import com.dorrivio.imagefreecrop.etc.BitmapHelper;
import com.dorrivio.imagefreecrop.etc.Utils;

public class DrawView extends View implements View.OnTouchListener {

    Path circlePath;
    Paint circlePaint;
    private Context mContext;
    Bitmap bitmap;
    Canvas bitmapCanvas;

    /**
     * These hold the last touch point, which onDraw uses to erase again while the outline is
     * showing.
     */
    private int x = 0;
    private int y = 0;
    private final Paint paint = new Paint();
    private final Paint eraserPaint = new Paint();

    public DrawView(Context context) {
        super(context);
        mContext = context;
        setFocusable(true);
        setFocusableInTouchMode(true);

        this.setOnTouchListener(this);
        setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_wall));
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setFocusable(true);
        setFocusableInTouchMode(true);

        this.setOnTouchListener(this);
        setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_wall));
    }

    private int getWidthOfBitmap() {
        return mContext.getResources().getDisplayMetrics().widthPixels -
                Utils.convertDpToPixel(8, mContext);
    }

    private Bitmap getPerfectBitmap(Bitmap bt) {
        return BitmapHelper.getResizedBitmap(bt, getWidthOfBitmap(), getWidthOfBitmap());
    }

    /**
     * Scales so that the longer side equals the target width W and the aspect ratio is kept. With
     * W = 1000, a 2000x1000 image becomes 1000x500 and a 1000x2000 image becomes 500x1000, while a
     * square image becomes 1000x1000.
     */
    public Bitmap resizeImageForImageView(Bitmap bitmap) {
        int resizeWidth = -1;
        int resizeHeight = -1;
        int imgHeight = bitmap.getHeight();
        int imgWidth = bitmap.getWidth();
        if (imgHeight > imgWidth) {
            resizeHeight = getWidthOfBitmap();
            resizeWidth = (int) (resizeHeight * ((float) imgWidth / imgHeight));
        } else if (imgWidth > imgHeight) {
            resizeWidth = getWidthOfBitmap();
            resizeHeight = (int) (resizeWidth * ((float) imgHeight / imgWidth));
        } else if (imgHeight == imgWidth) {
            resizeHeight = getWidthOfBitmap();
            resizeWidth = getWidthOfBitmap();
        }
        // The last argument turns off bilinear filtering, which makes scaling faster at some cost
        // in smoothness.
        return Bitmap.createScaledBitmap(bitmap, resizeWidth, resizeHeight, false);
    }

    public void setBitmap(Bitmap bp) {
        Bitmap bt = resizeImageForImageView(bp);
        this.setBackgroundColor(Color.TRANSPARENT);
        // The working bitmap is always a W x W square with a transparent background, and any area
        // the image does not cover stays clear.
        bitmap = Bitmap.createBitmap(getWidthOfBitmap(), getWidthOfBitmap(), Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas();
        bitmapCanvas.setBitmap(bitmap);
        bitmapCanvas.drawColor(Color.TRANSPARENT);
        // Centres the image horizontally and aligns it to the top. With W = 1000 and a
        // 500-pixel-wide image, the left edge is (1000 - 500) / 2 = 250.
        bitmapCanvas.drawBitmap(bt, (getWidthOfBitmap() - bt.getWidth()) / 2, 0, null);

        circlePath = new Path();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.BLUE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.MITER);
        circlePaint.setStrokeWidth(4f);

        // Clears the pixels it is drawn over, so it works as an eraser
        eraserPaint.setAlpha(0);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap is drawn before the circle is cleared here, so this frame's erase shows on
        // the next redraw. With no finger down the outline is empty and nothing is erased.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (!circlePath.isEmpty()) {
            bitmapCanvas.drawCircle(x, y, 30, eraserPaint);
        }
        canvas.drawPath(circlePath, circlePaint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every move event erases here as well, so dragging a finger wipes a 60-pixel-wide trail.
        x = (int) event.getX();
        y = (int) event.getY();
        bitmapCanvas.drawCircle(x, y, 30, eraserPaint);
        circlePath.reset();
        circlePath.addCircle(x, y, 30, Path.Direction.CW);

        // Clearing the outline on lift-off hides the blue circle, and onDraw then stops erasing at
        // the last point.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            circlePath.reset();
        }
        invalidate();
        // Returning true claims the gesture, so the view keeps getting move and up events after
        // the first down.
        return true;
    }
}
