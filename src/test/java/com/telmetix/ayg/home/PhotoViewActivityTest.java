/*
 * Opens PhotoViewActivity at a chosen index over three image paths, two remote and one local. It
 * checks the pager position and the one-based index label before and after paging.
 */
package com.telmetix.ayg.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The pictures open at currPos and page by swiping. */
public class PhotoViewActivityTest extends AppTestCase {

    @Test
    public void opensAtCurrPos() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class);
        // currPos is zero-based, so 1 selects the second of three images and the label reads
        // "2/3".
        intent.putExtra("currPos", 1);
        intent.putStringArrayListExtra("imgs", new ArrayList<>(Arrays.asList(
                "http://www.shop.example/img/g1.png", "http://www.shop.example/img/g2.png", "/sdcard/Pictures/a.jpg")));
        PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TextView index = activity.findViewById(R.id.tv_index);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", index.getText().toString());

        // Moving the pager to index 2 and letting the looper idle lets the page-change listener
        // update the label to "3/3".
        pager.setCurrentItem(2);
        idle();
        assertEquals("3/3", index.getText().toString());
    }
}
