package com.telmetix.ayg.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Switches the category tab between its category page (index 0) and its brand page (index 1)
 * inside one container. Both pages are added once and then shown or hidden.
 */
public class FragmentController2 {

    /**
     * Held weakly: the pages that use the controller keep it, so it goes with their activity
     * instead of keeping that activity in memory.
     */
    private static WeakReference<FragmentController2> controller = new WeakReference<>(null);

    private final FragmentActivity activity;
    private final int containerId;
    private final List<Fragment> fragments = new ArrayList<>();

    /** The controller of this activity's container, made anew when either changes. */
    public static FragmentController2 getInstance(FragmentActivity activity, int containerId) {
        FragmentController2 current = controller.get();
        if (current == null || current.activity != activity || current.containerId != containerId) {
            current = new FragmentController2(activity, containerId);
            controller = new WeakReference<>(current);
        }
        return current;
    }

    private FragmentController2(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
        fragments.add(new CategoryContent2Fragment());
        fragments.add(new BrandContentFragment());
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            ft.add(containerId, fragment);
            ft.hide(fragment);
        }
        ft.commit();
    }

    public void showFragment(int index) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            ft.hide(fragment);
        }
        ft.show(fragments.get(index));
        ft.commit();
    }
}
