package com.telmetix.ayg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmetix.ayg.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command of the README (mvn -B test -Dtest=StartApp): starts the replacement server, launches
 * MainActivity under Robolectric, waits for the home tab to fill from the server and prints the texts of the
 * visible views.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // a cold start can be slow: wait up to a minute for the home tab's first replies
        long end = System.currentTimeMillis() + 60000;
        RecyclerView sort = activity.findViewById(R.id.recyclerview_sort);
        while ((sort.getAdapter() == null || sort.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
        System.out.println("==== MainActivity (home tab filled in " + (System.currentTimeMillis() - end + 60000) + " ms) ====");
        print(root);
        System.out.println("======================");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
