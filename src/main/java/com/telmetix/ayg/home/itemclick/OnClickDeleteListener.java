package com.telmetix.ayg.home.itemclick;

import android.view.View;

/**
 * Delete callback that passes the item's id as a String instead of a position.
 */
public interface OnClickDeleteListener {
    void onItemClick(View view, String id);
}
