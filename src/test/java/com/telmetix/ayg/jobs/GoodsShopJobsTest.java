/*
 * Robolectric tests that drive the goods detail screen and the shop screen by taps, then check
 * labels, dialogs, the intents they start and the server state that WearApi reports afterwards.
 * The helpers goods and shop open a screen from a string extra and hand await a condition that
 * marks it as loaded. dialog returns the newest shown dialog of a type, withText searches a view
 * tree breadth-first for a visible label with exact text, and texts reads one label from each list
 * row. Tests needing a signed-in user call login before opening a screen; guest tests skip it and
 * expect LoginActivity to be started instead.
 */
package com.telmetix.ayg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.dialog.CouponDialog;
import com.telmetix.ayg.dialog.GoodsDialog2;
import com.telmetix.ayg.home.GoodsActivity;
import com.telmetix.ayg.home.GoodsEvaluateActivity;
import com.telmetix.ayg.home.PullDownActivity;
import com.telmetix.ayg.home.SelectDialogActivity;
import com.telmetix.ayg.home.ShopActivity;
import com.telmetix.ayg.home.ThreadDetailActivity;
import com.telmetix.ayg.home.TotalOrderEditActivity;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.user.userCenter.UserCenterActivity2;
import com.telmetix.ayg.utils.StorageUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods detail, adding to the cart, buying at once, favourites, sharing, and a shop's home page
 * with its tabs, filter, follow, coupons and activity page, run from the screens' callers by taps.
 */
public class GoodsShopJobsTest extends AppTestCase {

    // ---- helpers ----

    private static GoodsActivity goods(String id) throws Exception {
        // The goods screen takes the goods id as a string under the "id" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class).putExtra("id", id);
        final GoodsActivity goods = open(GoodsActivity.class, intent);
        // The comment-count label is the loaded signal: the condition holds only once its text
        // begins with the prefix the detail writes.
        await(() -> text(goods, R.id.pingjia_num).startsWith("共("));
        return goods;
    }

