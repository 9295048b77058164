package com.telmetix.ayg.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.fragment.HomeFragment;
import com.telmetix.ayg.home.fragment.CategoryFragment;
import com.telmetix.ayg.home.fragment.ShopCartFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1: tabs switch by click and by the "home"/"home_cart" broadcasts; back asks the tab first. */
public class MainActivityTest extends AppTestCase {

    private static Fragment visible(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsAndBroadcasts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(visible(activity) instanceof HomeFragment);

        click(activity.findViewById(R.id.tab_category));
        assertTrue(visible(activity) instanceof CategoryFragment);

        activity.sendBroadcast(new Intent("home_cart"));
        idle();
        assertTrue(visible(activity) instanceof ShopCartFragment);

        activity.sendBroadcast(new Intent("home"));
        idle();
        assertTrue(visible(activity) instanceof HomeFragment);

        activity.onBackPressed();
        assertEquals("再次点击一次退出程序", lastToast());
        assertFalse(activity.isFinishing());
    }
}
