/*
 * Contract for fragments that react to back presses, returning a boolean result.
 */
package com.telmetix.ayg.home.fragment;

public interface FragmentBackHandler {
    boolean onBackPressed();
}
