/*
 * A TextView whose first text comes from a string resource; getmStr reads the current text back,
 * and setInEdit maps edit mode onto the selected state.
 */
package com.dorrivio.imagefreecrop.views;

import android.content.Context;
import android.widget.TextView;

import com.dorrivio.imagefreecrop.R;

/**
 * A text bubble for the editor; its text starts as the placeholder to type over. Edit mode is its
 * selected state.
 */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context) {
        super(context);
        setText(R.string.default_text_to_type);
    }

    public String getmStr() {
        return getText().toString();
    }

    public void setInEdit(boolean isInEdit) {
        setSelected(isInEdit);
    }
}
