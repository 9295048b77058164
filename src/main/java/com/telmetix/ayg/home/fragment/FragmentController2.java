package com.telmetix.ayg.home.fragment;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches the category tab between its category page (index 0) and its brand page (index 1)
 * inside one container. Both pages are added once and then shown or hidden.
 */
public class FragmentController2 {

    private static FragmentController2 controller;

    private final FragmentActivity activity;
    private final int containerId;
    private final List<Fragment> fragments = new ArrayList<>();

    /** The controller of this activity's container, made anew when either changes. */
    public static FragmentController2 getInstance(FragmentActivity activity, int containerId) {
        if (controller == null || controller.activity != activity || controller.containerId != containerId) {
            controller = new FragmentController2(activity, containerId);
            releaseOnDestroy(activity);
        }
        return controller;
    }

    private static void releaseOnDestroy(final FragmentActivity activity) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                if (a != activity) {
                    return;
                }
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                if (controller != null && controller.activity == activity) {
                    controller = null;
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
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
