/*
 * Callback for a menu row tap, given the row position and its drawable id.
 */
package com.dorrivio.imagefreecrop.ui.adapter;

public interface OnItemClickListener {
    void onItemClick(int position, int resId);
}
