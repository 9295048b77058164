/*
 * Runs cart and checkout flows end to end through taps. cartTab builds MainActivity and opens the
 * cart tab. checkoutAll selects everything and opens the confirmation screen from the started
 * intent, and payScreen submits it to reach PayActivity. Assertions compare the screens with the
 * server's state, read back through WearApi calls wrapped in reply: cart ids, orders and the
 * wallet balance. The static main field is shared by the helpers and rebuilt on each cartTab call.
 * The data seen depends on which user login selects.
 */
package com.telmetix.ayg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.home.GoodsActivity;
import com.telmetix.ayg.home.MainActivity;
import com.telmetix.ayg.home.PayActivity;
import com.telmetix.ayg.home.SelectAddress2Activity;
import com.telmetix.ayg.home.TotalOrderEditActivity;
import com.telmetix.ayg.home.fragment.ShopCartFragment;
import com.telmetix.ayg.user.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart tab (view, select, delete), checking out from it, confirming an order across shops with
 * addresses, remarks and coupons, and paying it, run from MainActivity by taps against the replacement server.
 */
public class CartOrderJobsTest extends AppTestCase {

    // ---- helpers ----

    /** The cart ids of the user's cart, all shops. */
    private static List<Integer> cartIds(String token) throws Exception {
        // The reply's data is an array of shop groups, each holding a goods array. The ids are
        // flattened in shop order, then goods order.
        JSONArray shops = reply(cb -> WearApi.shopCartList(99, token, cb)).getJSONArray("data");
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < shops.length(); i++) {
            JSONArray goods = shops.getJSONObject(i).getJSONArray("goods");
            for (int j = 0; j < goods.length(); j++) {
                ids.add(goods.getJSONObject(j).getInt("cartId"));
            }
        }
        return ids;
    }

    /** The user's orders, newest first. */
    private static JSONArray orders(String token) throws Exception {
        // This reads page 1 with up to 50 orders, enough for the orders these tests create. The
        // list comes from data.list.
        return reply(cb -> WearApi.OrderList(RuntimeEnvironment.getApplication(), 99, token, 1, 50, "0", cb)).getJSONObject("data").getJSONArray("list");
    }

    /** Goods line j of the shop group in row i of the cart. */
    private static View line(View cart, int i, int j) {
        // Each shop row nests its own listview_cart, so a goods line is child j of that list,
        // counted from zero.
        return ((ViewGroup) row(cart, i).findViewById(R.id.listview_cart)).getChildAt(j);
    }

    /**
     * Set by cartTab and read by the helpers and tests that call started(main, ...). It keeps the
     * activity built last, including across tests.
     */
    private static MainActivity main;

    /** The cart tab's view, tapped in MainActivity and loaded (with this many shop groups). */
    private static View cartTab(int shops) throws Exception {
        // A fresh MainActivity is built on every call, so each flow starts from the cart as the
        // server now holds it.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        click(main.findViewById(R.id.tab_cart));
        final View tab = fragment(main, ShopCartFragment.class).getView();
        // The wait holds until the cart list shows exactly the given number of shop groups.
        await(() -> count(tab.findViewById(R.id.recyclerview)) == shops);
        return tab;
    }

    /** The order confirmation opened by checking out every shop of the cart tab, with its delivery loaded. */
    private static TotalOrderEditActivity checkoutAll(int shops) throws Exception {
        View tab = cartTab(shops);
        // The select-all box ticks every shop before checkout.
        click(tab.findViewById(R.id.cbx_quanx_check));
        click(tab.findViewById(R.id.cart_shopp_moular));
        // The confirmation is started only after a server reply, so the test waits until an intent
        // has been recorded before taking it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        final TotalOrderEditActivity order = open(TotalOrderEditActivity.class, started(main, TotalOrderEditActivity.class));
        // The first shop's delivery way arrives later. Waiting for it keeps later fee and total
        // reads from seeing empty text.
        await(() -> !text(row(order.findViewById(R.id.recyclerView), 0), R.id.tv_dispatch_way).isEmpty());
        return order;
    }

    private static Dialog dialog() {
        // This returns the most recently shown dialog, which may be left over from an earlier
        // step.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cartTabGroupsGoodsByShopListsInvalidGoodsAndTotalsTheSelection() throws Exception {
        login("token-user1", "1");
        // User 1's cart holds two shop groups, plus invalid goods listed in a separate panel.
        View tab = cartTab(2);
        View cart = tab.findViewById(R.id.recyclerview);
        assertEquals("初见女装", text(row(cart, 0), R.id.tv_group));
        View tee = line(cart, 0, 0);
        assertEquals("纯棉印花T恤", text(tee, R.id.goods_title));
        assertEquals("规格:红色 M", text(tee, R.id.goods_color));
        assertEquals("¥59.4", text(tee, R.id.goods_price));
        assertEquals("¥99.0", text(tee, R.id.original_goods_price));
        assertEquals("2", text(tee, R.id.goods_num));
        assertEquals("素白衬衫馆", text(row(cart, 1), R.id.tv_group));
        await(() -> tab.findViewById(R.id.ll_disabled).getVisibility() == View.VISIBLE);
        assertEquals("基础款T恤", text(row(tab.findViewById(R.id.recyclerView_disabled), 0), R.id.goods_title));

        click(tee.findViewById(R.id.cb_child));
        // Ticking one line of two pieces at 59.4 totals 118.8 (2 × 59.4).
        assertEquals("¥ 118.8", text(tab, R.id.cart_money));
        click(row(cart, 1).findViewById(R.id.cb_group));
        // Adding the second shop's group brings the total to 246.0, so that group contributes
        // 127.2. With every group ticked, the select-all box turns checked.
        assertEquals("¥ 246.0", text(tab, R.id.cart_money));
        assertTrue(((android.widget.CheckBox) tab.findViewById(R.id.cbx_quanx_check)).isChecked());
        click(tab.findViewById(R.id.cbx_quanx_check));
        // Unticking select-all clears every selection, and the total returns to 0.0.
        assertEquals("¥ 0.0", text(tab, R.id.cart_money));

        click(line(cart, 0, 0).findViewById(R.id.ll_child));
        // Tapping the line's body opens GoodsActivity with the goods id as the String extra "id".
        assertEquals("1", started(main, GoodsActivity.class).getStringExtra("id"));
    }

    @Test
    public void deletesOneLineByItsCartIdThenAShopThenAnInvalidGoods() throws Exception {
        login("token-user1", "1");
        JSONObject skirt = new JSONObject().put("adminId", 1).put("goodsId", 3).put("num", 1).put("sku", "");
        // The extra line is added through the API before the tab loads, so the first shop shows
        // two lines. Its new cartId is kept to check the server after deletion.
        int skirtId = reply(cb -> WearApi.addCart(99, "token-user1", RuntimeEnvironment.getApplication(), skirt, cb)).getJSONObject("data").getInt("cartId");
        final View tab = cartTab(2);
        final View cart = tab.findViewById(R.id.recyclerview);
        assertEquals("高腰半身裙", text(line(cart, 0, 1), R.id.goods_title));

        // The line's own delete removes only its cart id, while id 1001 of the other line in that
        // shop stays on the server.
        click(line(cart, 0, 1).findViewById(R.id.child_delete));
        await(() -> ((ViewGroup) row(cart, 0).findViewById(R.id.listview_cart)).getChildCount() == 1);
        assertFalse(cartIds("token-user1").contains(skirtId));
        assertTrue(cartIds("token-user1").contains(1001));

        // The group delete removes the whole second shop, cart id 1002 with it.
        click(row(cart, 1).findViewById(R.id.group_delete));
        await(() -> count(cart) == 1);
        assertFalse(cartIds("token-user1").contains(1002));

        // Invalid goods are deleted from their own list. When that list is empty, ll_disabled
        // hides and the server's disabled list has no entries.
        click(row(tab.findViewById(R.id.recyclerView_disabled), 0).findViewById(R.id.child_delete));
        await(() -> tab.findViewById(R.id.ll_disabled).getVisibility() == View.GONE);
        assertEquals(0, reply(cb -> WearApi.shopcartsDisabled(99, "token-user1", cb)).getJSONArray("data").length());
    }

    @Test
    public void guestSeesTheLoginPanel() throws Exception {
        // There is no login here, so the cart tab shows the guest panel, and its quick-login
        // button starts LoginActivity.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        click(main.findViewById(R.id.tab_cart));
        View tab = fragment(main, ShopCartFragment.class).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_unlogin).getVisibility());
        click(tab.findViewById(R.id.quick_login));
        started(main, LoginActivity.class);
    }

    @Test
    public void checkoutWithNothingSelectedAsksForGoods() throws Exception {
        login("token-user1", "1");
        View tab = cartTab(2);
        // With nothing ticked, checkout shows a toast and starts no activity.
        click(tab.findViewById(R.id.cart_shopp_moular));
        assertEquals("请选择商品", lastToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void checkoutOpensTheConfirmationWithTheChosenShops() throws Exception {
        login("token-user1", "1");
        View tab = cartTab(2);
        // Only the line in the second shop group is ticked, so order_data holds just that shop,
        // with cart id 1002.
        click(line(tab.findViewById(R.id.recyclerview), 1, 0).findViewById(R.id.cb_child));
        click(tab.findViewById(R.id.cart_shopp_moular));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // order_data is a JSON string whose data.list has one entry per chosen shop, each with its
        // cartGoods.
        JSONObject data = new JSONObject(started(main, TotalOrderEditActivity.class).getStringExtra("order_data")).getJSONObject("data");
        assertEquals(1, data.getJSONArray("list").length());
        assertEquals("素白衬衫馆", data.getJSONArray("list").getJSONObject(0).getString("shopName"));
        assertEquals(1002, data.getJSONArray("list").getJSONObject(0).getJSONArray("cartGoods").getJSONObject(0).getInt("cartId"));
    }

    @Test
    public void confirmsTwoShopsWithAnotherAddressAndARemark() throws Exception {
        login("token-user1", "1");
        final TotalOrderEditActivity order = checkoutAll(2);
        final View shops = order.findViewById(R.id.recyclerView);
        // The default address is shown first. Each shop keeps its own delivery way and fee: 5.0
        // for the first and 8.0 for the second.
        assertTrue(text(order, R.id.tv_address).contains("文三路100号"));
        assertEquals("商家配送", text(row(shops, 0), R.id.tv_dispatch_way));
        assertEquals("快递", text(row(shops, 1), R.id.tv_dispatch_way));
        assertEquals("¥5.0", text(row(shops, 0), R.id.ship_fee));
        assertEquals("¥8.0", text(row(shops, 1), R.id.ship_fee));
        assertEquals("¥135.2", text(row(shops, 1), R.id.money_num));

        click(order.findViewById(R.id.address_lay));
        Intent pick = started(order, SelectAddress2Activity.class);
        final SelectAddress2Activity select = open(SelectAddress2Activity.class, pick);
        await(() -> count(select.findViewById(R.id.recyclerview_can)) == 2);
        click(row(select.findViewById(R.id.recyclerview_can), 0));
        assertTrue(select.isFinishing());
        // Robolectric does not hand the picker's result back by itself, so the test delivers it to
        // the order screen with receiveResult.
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertTrue(text(order, R.id.tv_address).contains("江南大道500号"));
        // The new address changes the first shop's fee after a new reply, so the test waits until
        // it differs from 5.0.
        await(() -> !"¥5.0".equals(text(row(shops, 0), R.id.ship_fee)));

        ((EditText) row(shops, 0).findViewById(R.id.liuyan)).setText("放门口");
        // The total is read after the fee update so that it matches what the pay screen receives.
        String total = text(order, R.id.total_money);
        click(order.findViewById(R.id.submit_order));
        await(() -> order.isFinishing());
        Intent pay = started(order, PayActivity.class);
        assertEquals(total, pay.getStringExtra("totalGoodsMoney"));
        // With more than one shop, shopName is passed empty.
        assertEquals("", pay.getStringExtra("shopName"));

        JSONArray orders = orders("token-user1");
        JSONObject first = orders.getJSONObject(0);
        JSONObject second = orders.getJSONObject(1);
        // Both shops' orders share one batchNo, the order number handed to PayActivity, and their
        // actualPrice values add up to the shown total.
        assertEquals(pay.getStringExtra("orderNumber"), first.getString("batchNo"));
        assertEquals(pay.getStringExtra("orderNumber"), second.getString("batchNo"));
        // addressId 2 is the address picked from the list.
        assertEquals(2, first.getInt("addressId"));
        assertEquals(Double.parseDouble(total), first.getDouble("actualPrice") + second.getDouble("actualPrice"), 0.001);
        // The remark was typed in the first shop row, and the order with adminId 1 carries it.
        assertEquals("放门口", (first.getInt("adminId") == 1 ? first : second).getString("remark"));
        // Submitting empties the cart on the server.
        assertEquals(0, cartIds("token-user1").size());
    }

    @Test
    public void withNoShopsAsksForGoods() throws Exception {
        login("token-user1", "1");
        // The address and list arrays are both empty, so the screen asks for goods and shows the
        // new-address button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TotalOrderEditActivity.class)
                .putExtra("order_data", "{\"result\":\"success\",\"message\":\"ok\",\"data\":{\"address\":[],\"list\":[]}}");
        TotalOrderEditActivity order = open(TotalOrderEditActivity.class, intent);
        assertEquals("请选择商品", lastToast());
        assertEquals(View.VISIBLE, order.findViewById(R.id.new_address).getVisibility());
    }

    @Test
    public void picksACouponForOneShopWhichTheOtherShopNoLongerOffers() throws Exception {
        login("token-user1", "1");
        final TotalOrderEditActivity order = checkoutAll(2);
        final View shops = order.findViewById(R.id.recyclerView);
        final String before = text(row(shops, 0), R.id.money_num);

        click(row(shops, 0).findViewById(R.id.rl_coupon));
        await(() -> dialog() != null && dialog().isShowing());
        RecyclerView coupons = dialog().findViewById(R.id.recyclerView_can_use);
        // Two coupons are listed for the first shop. The second fails its condition and is refused
        // with a toast.
        assertEquals(2, count(coupons));
        click(row(coupons, 1).findViewById(R.id.voucher_lay));
        assertEquals("您不满足优惠条件，不可使用该优惠券", lastToast());
        click(row(coupons, 0).findViewById(R.id.voucher_lay));
        click(dialog().findViewById(R.id.close));
        assertEquals("¥10.0", text(row(shops, 0), R.id.tv_discount_num));
        // The leading ¥ is cut before parsing. The shop's money then drops by exactly the 10.0
        // discount, e.g. 135.2 would become 125.2.
        assertEquals(Double.parseDouble(before.substring(1)) - 10, Double.parseDouble(text(row(shops, 0), R.id.money_num).substring(1)), 0.001);

        // Resetting drops the recorded dialog, so the wait below sees the second shop's dialog and
        // not the one just closed.
        ShadowDialog.reset();
        click(row(shops, 1).findViewById(R.id.rl_coupon));
        await(() -> dialog() != null && dialog().isShowing());
        // The coupon taken by the first shop is no longer offered to the second, leaving its
        // usable list empty.
        assertEquals(0, count(dialog().findViewById(R.id.recyclerView_can_use)));
        click(dialog().findViewById(R.id.close));

        click(order.findViewById(R.id.submit_order));
        await(() -> order.isFinishing());
        JSONArray orders = orders("token-user1");
        // Order position does not follow shop order, so the order with adminId 1 is chosen by id.
        JSONObject chic = orders.getJSONObject(0).getInt("adminId") == 1 ? orders.getJSONObject(0) : orders.getJSONObject(1);
        assertEquals(1, chic.getInt("couponId"));
        assertEquals(10.0, chic.getDouble("couponDeductibleFee"), 0.001);
    }

    @Test
    public void aShopWithoutUsableCouponsSaysSo() throws Exception {
        // User 2's cart has one shop and no usable coupons, so the coupon row only shows a toast.
        login("token-user2", "2");
        TotalOrderEditActivity order = checkoutAll(1);
        click(row(order.findViewById(R.id.recyclerView), 0).findViewById(R.id.rl_coupon));
        await(() -> "暂无可用优惠券".equals(lastToast()));
    }

    /** The pay screen opened by submitting the whole cart of user 1. */
    private static PayActivity payScreen() throws Exception {
        // This always submits user 1's two-shop cart, so callers log in as user 1 first.
        TotalOrderEditActivity order = checkoutAll(2);
        click(order.findViewById(R.id.submit_order));
        await(() -> order.isFinishing());
        return open(PayActivity.class, started(order, PayActivity.class));
    }

    private static void typePayPassword(PayActivity pay, String password) {
        click(pay.findViewById(R.id.tv_pay));
        // The password pad is a DialogFragment found by tag "Pay". The whole password is set at
        // once, and idle() lets the pad's listener act on it.
        DialogFragment pad = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("Pay");
        ((EditText) pad.getDialog().findViewById(R.id.pay_pwd_view)).setText(password);
        idle();
    }

    @Test
    public void paysTheBatchFromTheWalletWithThePayPassword() throws Exception {
        login("token-user1", "1");
        final PayActivity pay = payScreen();
        String money = text(pay, R.id.tv_money);
        typePayPassword(pay, "123456");
        // A successful wallet payment finishes the pay screen.
        await(() -> pay.isFinishing());
        assertEquals("支付成功", lastToast());
        JSONArray orders = orders("token-user1");
        // The batch's orders move to state "2", and the wallet appears as payType.
        assertEquals("2", orders.getJSONObject(0).getString("orderState"));
        assertEquals("钱包支付", orders.getJSONObject(1).getString("payType"));
        double balance = reply(cb -> WearApi.getMyYuE(99, "token-user1", cb)).getDouble("data");
        // The wallet starts at 500 and loses the amount shown, e.g. a shown ¥246.0 leaves 254.0.
        assertEquals(500 - Double.parseDouble(money.substring(1)), balance, 0.001);
    }

    @Test
    public void aWrongPayPasswordIsRefused() throws Exception {
        login("token-user1", "1");
        final PayActivity pay = payScreen();
        // A wrong password keeps the screen open and leaves the order in state "0".
        typePayPassword(pay, "654321");
        await(() -> "支付密码错误".equals(lastToast()));
        assertFalse(pay.isFinishing());
        assertEquals("0", orders("token-user1").getJSONObject(0).getString("orderState"));
    }

    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() throws Exception {
        login("token-user1", "1");
        final PayActivity pay = payScreen();
        // Each third-party route is chosen by its row and ends with its own toast. The order stays
        // in state "0" and the screen stays open.
        click(pay.findViewById(R.id.rl_alipay));
        click(pay.findViewById(R.id.tv_pay));
        await(() -> "支付已取消".equals(lastToast()));
        click(pay.findViewById(R.id.rl_wx));
        click(pay.findViewById(R.id.tv_pay));
        await(() -> "支付未完成".equals(lastToast()));
        assertFalse(pay.isFinishing());
        assertEquals("0", orders("token-user1").getJSONObject(0).getString("orderState"));
    }
}
