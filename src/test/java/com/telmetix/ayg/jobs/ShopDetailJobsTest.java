/*
 * Drives the shop page, the in-shop search with its spec dialog, the bottom-sheet cart and
 * single-shop order confirmation under Robolectric. Each test taps views, then checks both the
 * screens and the test server's carts and orders. Each test logs in, opens a screen and uses await
 * until network replies have filled it, then asserts texts, toasts and started intents. Intents a
 * screen starts are only recorded, so a test opens the next screen itself with that intent and
 * hands results back with receiveResult. Server state carries through a test, so later asserts
 * depend on what earlier taps changed.
 */
package com.telmetix.ayg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.lzy.okgo.OkGo;
import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.home.OrderEditActivity;
import com.telmetix.ayg.home.PayActivity;
import com.telmetix.ayg.home.SelectAddressActivity;
import com.telmetix.ayg.home.ShopDetailActivity;
import com.telmetix.ayg.home.ShopSearchActivity;
import com.telmetix.ayg.user.userCenter.AddAddress2Activity;
import com.telmetix.ayg.utils.StorageUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * The take-away style shop page opened by its deep link, searching inside the shop and adding to
 * its cart, the per-shop mini cart, and confirming a single-shop order, run by taps against the replacement server.
 */
public class ShopDetailJobsTest extends AppTestCase {

    // ---- helpers ----

    private static void layout(View root) {
        // Exact specs of 1080 by 20000 pixels make every view in the tree, however far down, get
        // measured and placed before withText walks it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // With an EXACTLY height spec the measured height is the 20000 asked for, so the tree is
        // laid out in a 1080 by 20000 box.
        root.layout(0, 0, 1080, root.getMeasuredHeight());
    }

