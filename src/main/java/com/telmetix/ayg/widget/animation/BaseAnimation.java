package com.telmetix.ayg.widget.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Creates the animators to run on a view.
 */
public interface BaseAnimation {
    /**
     * @param view The view to animate.
     * @return An array of animators to apply to the view.
     */
    Animator[] getAnimators(View view);
}
