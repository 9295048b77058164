package com.telmetix.ayg.home.itemclick;

import android.view.View;

/**
 * Callback for a child row's delete action, given the clicked view and the row position.
 */
public interface OnClickChildDeleteListener {
    void onItemClick(View v, int position);
}
