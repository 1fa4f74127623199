/*
 * Drawing and touch handling share one offset. A down event is tested first against the delete
 * circle and then against the picture. A hit on the picture calls onEdit and then onTop, and
 * starts a drag whose move events shift the offset. setBitmap and setOperationListener must both
 * be called before the view is drawn or touched.
 */
package com.dorrivio.imagefreecrop.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A picture that can be dragged inside its parent. It fills the parent and draws its bitmap at
 * its own offset; in edit mode it adds a frame and a delete control at the picture's top-right
 * corner. Touches outside the picture are not consumed, so the view below gets them.
 */
public class StickerView extends ImageView {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels, for example 18 px at density 1.5; used both to draw the circle and to
     * hit-test it.
     */
    private final float deleteRadius;
    private Bitmap mBitmap;
    private boolean isInEdit;
    /**
     * left and top are the picture's offset in view pixels; lastX and lastY keep the previous
     * touch point, so each move adds only its own step.
     */
    private float left, top, lastX, lastY;
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        deleteRadius = 12 * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Built anew on every call from the current offset and bitmap size.
     */
    private RectF getPictureRect() {
        return new RectF(left, top, left + mBitmap.getWidth(), top + mBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, left, top, null);
        if (isInEdit) {
            RectF rect = getPictureRect();
            canvas.drawRect(rect, framePaint);
            canvas.drawCircle(rect.right, rect.top, deleteRadius, deletePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF rect = getPictureRect();
                // Tested before containment because the circle is centred on the corner, so three
                // quarters of it lie outside the picture and would otherwise be refused.
                if (isInEdit && Math.hypot(x - rect.right, y - rect.top) <= deleteRadius) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (!rect.contains(x, y)) {
                    // Not consuming the down event means no later events of this gesture come
                    // here, and the parent offers the touch to the view beneath.
                    return false;
                }
                lastX = x;
                lastY = y;
                operationListener.onEdit(this);
                operationListener.onTop(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The picture stays inside the frame.
                left = Math.max(0, Math.min(left + x - lastX, getWidth() - mBitmap.getWidth()));
                top = Math.max(0, Math.min(top + y - lastY, getHeight() - mBitmap.getHeight()));
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
