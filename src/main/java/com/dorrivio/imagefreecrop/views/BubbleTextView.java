package com.dorrivio.imagefreecrop.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.dorrivio.imagefreecrop.R;

/**
 * A text bubble for the editor; its text starts as the placeholder to type over. In edit mode it
 * draws a frame around itself.
 */
public class BubbleTextView extends TextView {

    private final Paint framePaint = new Paint();
    private boolean isInEdit;

    public BubbleTextView(Context context) {
        super(context);
        setText(R.string.default_text_to_type);
        framePaint.setStyle(Paint.Style.STROKE);
    }

    public String getmStr() {
        return getText().toString();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEdit) {
            framePaint.setColor(getCurrentTextColor());
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, framePaint);
        }
    }
}
