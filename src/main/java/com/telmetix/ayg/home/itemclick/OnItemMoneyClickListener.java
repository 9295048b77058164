package com.telmetix.ayg.home.itemclick;

import android.view.View;

/**
 * Click callback for a money item, given the clicked view and its position.
 */
public interface OnItemMoneyClickListener {
    void onItemClick(View view, int position);
}
