package com.telmetix.ayg.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;
import com.telmetix.ayg.widget.PayPwdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J24: pay an unpaid order of user 1 (order 1, 99.0) with the wallet and the pay password; Alipay answers unpaid. */
public class PayActivityTest extends AppTestCase {

    private static PayActivity open(Object reTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        intent.putExtra("orderNumber", "20240501100000001");
        intent.putExtra("shopName", "初见女装");
        intent.putExtra("totalGoodsMoney", "99.0");
        intent.putExtra("memberPrice", "NaN");
        intent.putExtra("member", "0");
        if (reTime instanceof Long) {
            intent.putExtra("reTime", (long) (Long) reTime);
        } else {
            intent.putExtra("reTime", (int) (Integer) reTime);
        }
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private static PayPwdView find(View view) {
        if (view instanceof PayPwdView) {
            return (PayPwdView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PayPwdView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void walletPay() throws Exception {
        login("token-user1", "1");
        final PayActivity activity = open(0);
        assertEquals("¥99.0", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_time)).getText().toString().startsWith("支付剩余时间 29:"));

        click(activity.findViewById(R.id.tv_pay));
        DialogFragment pad = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Pay");
        assertNotNull(pad);
        PayPwdView pwd = find(pad.getDialog().getWindow().getDecorView());
        pwd.setText("123456");
        await(() -> activity.isFinishing());
        assertEquals("支付成功", lastToast());
    }

    @Test
    public void alipayAnswersUnpaid() throws Exception {
        login("token-user1", "1");
        final PayActivity activity = open(System.currentTimeMillis() - 60 * 1000L);
        assertTrue(((TextView) activity.findViewById(R.id.tv_time)).getText().toString().startsWith("支付剩余时间 28:"));

        click(activity.findViewById(R.id.rl_alipay));
        click(activity.findViewById(R.id.tv_pay));
        await(() -> "支付已取消".equals(lastToast()));
    }
}
