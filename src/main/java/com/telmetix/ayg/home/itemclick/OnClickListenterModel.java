package com.telmetix.ayg.home.itemclick;

import android.view.View;

/**
 * Click callback with a boolean flag, an outer position and an inner position, for nested lists.
 */
public interface OnClickListenterModel {
    void onItemClick(boolean isFlang, View view, int onePosition, int position);
}
