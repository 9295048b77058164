/*
 * Opens ConsultingActivity, taps one entry, then builds whatever activity that tap started and
 * reads the titles in its RecyclerView rows, checking them against the rows the server returns.
 */
package com.telmetix.ayg.user.userCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The help centre and the customer-service list, opened from the consulting menu, show the server's rows.
 */
public class ConsultingListTest extends AppTestCase {

    /**
     * The started screen's class is loaded from the Intent's component name, so one helper serves
     * both entries without naming their activity classes.
     */
    private static RecyclerView open(int entry) throws Exception {
        ConsultingActivity consulting = Robolectric.buildActivity(ConsultingActivity.class).setup().get();
        click(consulting.findViewById(entry));
        Intent started = shadowOf(consulting).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, started).setup().visible().get().findViewById(R.id.recyclerview);
    }

    private static String row(RecyclerView list, int position) {
        // Uses measuredRow so the title can be read even when the row is not laid out on screen.
        return text(measuredRow(list, position), R.id.tv_title);
    }

    @Test
    public void helpCentreListsHelpsThenProblems() throws Exception {
        final RecyclerView list = open(R.id.rl_help_center);
        // Waits until all four rows have arrived; the adapter can still be null while the list is
        // loading.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals("如何申请退款", row(list, 0));
        assertEquals("收不到验证码怎么办", row(list, 2));
    }

    @Test
    public void onlineCustomerListsTheQqNumbers() throws Exception {
        final RecyclerView list = open(R.id.rl_online_customer);
        // Two customer-service rows are expected, and each row's title shows a number.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("800000001", row(list, 0));
        assertEquals("800000002", row(list, 1));
    }
}