    /** ShopDetailActivity opened by its deep link for shop 1, with the header, goods and cart loaded. */
    private static ShopDetailActivity shopByLink() throws Exception {
        // A stored place is needed before opening. Without one the shop header is never requested
        // (see followBeforeTheShopInfoHasComeDoesNothing), and the wait below for a non-empty shop
        // name would not be met.
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "longitude", "120.1551");
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "latitude", "30.2641");
        // The link separates its parameters with && and carries its own coordinates under
        // longitude and dimension. Resolving it through the package manager checks that the
        // manifest routes it to ShopDetailActivity, not only that the class opens.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ayg://shopdetail?shopid=1&&longitude=120.1551&&dimension=30.2741&&type=0"));
        assertEquals(ShopDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        final ShopDetailActivity shop = open(ShopDetailActivity.class, link);
        // Two separate replies fill the page, the header (shop name) and the goods list (adapter),
        // so both are waited for before the page is handed back.
        await(() -> !text(shop, R.id.shop_name).isEmpty() && ((ListView) shop.findViewById(R.id.lv_good)).getAdapter() != null);
        idle();
        return shop;
    }

    /** The showing dialog that holds a view with this id (not the requests' progress dialog). */
    private static Dialog dialogWith(int id) {
        // getShownDialogs keeps dialogs that were shown earlier. isShowing drops the dismissed
        // ones, and the id check picks the dialog that holds that view. The result is null until
        // it appears, which callers treat as not-yet inside await.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The sheet's list of cart lines, after tapping the cart bar. */
    private static ListView openSheet(Activity screen) {
        // The sheet must be showing right after the tap, before any wait. The list returned is the
        // sheet's own, not the page's goods list.
        click(screen.findViewById(R.id.ll_shopcar));
        BottomSheetLayout sheet = screen.findViewById(R.id.bottomSheetLayout);
        assertTrue(sheet.isSheetShowing());
        return sheet.findViewById(R.id.lv_product);
    }

    @Test
    public void deepLinkShowsTheShopItsCategoriesAndAddsPlainGoodsToItsCart() throws Exception {
        login("token-user1", "1");
        final ShopDetailActivity shop = shopByLink();
        assertEquals("初见女装", text(shop, R.id.shop_name));
        assertEquals("4级商家", text(shop, R.id.tv_shop_grade));
        assertEquals("基础运费5.0元", text(shop, R.id.basic_yunfei));
        assertEquals("2个活动", text(shop, R.id.activity_num));
        assertEquals("12", text(shop, R.id.fans_num));
        ListView categories = shop.findViewById(R.id.lv_catogary);
        final ListView goods = shop.findViewById(R.id.lv_good);
        // There are three categories; before any category tap the goods list shows the first one,
        // whose first good is the skirt.
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("高腰半身裙", text(row(goods, 0), R.id.tv_name));

        // Position and id 1 switch the list to the second category. The later tap on 0 returns to
        // the first, so row 0 is the skirt again when iv_add is tapped.
        categories.performItemClick(row(categories, 1), 1, 1);
        idle();
        assertEquals("法式碎花连衣裙", text(row(goods, 0), R.id.tv_name));
        categories.performItemClick(row(categories, 0), 0, 0);
        idle();

        // The badge counts this shop's cart lines: it goes from the 1 line already there to 2,
        // matching the two lines the server then reports. The total rises from ¥118.8 (the
        // existing line alone, as miniCartChangesQuantitiesSelectsAndClears shows) to ¥247.8, an
        // increase of 129.0.
        click(row(goods, 0).findViewById(R.id.iv_add));
        await(() -> "2".equals(text(shop, R.id.bv_unm)));
        assertEquals("添加购物车完成", lastToast());
        assertEquals("¥247.8", text(shop, R.id.tv_totle_money));
        assertEquals("1", text(row(goods, 0), R.id.tv_num));
        assertEquals(2, cart("token-user1", 1).length());

        // User 1 already follows shop 1, so this tap unfollows it: the toast says so and the fan
        // count drops from 12 to 11.
        click(shop.findViewById(R.id.focus_shop));
        await(() -> "取消关注成功".equals(lastToast()));
        assertEquals("11", text(shop, R.id.fans_num));
        click(shop.findViewById(R.id.tv_search));
        // The search screen gets the shop id taken from the deep link.
        assertEquals("1", started(shop, ShopSearchActivity.class).getStringExtra("shopId"));
    }

    @Test
    public void followBeforeTheShopInfoHasComeDoesNothing() throws Exception {
        login("token-user1", "1");
        // No stored place, so the shop info is never asked for; the goods still come.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shopId", "1");
        final ShopDetailActivity shop = open(ShopDetailActivity.class, intent);
        await(() -> ((ListView) shop.findViewById(R.id.lv_good)).getAdapter() != null);
        // The follow tap arrives before any header data exists; the page must stay open and its
        // name must stay empty.
        click(shop.findViewById(R.id.focus_shop));
        assertFalse(shop.isFinishing());
        assertEquals("", text(shop, R.id.shop_name));
    }

    /** The dialog asks for its specs on each show, and each spec tap asks the server: wait for the answers. */
    private static boolean noRequestRunning() {
        // Counts calls running on OkGo's OkHttp dispatcher. Zero means every request already sent,
        // such as a spec list or a stock lookup, has answered.
        return OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
    }

    @Test
    public void searchesTheShopAndAddsAChosenSpecThroughTheDialog() throws Exception {
        login("token-user1", "1");
        final ShopSearchActivity search = open(ShopSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopSearchActivity.class).putExtra("shopId", "1"));
        click(search.findViewById(R.id.search));
        assertEquals("请输入搜索内容", lastToast());

        EditText keyword = search.findViewById(R.id.et_content);
        // Focus is set on the view and recorded in the activity's shadow, so getCurrentFocus()
        // returns the box rather than null when search is tapped.
        keyword.requestFocus();
        shadowOf(search).setCurrentFocus(keyword);
        keyword.setText("T恤");
        click(search.findViewById(R.id.search));
        final View list = search.findViewById(R.id.recyclerview);
        // Exactly one good matches the keyword.
        await(() -> count(list) == 1);
        assertEquals("纯棉印花T恤", text(row(list, 0), R.id.item_goods_name));

        click(row(list, 0).findViewById(R.id.add));
        // The dialog counts as found once it shows its spec groups with an adapter. The following
        // wait for no running requests lets the spec lists it asks for arrive before any option is
        // tapped.
        await(() -> dialogWith(R.id.property_type_lv) != null
                && ((ListView) dialogWith(R.id.property_type_lv).findViewById(R.id.property_type_lv)).getAdapter() != null);
        await(ShopDetailJobsTest::noRequestRunning);
        idle();
        final Dialog spec = dialogWith(R.id.property_type_lv);
        ListView groups = spec.findViewById(R.id.property_type_lv);
        // Group 0 holds the colours and group 1 the sizes; each property_rv child is one option,
        // picked by its index.
        ViewGroup colours = row(groups, 0).findViewById(R.id.property_rv);
        ViewGroup sizes = row(groups, 1).findViewById(R.id.property_rv);
        // Each option tap asks the server about that combination, so the next tap waits until the
        // request has answered. Colour 1 with size 0 reports 0 in stock.
        click(colours.getChildAt(1));
        await(ShopDetailJobsTest::noRequestRunning);
        click(sizes.getChildAt(0));
        await(() -> "库存:0".equals(((TextView) spec.findViewById(R.id.good_kucun)).getText().toString()));
        // With 0 in stock the confirm is refused with a toast, and the dialog stays open for
        // another choice.
        click(spec.findViewById(R.id.confirm));
        assertEquals("库存为0", lastToast());

        // Colour 0 with size 1 has 3 in stock at ¥99.0.
        click(colours.getChildAt(0));
        await(ShopDetailJobsTest::noRequestRunning);
        click(sizes.getChildAt(1));
        await(() -> "库存:3".equals(((TextView) spec.findViewById(R.id.good_kucun)).getText().toString()));
        assertEquals("¥99.0", ((TextView) spec.findViewById(R.id.good_price)).getText().toString());
        View plus = spec.findViewById(R.id.btnIncrease);
        // From a starting count of 1, three increases make 4, one over the stock of 3, so confirm
        // is refused. One decrease makes 3, the num the server then stores.
        click(plus);
        click(plus);
        click(plus);
        click(spec.findViewById(R.id.confirm));
        assertEquals("库存不足", lastToast());
        click(spec.findViewById(R.id.btnDecrease));
        click(spec.findViewById(R.id.confirm));
        await(() -> !spec.isShowing());
        assertEquals("添加购物车完成", lastToast());
        // The new line is the last in the server's cart. Its specs array, joined with spaces and
        // stripped of quotes, gives the colour and size picked.
        JSONArray lines = cart("token-user1", 1);
        JSONObject added = lines.getJSONObject(lines.length() - 1);
        assertEquals("红色 L", added.getJSONArray("specs").join(" ").replace("\"", ""));
        assertEquals(3, added.getInt("num"));

        // a second search's add opens the dialog for its own goods
        keyword.setText("连衣裙");
        click(search.findViewById(R.id.search));
        // Waits for the first row's name to change, since the same list view is reused from the
        // first search.
        await(() -> "法式碎花连衣裙".equals(text(row(list, 0), R.id.item_goods_name)));
        click(row(list, 0).findViewById(R.id.add));
        await(() -> dialogWith(R.id.property_type_lv) != null
                && ((ListView) dialogWith(R.id.property_type_lv).findViewById(R.id.property_type_lv)).getAdapter() != null);
        await(ShopDetailJobsTest::noRequestRunning);
        idle();
        // The dialog found now must list the dress's own colours, so its first colour differs from
        // the T-shirt's 红色 picked above.
        ListView dressGroups = dialogWith(R.id.property_type_lv).findViewById(R.id.property_type_lv);
        ViewGroup dressColours = row(dressGroups, 0).findViewById(R.id.property_rv);
        assertEquals("蓝色", ((TextView) dressColours.getChildAt(0)).getText().toString());
    }

    @Test
    public void miniCartChangesQuantitiesSelectsAndClears() throws Exception {
        login("token-user1", "1");
        final ShopDetailActivity shop = shopByLink();
        // User 1 starts with one line in shop 1's cart, shown in the sheet as the T-shirt with 2
        // pieces.
        await(() -> "1".equals(text(shop, R.id.bv_unm)));
        final ListView lines = openSheet(shop);
        assertEquals("纯棉印花T恤", text(row(lines, 0), R.id.tv_name));
        assertEquals("2", text(row(lines, 0), R.id.tv_count));

        // Each +1 or −1 updates the row, the shop total and the server. Three pieces give ¥178.2,
        // that is 3 × 59.4; going back leaves 2.
        click(row(lines, 0).findViewById(R.id.iv_add));
        await(() -> "3".equals(text(row(lines, 0), R.id.tv_count)));
        assertEquals("¥178.2", text(shop, R.id.tv_totle_money));
        assertEquals(3, cart("token-user1", 1).getJSONObject(0).getInt("num"));
        click(row(lines, 0).findViewById(R.id.iv_remove));
        await(() -> "2".equals(text(row(lines, 0), R.id.tv_count)));
        assertEquals(2, cart("token-user1", 1).getJSONObject(0).getInt("num"));

        // Unticking the only line leaves nothing selected, so the total is ¥0.0 and select-all
        // clears. Ticking select-all selects it again, giving 2 × 59.4 = ¥118.8.
        click(row(lines, 0).findViewById(R.id.ckb));
        assertEquals("¥0.0", text(shop, R.id.tv_totle_money));
        assertFalse(((CheckBox) shop.findViewById(R.id.checked_all)).isChecked());
        click(shop.findViewById(R.id.checked_all));
        assertEquals("¥118.8", text(shop, R.id.tv_totle_money));

        // Clearing asks for confirmation first. Its 确定 button is found by text in the latest
        // dialog and tapped; afterwards the server cart is empty and the sheet has closed.
        click(shop.findViewById(R.id.clear));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        await(() -> "购物车已清空".equals(lastToast()));
        assertEquals(0, cart("token-user1", 1).length());
        assertFalse(((BottomSheetLayout) shop.findViewById(R.id.bottomSheetLayout)).isSheetShowing());
    }

    @Test
    public void searchMiniCartAddsAndRemovesTheLastPiece() throws Exception {
        login("token-user1", "1");
        final ShopSearchActivity search = open(ShopSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopSearchActivity.class).putExtra("shopId", "2"));
        // Shop 2 holds one line for user 1, and the badge must show it before the sheet is opened.
        await(() -> "1".equals(text(search, R.id.bv_unm)));
        final ListView lines = openSheet(search);
        // Each tap is confirmed by its toast before the next. The line goes 1 → 2 → 1, and the
        // second decrease takes it to 0. That removes the line, empties shop 2's server cart and
        // closes the sheet.
        click(row(lines, 0).findViewById(R.id.iv_add));
        await(() -> "加1成功".equals(lastToast()));
        click(row(lines, 0).findViewById(R.id.iv_remove));
        await(() -> "减1成功".equals(lastToast()));
        click(row(lines, 0).findViewById(R.id.iv_remove));
        await(() -> !((BottomSheetLayout) search.findViewById(R.id.bottomSheetLayout)).isSheetShowing());
        assertEquals(0, cart("token-user1", 2).length());
    }

    /**
     * Breadth-first search from root, with the list used as a queue, for the first TextView whose
     * text equals the given one. It returns null when none matches, so a caller chaining
     * performClick then fails with a NullPointerException.
     */
    private static TextView withText(View root, String text) {
        layout(root);
        java.util.List<View> todo = new java.util.ArrayList<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            View view = todo.remove(0);
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return (TextView) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    todo.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    @Test
    public void confirmsTheShopsCartWithAnotherAddressAndACoupon() throws Exception {
        login("token-user1", "1");
        ShopDetailActivity shop = shopByLink();
        await(() -> "1".equals(text(shop, R.id.bv_unm)));
        // Checkout with the one selected line passes its cart id to the confirm screen, each id
        // followed by a comma.
        click(shop.findViewById(R.id.tv_count));
        Intent intent = started(shop, OrderEditActivity.class);
        assertEquals("1001,", intent.getStringExtra("cartIds"));
        final OrderEditActivity order = open(OrderEditActivity.class, intent);
        // The confirm page is ready once the dispatch way is filled and both coupons are listed.
        await(() -> text(order, R.id.tv_dispatch_way).length() > 0 && count(order.findViewById(R.id.recyclerview_coupon)) == 2);
        assertEquals("初见女装", text(order, R.id.tv_shop_name));
        assertEquals("共2件商品", text(order, R.id.goodsNum));
        assertTrue(text(order, R.id.tv_address).contains("文三路100号"));
        // This total is for the default address; it changes when another address is chosen below.
        assertEquals("共计¥124.8", text(order, R.id.total_money));

        // The picker gets the shop id. Its chosen row is handed back by passing the picker's
        // result intent into the order page's shadow, since screens opened this way pass no result
        // on their own.
        click(order.findViewById(R.id.address_lay));
        Intent pick = started(order, SelectAddressActivity.class);
        assertEquals("1", pick.getStringExtra("shopId"));
        final SelectAddressActivity select = open(SelectAddressActivity.class, pick);
        await(() -> count(select.findViewById(R.id.recyclerview_can)) == 2);
        click(row(select.findViewById(R.id.recyclerview_can), 1));
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertTrue(text(order, R.id.tv_address).contains("江南大道500号"));
        // The new address changes the total, so its value is read rather than fixed. substring(3)
        // drops the three characters 共计¥ to leave the number.
        await(() -> !"共计¥124.8".equals(text(order, R.id.total_money)));
        String total = text(order, R.id.total_money).substring(3);

        final View coupons = order.findViewById(R.id.recyclerview_coupon);
        // Row 1's coupon is refused with a toast because its conditions are not met. Row 0 takes
        // 10.0 off, so, for example, a total of 130.0 would become 120.0.
        click(row(coupons, 1).findViewById(R.id.voucher_lay));
        assertEquals("您不满足优惠条件，不可使用该优惠券", lastToast());
        click(row(coupons, 0).findViewById(R.id.voucher_lay));
        String paid = text(order, R.id.total_money).substring(3);
        assertEquals(Double.parseDouble(total) - 10, Double.parseDouble(paid), 0.001);

        // Submitting finishes the page and starts payment with the shop name and the discounted
        // amount. The first order the server lists must carry the same order number, address 2 and
        // the paid price.
        click(order.findViewById(R.id.submit_order));
        await(() -> order.isFinishing());
        Intent pay = started(order, PayActivity.class);
        assertEquals("初见女装", pay.getStringExtra("shopName"));
        assertEquals(paid, pay.getStringExtra("totalGoodsMoney"));
        JSONObject made = reply(cb -> WearApi.OrderList(RuntimeEnvironment.getApplication(), 99, "token-user1", 1, 50, "0", cb))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(pay.getStringExtra("orderNumber"), made.getString("orderNo"));
        assertEquals(2, made.getInt("addressId"));
        assertEquals(Double.parseDouble(paid), made.getDouble("actualPrice"), 0.001);
    }

    @Test
    public void checkoutNeedsACartASelectionAndAnAddressWhichCanBeMadeThere() throws Exception {
        login("token-user3", "3");
        final ShopDetailActivity shop = shopByLink();
        // User 3 has no cart lines for shop 1, so checkout is refused at once.
        click(shop.findViewById(R.id.tv_count));
        assertEquals("购物车为空", lastToast());

        // One piece of goods 3 is added straight through the API with an empty sku. The page is
        // opened again because the first one still shows the empty cart.
        JSONObject skirt = new JSONObject().put("adminId", 1).put("goodsId", 3).put("num", 1).put("sku", "");
        reply(cb -> WearApi.addCart(99, "token-user3", RuntimeEnvironment.getApplication(), skirt, cb));
        final ShopDetailActivity again = shopByLink();
        await(() -> "1".equals(text(again, R.id.bv_unm)));
        ListView lines = openSheet(again);
        // A cart with no ticked line is refused with its own toast; select-all then lets checkout
        // start the confirm page.
        click(row(lines, 0).findViewById(R.id.ckb));
        click(again.findViewById(R.id.tv_count));
        assertEquals("请选择商品", lastToast());
        click(again.findViewById(R.id.checked_all));
        click(again.findViewById(R.id.tv_count));

        Intent confirm = started(again, OrderEditActivity.class);
        final OrderEditActivity unaddressed = open(OrderEditActivity.class, confirm);
        await(() -> "共1件商品".equals(text(unaddressed, R.id.goodsNum)));
        // User 3 has no address, so the page shows new_address and refuses to submit.
        assertEquals(View.VISIBLE, unaddressed.findViewById(R.id.new_address).getVisibility());
        click(unaddressed.findViewById(R.id.submit_order));
        assertEquals("请选择地址", lastToast());

        // A second confirm page is opened with the same intent for the address path, leaving the
        // refused one behind.
        final OrderEditActivity order = open(OrderEditActivity.class, confirm);
        await(() -> "共1件商品".equals(text(order, R.id.goodsNum)));
        click(order.findViewById(R.id.new_address));
        Intent create = started(order, AddAddress2Activity.class);
        assertEquals("1", create.getStringExtra("tag"));
        final AddAddress2Activity address = open(AddAddress2Activity.class, create);
        ((TextView) address.findViewById(R.id.et_city)).setText("浙江省杭州市西湖区");
        ((TextView) address.findViewById(R.id.et_area)).setText("文三路1号");
        ((EditText) address.findViewById(R.id.et_menpai)).setText("2单元301");
        ((EditText) address.findViewById(R.id.et_shouhuoren)).setText("店长");
        ((EditText) address.findViewById(R.id.et_phone)).setText("13800000003");
        // Saving finishes the create screen. Its result is handed to the order page, which joins
        // city, area and door into one line.
        click(address.findViewById(R.id.preserve));
        await(() -> address.isFinishing());
        shadowOf(order).receiveResult(create, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        assertEquals("浙江省杭州市西湖区文三路1号2单元301", text(order, R.id.tv_address));
        click(order.findViewById(R.id.submit_order));
        await(() -> order.isFinishing());
        assertEquals("初见女装", started(order, PayActivity.class).getStringExtra("shopName"));
        JSONObject made = reply(cb -> WearApi.OrderList(RuntimeEnvironment.getApplication(), 99, "token-user3", 1, 50, "0", cb))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        // The door number entered is what the server stores in the order address's address field.
        assertEquals("2单元301", made.getJSONObject("address").getString("address"));
    }
}
