package com.telmetix.ayg.home.itemclick;

import android.view.View;

/**
 * Click callback carrying a boolean flag together with the view and its position.
 */
public interface OnViewItemClickListener {
    void onItemClick(boolean isFlang, View view, int position);
}
