package com.telmetix.ayg.home.itemclick;

/**
 * Held and set by ListBaseAdapter but never called, so it declares nothing.
 */
public interface OnClickAddCloseListenter {
}
