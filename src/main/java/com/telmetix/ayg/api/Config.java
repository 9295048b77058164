package com.telmetix.ayg.api;

/**
 * Fixed settings of the screens.
 */
public class Config {

    /**
     * One slot per row of the category menu (ClassifyFragment), which sizes its rows from this
     * length; the rows themselves show only the category name, so the slots hold no image. The
     * menu has room for 20 categories.
     */
    public static final int[] categorizeToolsImg = new int[20];
}