    private static ShopActivity shop(String shopId) throws Exception {
        // The shop screen gets stored coordinates before it opens;
        // shopHomeShowsHeaderTabsSortsPagesAndOpensGoods expects the distance label worked out
        // from exactly these two values.
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "longitude", "120.1551");
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "latitude", "30.2641");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("shopId", shopId);
        final ShopActivity shop = open(ShopActivity.class, intent);
        // The shop counts as loaded only when the goods list has at least one row and the shop
        // name is non-empty.
        await(() -> count(shop.findViewById(R.id.recyclerView_goods)) > 0 && !text(shop, R.id.shop_name).isEmpty());
        return shop;
    }

    /** A finger moving vertically over the view. */
    private static void drag(View view, float fromY, float toY) {
        // All four events share the down time t and step 50 ms apart, with x held at 50 so only y
        // changes; for 600 to 100 the moves land at 350 and then 100.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, toY, 0));
        idle();
    }

    /** The texts of one text view in each row of a list. */
    private static List<String> texts(View list, int id) {
        // Laying out the root first is what lets findViewByPosition return rows, since the layout
        // manager returns null for positions with no view yet.
        laidOut(list.getRootView());
        List<String> texts = new ArrayList<>();
        RecyclerView recycler = (RecyclerView) list;
        // The loop is bounded by count(list); any row the layout left unattached comes back as
        // null and is passed to text as such.
        for (int i = 0; i < count(list); i++) {
            texts.add(text(recycler.getLayoutManager().findViewByPosition(i), id));
        }
        return texts;
    }

    /** The (laid out) view under root showing exactly this text. */
    private static TextView withText(View root, String text) {
        laidOut(root);
        // The list is used as a queue (remove(0)), so a shallower match wins over a deeper one,
        // and among siblings the lower child index wins.
        List<View> todo = new ArrayList<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            View view = todo.remove(0);
            // isShown also requires every ancestor to be visible, so hidden views carrying the
            // same text are passed over.
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
                return (TextView) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    todo.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        // Callers use null inside await conditions to mean "not there yet" or "gone", as in the
        // spec and coupon tests.
        return null;
    }

    /** The last dialog of this type that was shown (request progress dialogs come and go in between). */
    private static <T extends Dialog> T dialog(Class<T> type) {
        // Walking backwards from the end makes the most recently shown dialog of the type win over
        // earlier ones.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    private static int icon(Activity activity, int id) {
        // getCreatedFromResId gives the resource id the drawable was built from, so tests compare
        // against R.mipmap ids rather than images.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Picks the first platform of the share board and returns what the app told the user. */
    private static String shareToFirstPlatform() {
        // The share board must be the latest dialog; the cast throws ClassCastException if some
        // other dialog was shown after it.
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        // The board must list three platforms, and the first one must carry the expected label
        // before it is picked.
        assertEquals(3, board.getListView().getAdapter().getCount());
        assertEquals("微信", board.getListView().getAdapter().getItem(0));
        shadowOf(board).clickOnItem(0);
        idle();
        return lastToast();
    }

    @Test
    public void goodsDetailShowsEachPriceKindRatingCommentsImagesAndLinks() throws Exception {
        // Goods 1 is a discounted item: a price range, a crossed-out original price, the activity
        // name with its discount and a visible countdown.
        GoodsActivity discount = goods("1");
        assertEquals("纯棉印花T恤", text(discount, R.id.goods_title));
        assertEquals("3人收藏了它", text(discount, R.id.collect_num));
        assertEquals("¥59.4-109.0", text(discount, R.id.good_price));
        assertEquals("¥99.0", text(discount, R.id.original_price));
        assertEquals("T恤限时6折 6.0折", text(discount, R.id.tv_activity_name));
        assertEquals(View.VISIBLE, discount.findViewById(R.id.timer_lay).getVisibility());
        assertEquals("月销30笔", text(discount, R.id.month_sale_num));
        assertEquals("95.0%好评", text(discount, R.id.good_evaluate));
        assertEquals("共(4人评论)", text(discount, R.id.pingjia_num));
        // Only one comment row is expected even though the label counts four comments.
        assertEquals(1, count(discount.findViewById(R.id.recyclerview)));

        // Goods 2 shows its tag price in old_good_price rather than original_price and has no
        // countdown.
        GoodsActivity fine = goods("2");
        assertEquals("¥159.2-209.0", text(fine, R.id.good_price));
        assertEquals("¥199.0", text(fine, R.id.old_good_price));
        assertEquals(View.GONE, fine.findViewById(R.id.timer_lay).getVisibility());

        // a shared link opens the plain goods 3 with its tag price crossed out
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ayg://goods?goodsid=3&&userid=2&&type=0"));
        // The intent has no "id" extra, so the screen has to take goodsid from the data URI, whose
        // query separates its pairs with "&&".
        GoodsActivity normal = Robolectric.buildActivity(GoodsActivity.class, link).setup().get();
        await(() -> text(normal, R.id.pingjia_num).startsWith("共("));
        assertEquals("¥129.0", text(normal, R.id.good_price));
        assertEquals("¥159.0", text(normal, R.id.old_good_price));
        assertEquals(View.GONE, normal.findViewById(R.id.ll_tag).getVisibility());

        click(normal.findViewById(R.id.go_shop_btn));
        // Goods 3 belongs to shop 1, which go_shop_btn passes on as a string shopId.
        assertEquals("1", started(normal, ShopActivity.class).getStringExtra("shopId"));
        click(normal.findViewById(R.id.rl_evaluate));
        assertEquals("3", started(normal, GoodsEvaluateActivity.class).getStringExtra("goodId"));
        click(normal.findViewById(R.id.connect_company));
        // The call button is found by its label inside the NormalDialog; the next started activity
        // must then be a dial intent.
        click(withText(dialog(NormalDialog.class).getWindow().getDecorView(), "呼叫"));
        Intent dial = shadowOf(normal).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-86000001", dial.getDataString());
    }

    @Test
    public void addOrBuyBeforeTheDetailHasLoadedSaysTheDataFailed() throws Exception {
        // Id 99 is unknown to the server, so loading ends in the not-found toast and the detail
        // stays empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class).putExtra("id", "99");
        GoodsActivity goods = open(GoodsActivity.class, intent);
        await(() -> "商品不存在".equals(lastToast()));
        // Adding to the cart with no loaded detail gives the data-error toast and no spec dialog.
        click(goods.findViewById(R.id.add_cart));
        assertEquals("数据请求异常", lastToast());
    }

    @Test
    public void addToCartChoosingSpecAndQuantity() throws Exception {
        login("token-user1", "1");
        GoodsActivity goods = goods("1");
        click(goods.findViewById(R.id.add_cart));
        GoodsDialog2 dialog = dialog(GoodsDialog2.class);
        View root = dialog.getWindow().getDecorView();
        // The spec options arrive after the dialog is shown, so the condition waits for a colour
        // button before anything is tapped.
        await(() -> withText(root, "红色") != null);
        View confirm = dialog.findViewById(R.id.confirm);
        // Confirm stays disabled until a complete colour-and-size choice has been made.
        assertFalse(confirm.isEnabled());

        click(withText(root, "白色"));
        assertFalse(withText(root, "M").isEnabled()); // white M has no stock
        click(withText(root, "红色"));
        // Red L is expected to have stock 3 and price 99.0; note the dialog uses the full-width ￥
        // sign while the detail uses ¥.
        click(withText(root, "L"));
        assertEquals("库存:3", text(root, R.id.good_kucun));
        assertEquals("￥99.0", text(root, R.id.good_price));
        assertTrue(confirm.isEnabled());
        // One tap raises the quantity from 1 to 2, which the cart line checks below.
        click(dialog.findViewById(R.id.btnIncrease));

        click(confirm);
        await(() -> !dialog.isShowing());
        assertEquals("添加购物车完成", lastToast());
        JSONArray cart = cart("token-user1", 1);
        // The new line is expected last in the user's cart.
        JSONObject line = cart.getJSONObject(cart.length() - 1);
        // 102 is the relation id expected for the red L combination, distinct from the 104
        // expected for white L.
        assertEquals(102, line.getInt("goodsRelationId"));
        assertEquals(2, line.getInt("num"));
    }

    @Test
    public void addGoodsWithoutSpecsAndAGuestIsSentToLogin() throws Exception {
        // Goods 3 has no specs, so confirm can be tapped straight away; a guest is then sent to
        // login instead of getting a cart line.
        GoodsActivity guest = goods("3");
        click(guest.findViewById(R.id.add_cart));
        click(dialog(GoodsDialog2.class).findViewById(R.id.confirm));
        started(guest, LoginActivity.class);

        login("token-user2", "2");
        GoodsActivity goods = goods("3");
        click(goods.findViewById(R.id.add_cart));
        GoodsDialog2 dialog = dialog(GoodsDialog2.class);
        click(dialog.findViewById(R.id.confirm));
        await(() -> !dialog.isShowing());
        assertEquals("添加购物车完成", lastToast());
        // Index 0 is read, so user 2's cart is expected to hold this goods line first.
        JSONObject line = cart("token-user2", 1).getJSONObject(0);
        assertEquals(3, line.getInt("goodsId"));
        assertEquals(1, line.getInt("num"));
    }

    @Test
    public void buyNowWithSpecsGoesToTheOrderPage() throws Exception {
        login("token-user1", "1");
        GoodsActivity goods = goods("1");
        // tv_count opens the same spec dialog as add_cart, but confirming leads to the order page
        // rather than the cart.
        click(goods.findViewById(R.id.tv_count));
        View root = dialog(GoodsDialog2.class).getWindow().getDecorView();
        await(() -> withText(root, "白色") != null);
        click(withText(root, "白色"));
        click(withText(root, "L"));
        click(dialog(GoodsDialog2.class).findViewById(R.id.confirm));
        // peekNextStartedActivity leaves the intent queued, so started can still read it on the
        // next line.
        await(() -> shadowOf(goods).peekNextStartedActivity() != null);
        // order_data is a JSON string nested as data.list[shop].cartGoods[line].
        JSONObject order = new JSONObject(started(goods, TotalOrderEditActivity.class).getStringExtra("order_data"));
        JSONObject line = order.getJSONObject("data").getJSONArray("list").getJSONObject(0).getJSONArray("cartGoods").getJSONObject(0);
        assertEquals(104, line.getInt("goodsRelationId"));
        assertEquals(1, line.getInt("num"));
    }

    @Test
    public void buyNowWithoutSpecsBuysOneAndAGuestIsSentToLogin() throws Exception {
        GoodsActivity guest = goods("3");
        // Without specs no dialog appears; a guest tap goes straight to login.
        click(guest.findViewById(R.id.tv_count));
        started(guest, LoginActivity.class);

        login("token-user2", "2");
        GoodsActivity goods = goods("3");
        click(goods.findViewById(R.id.tv_count));
        // For goods with no specs buying skips the dialog and orders a single unit.
        await(() -> shadowOf(goods).peekNextStartedActivity() != null);
        JSONObject order = new JSONObject(started(goods, TotalOrderEditActivity.class).getStringExtra("order_data"));
        JSONObject shop = order.getJSONObject("data").getJSONArray("list").getJSONObject(0);
        // The order groups its lines by shop, and goods 3 sits under shop 1.
        assertEquals(1, shop.getInt("id"));
        assertEquals("高腰半身裙", shop.getJSONArray("cartGoods").getJSONObject(0).getString("goodsName"));
    }

    @Test
    public void favouriteAndUnfavourite() throws Exception {
        login("token-user1", "1");
        GoodsActivity goods = goods("1");
        // The unfavourited icon is the starting state for a fresh login.
        assertEquals(R.mipmap.collect_icon_bad, icon(goods, R.id.iv_collect));
        click(goods.findViewById(R.id.iv_collect));
        await(() -> "收藏成功".equals(lastToast()));
        assertEquals(R.mipmap.collect_icon_good, icon(goods, R.id.iv_collect));
        // The server's isFavorite flag is read through goodsDetail to confirm the change reached
        // it, not just the icon.
        assertEquals(1, reply(cb -> WearApi.goodsDetail(99, "token-user1", 1, cb)).getJSONObject("data").getInt("isFavorite"));

        // Unfavouriting goes through collect_tag, a different view from the icon tapped above.
        click(goods.findViewById(R.id.collect_tag));
        await(() -> "取消收藏".equals(lastToast()));
        assertEquals(R.mipmap.collect_icon_bad, icon(goods, R.id.iv_collect));
        assertEquals(0, reply(cb -> WearApi.goodsDetail(99, "token-user1", 1, cb)).getJSONObject("data").getInt("isFavorite"));
    }

    @Test
    public void aGuestIsAskedToLogIn() throws Exception {
        GoodsActivity goods = goods("1");
        // A guest tap on favourite shows the login prompt and starts LoginActivity.
        click(goods.findViewById(R.id.iv_collect));
        assertEquals("请先登录", lastToast());
        started(goods, LoginActivity.class);
    }

    @Test
    public void shareGoodsShopThreadAndProfileReportsTheAppIsMissing() throws Exception {
        login("token-user1", "1");
        GoodsActivity goods = goods("1");
        click(goods.findViewById(R.id.share));
        // The same failure toast is the expected outcome on each of the four screens that offer
        // sharing.
        assertEquals("WEIXIN 分享失败啦", shareToFirstPlatform());

        ShopActivity shop = shop("1");
        click(shop.findViewById(R.id.iv_share));
        assertEquals("WEIXIN 分享失败啦", shareToFirstPlatform());

        // threadId is passed as an int, unlike the string extras used by the other screens.
        Intent thread = new Intent(RuntimeEnvironment.getApplication(), ThreadDetailActivity.class).putExtra("threadId", 1);
        ThreadDetailActivity detail = open(ThreadDetailActivity.class, thread);
        await(() -> !text(detail, R.id.user_name).isEmpty());
        click(detail.findViewById(R.id.iv_right));
        assertEquals("WEIXIN 分享失败啦", shareToFirstPlatform());

        Intent profile = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity2.class)
                .putExtra("userId", "2").putExtra("type", "0");
        UserCenterActivity2 user = open(UserCenterActivity2.class, profile);
        await(() -> "阿杰".equals(text(user, R.id.user_name)));
        click(user.findViewById(R.id.share_btn));
        assertEquals("WEIXIN 分享失败啦", shareToFirstPlatform());
    }

    @Test
    public void shopHomeShowsHeaderTabsSortsPagesAndOpensGoods() throws Exception {
        ShopActivity shop = shop("1");
        assertEquals("初见女装", text(shop, R.id.shop_name));
        // The distance follows from the coordinates stored in shop().
        assertEquals("距离1.11千米", text(shop, R.id.distance));
        assertEquals("12人已关注", text(shop, R.id.fans_num));
        // The activity, fine-goods and voucher sections appear on their own after the list, so
        // they get their own wait.
        await(() -> shop.findViewById(R.id.fl_activity_good).getVisibility() == View.VISIBLE
                && shop.findViewById(R.id.fl_fine_good).getVisibility() == View.VISIBLE
                && shop.findViewById(R.id.voucher).getVisibility() == View.VISIBLE);
        View list = shop.findViewById(R.id.recyclerView_goods);
        assertEquals(3, count(list));

        // Tapping price twice toggles the order, so the second tap reverses the list; newest and
        // hot-sell then give their own orders.
        click(shop.findViewById(R.id.price));
        await(() -> texts(list, R.id.tv_good_name).toString().equals("[纯棉印花T恤, 高腰半身裙, 法式碎花连衣裙]"));
        click(shop.findViewById(R.id.price));
        await(() -> texts(list, R.id.tv_good_name).toString().equals("[法式碎花连衣裙, 高腰半身裙, 纯棉印花T恤]"));
        click(shop.findViewById(R.id.newest));
        await(() -> texts(list, R.id.tv_good_name).toString().equals("[高腰半身裙, 法式碎花连衣裙, 纯棉印花T恤]"));
        click(shop.findViewById(R.id.hot_sell));
        await(() -> texts(list, R.id.tv_good_name).toString().equals("[纯棉印花T恤, 法式碎花连衣裙, 高腰半身裙]"));

        // three goods fill one page, so pulling up adds none
        drag(shop.findViewById(R.id.refreshLayout), 600, 100);
        idle();
        // Pulling up after a full page of three must leave the row count unchanged.
        assertEquals(3, count(list));

        // The activity and fine tabs each have their own list, recyclerView_goods_1 and
        // recyclerView_goods_2.
        click(shop.findViewById(R.id.activity_goods));
        View activity = shop.findViewById(R.id.recyclerView_goods_1);
        await(() -> count(activity) == 1);
        assertEquals("纯棉印花T恤", texts(activity, R.id.tv_good_name).get(0));
        click(shop.findViewById(R.id.fine_goods));
        View fine = shop.findViewById(R.id.recyclerView_goods_2);
        await(() -> count(fine) == 1);
        // texts is called here only to lay out the list, so that findViewByPosition(0) returns the
        // row to click.
        texts(fine, R.id.tv_good_name);
        click(((RecyclerView) fine).getLayoutManager().findViewByPosition(0));
        Intent opened = started(shop, GoodsActivity.class);
        assertEquals("2", opened.getStringExtra("id"));
        // Goods opened from the shop's fine tab carry type "0".
        assertEquals("0", opened.getStringExtra("type"));
    }

    @Test
    public void aMissingShopSaysSoAndCloses() throws Exception {
        // The coordinates are set by hand because shop() would wait for a goods list that never
        // loads for an unknown shop.
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "longitude", "120.1551");
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "latitude", "30.2641");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("shopId", "99");
        ShopActivity shop = open(ShopActivity.class, intent);
        await(() -> "没有找到对应店铺".equals(lastToast()));
        // After the not-found toast the screen finishes itself.
        assertTrue(shop.isFinishing());
    }

    @Test
    public void filterAShopsGoodsAndReopenWithTheChoices() throws Exception {
        ShopActivity shop = shop("1");
        click(shop.findViewById(R.id.filter));
        Intent request = started(shop, SelectDialogActivity.class);
        assertEquals("1", request.getStringExtra("shopId"));
        SelectDialogActivity filter = open(SelectDialogActivity.class, request);
        View root = filter.getWindow().getDecorView();
        await(() -> withText(root, "连衣裙") != null);
        // T恤 is tapped twice so it toggles back off, leaving only 连衣裙 chosen, which is why one
        // dress remains below.
        click(withText(root, "连衣裙"));
        click(withText(root, "T恤"));
        click(withText(root, "T恤"));
        click(filter.findViewById(R.id.confirm));
        assertTrue(filter.isFinishing());
        // Confirm must finish the filter screen with RESULT_OK and a result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        // The two activities are built separately, so receiveResult hands the filter's result to
        // the shop by hand.
        shadowOf(shop).receiveResult(request, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        View list = shop.findViewById(R.id.recyclerView_goods);
        await(() -> count(list) == 1);
        assertEquals("法式碎花连衣裙", texts(list, R.id.tv_good_name).get(0));

        click(shop.findViewById(R.id.filter));
        Intent again = started(shop, SelectDialogActivity.class);
        // Reopening the filter sends back the earlier choices under listData.
        assertNotNull(again.getSerializableExtra("listData"));
    }

    @Test
    public void followAndUnfollowAShop() throws Exception {
        login("token-user2", "2");
        ShopActivity shop = shop("1");
        // shop_focus is the not-followed icon and shop_focused the followed one.
        assertEquals(R.mipmap.shop_focus, icon(shop, R.id.iv_focus));
        click(shop.findViewById(R.id.iv_focus));
        await(() -> "关注成功".equals(lastToast()));
        assertEquals(R.mipmap.shop_focused, icon(shop, R.id.iv_focus));
        // After following, the label switches from the "N人已关注" wording to the "粉丝数:N" format, and
        // the count goes from 12 to 13.
        assertEquals("粉丝数:13", text(shop, R.id.fans_num));
        // The server copy of the shop must agree: isFollow 1 and fansNum 13.
        JSONObject seen = reply(cb -> WearApi.shopCenter(99, "token-user2", shop, "1", 0, 0, cb)).getJSONObject("data").getJSONObject("shop");
        assertEquals(1, seen.getInt("isFollow"));
        assertEquals(13, seen.getInt("fansNum"));

        click(shop.findViewById(R.id.iv_focus));
        await(() -> "取消关注成功".equals(lastToast()));
        // Unfollowing brings the count back to 12.
        assertEquals("粉丝数:12", text(shop, R.id.fans_num));
        assertEquals(0, reply(cb -> WearApi.shopCenter(99, "token-user2", shop, "1", 0, 0, cb))
                .getJSONObject("data").getJSONObject("shop").getInt("isFollow"));
    }

    @Test
    public void aGuestIsSentToLogin() throws Exception {
        ShopActivity shop = shop("1");
        // Both follow and voucher send a guest to login.
        click(shop.findViewById(R.id.iv_focus));
        started(shop, LoginActivity.class);
        click(shop.findViewById(R.id.voucher));
        started(shop, LoginActivity.class);
    }

    @Test
    public void claimAShopsCoupon() throws Exception {
        login("token-user1", "1");
        // Shop 3 is the one expected to offer one claimable coupon.
        ShopActivity shop = shop("3");
        click(shop.findViewById(R.id.voucher));
        CouponDialog dialog = dialog(CouponDialog.class);
        View list = dialog.findViewById(R.id.recyclerview);
        await(() -> count(list) == 1);
        View row = withText(dialog.getWindow().getDecorView(), "简行男装券").getRootView();
        click(withText(row, "领券"));
        await(() -> "领取成功".equals(lastToast()));
        // Once claimed, no claim button is left visible in the dialog.
        await(() -> withText(dialog.getWindow().getDecorView(), "领券") == null);
        JSONArray mine = reply(cb -> WearApi.couponCanUseList(99, "token-user1", 1, 100, 3, cb)).getJSONObject("data").getJSONArray("list");
        // Two usable coupons are expected for user 1 in shop 3 after the claim.
        assertEquals(2, mine.length());
    }

    @Test
    public void shopLogoOpensTheActivityPageWhichItsBridgeCloses() throws Exception {
        login("token-user1", "1");
        ShopActivity shop = shop("1");
        click(shop.findViewById(R.id.shop_logo));
        // The logo passes the shop id to the activity page under "id".
        Intent intent = started(shop, PullDownActivity.class);
        assertEquals("1", intent.getStringExtra("id"));
        PullDownActivity page = open(PullDownActivity.class, intent);
        // The WebView is the first child of the webView container, not the container itself.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webView)).getChildAt(0);
        // The loaded page carries the auth token and the shop id as query parameters.
        assertEquals("http://www.mall.example/ayg/html/PullDownPage/pullrefresh.html?Auth-token=token-user1&id=1",
                shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        ((PullDownActivity.Jsinterface) shadowOf(web).getJavascriptInterface("jsInterface")).back();
        // Calling back() on the object registered as "jsInterface" must finish the page.
        assertTrue(page.isFinishing());
    }
}
