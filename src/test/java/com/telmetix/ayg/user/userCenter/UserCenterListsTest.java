/*
 * Robolectric tests of two user-centre lists: unusable coupons and favourites. Both tests log
 * user1 in, wait for the adapter to hold one row, and read that row laid out through measuredRow.
 * The favourites test also opens the goods page from the row and removes the favourite, then
 * checks that the server's favourite list is empty.
 */
package com.telmetix.ayg.user.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.home.GoodsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * List screens of the user centre (unusable coupons, favourites); orders and follows are tested with their jobs.
 */
public class UserCenterListsTest extends AppTestCase {

    @Test
    public void unusableCouponsListTheUsedOne() throws Exception {
        login("token-user1", "1");
        UnUseCouponActivity activity = Robolectric.buildActivity(UnUseCouponActivity.class).setup().visible().get();
        final RecyclerView list = activity.findViewById(R.id.view_pager).findViewById(R.id.recyclerview);
        // The adapter may still be null at first, hence the null check before it is used. The
        // condition also waits until the bound row has a coupon_num view.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && measuredRow(list, 0).findViewById(R.id.coupon_num) != null);
    }

    @Test
    public void collectListsOpensAndRemovesTheFavourite() throws Exception {
        login("token-user1", "1");
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().visible().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 1 && measuredRow(list, 0).findViewById(R.id.tv_name) != null);
        assertEquals("法式碎花连衣裙", ((TextView) measuredRow(list, 0).findViewById(R.id.tv_name)).getText().toString());

        click(measuredRow(list, 0));
        // Clicking the row starts GoodsActivity and passes the goods id as the string extra "id",
        // here "2".
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("id"));

        click(measuredRow(list, 0).findViewById(R.id.tv_delete));
        await(() -> "已取消收藏".equals(lastToast()));
        // After removal the adapter still reports one item, but that row has no tv_name view,
        // unlike a favourite row.
        await(() -> list.getAdapter().getItemCount() == 1 && measuredRow(list, 0).findViewById(R.id.tv_name) == null);
        assertTrue(reply(cb -> WearApi.goodsCollect(9, "token-user1", 1, 100, cb)).getJSONObject("data").getJSONArray("list").length() == 0);
    }
}
