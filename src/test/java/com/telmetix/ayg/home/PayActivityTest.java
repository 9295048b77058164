/*
 * Opens PayActivity with the extras the order screens pass and checks its countdown text. reTime
 * is given either as an int zero or as a long timestamp one minute old.
 */
package com.telmetix.ayg.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** PayActivity's pay-timeout countdown; paying itself is in CartOrderJobsTest. */
public class PayActivityTest extends AppTestCase {

    private static PayActivity open(Object reTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        intent.putExtra("orderNumber", "20240501100000001");
        intent.putExtra("shopName", "初见女装");
        intent.putExtra("totalGoodsMoney", "99.0");
        // memberPrice and member are set only because the screen reads them on start.
        intent.putExtra("memberPrice", "NaN");
        intent.putExtra("member", "0");
        // reTime is put as a long for a Long argument and as an int otherwise, so the screen has
        // to accept both types. An argument that is neither type fails the cast.
        if (reTime instanceof Long) {
            intent.putExtra("reTime", (long) (Long) reTime);
        } else {
            intent.putExtra("reTime", (int) (Integer) reTime);
        }
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /** reTime comes as int 0 (order-edit screens: now) or as the order's long creation time. */
    @Test
    public void countdownReadsReTimeAsIntOrLong() {
        // int 0 counts from now, so the text starts with 29 remaining minutes. A creation time 60
        // 000 ms ago starts with 28.
        assertTrue(((TextView) open(0).findViewById(R.id.tv_time)).getText().toString().startsWith("支付剩余时间 29:"));
        assertTrue(((TextView) open(System.currentTimeMillis() - 60 * 1000L).findViewById(R.id.tv_time)).getText().toString()
                .startsWith("支付剩余时间 28:"));
    }
}
