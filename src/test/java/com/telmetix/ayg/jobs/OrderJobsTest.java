/*
 * Drives the order screens under Robolectric, one user-facing flow per test. Each test logs in a
 * seeded user by token, opens a screen from MainActivity's Me tab or directly with the extras a
 * caller would pass, taps views, and checks shown text, visibility, the next started intent and
 * the last toast. When a tap changes state, the test reads the order or the wallet balance back
 * through WearApi via reply. This compares the screen with what the server now holds instead of
 * with fixed figures. The helpers share one pattern: open a screen, wait until its asynchronous
 * load has filled a known view, and only then assert.
 */
package com.telmetix.ayg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.home.GoodsActivity;
import com.telmetix.ayg.home.GoodsEvaluateActivity;
import com.telmetix.ayg.home.MainActivity;
import com.telmetix.ayg.home.PayActivity;
import com.telmetix.ayg.home.ShopActivity;
import com.telmetix.ayg.user.userCenter.AfterSaleDetailActivity;
import com.telmetix.ayg.user.userCenter.ApplyAfterSaleActivity;
import com.telmetix.ayg.user.userCenter.ComplaintActivity;
import com.telmetix.ayg.user.userCenter.EvaluateActivity;
import com.telmetix.ayg.user.userCenter.OrderActivity;
import com.telmetix.ayg.user.userCenter.OrderDetailActivity;
import com.telmetix.ayg.user.userCenter.OrderEvaluateActivity;
import com.telmetix.ayg.user.userCenter.RefundActivity;
import com.telmetix.ayg.user.userCenter.RefundDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import me.iwf.photopicker.PhotoPickerActivity;
import shopserver.ShopServer;

/**
 * My orders, an order's detail and its actions by state, refunds and after-sale requests with their
 * progress, complaining about a courier and the review pages, run from MainActivity (or the screen's caller) by taps
 * against the replacement server.
 */
public class OrderJobsTest extends AppTestCase {

    // ---- helpers ----

    /** The order as the server holds it now. */
    private static JSONObject order(String token, int id) throws Exception {
        // Fetches the order detail for this id with the given token and unwraps its data object.
        // The leading 99 is passed unchanged to every WearApi call in this class. Tests read
        // orderState and the price fields from it after an action, so a change in seeded data does
        // not break the amount assertions.
        return reply(cb -> WearApi.orderDetail(99, token, id, cb)).getJSONObject("data");
    }

    /** The order detail screen as the order list opens it, loaded. */
    private static OrderDetailActivity detail(int orderId) throws Exception {
        // The id goes in as a String (id plus an empty string), and the first test reads the
        // list's extra back with getStringExtra. An int extra would not match what the screen
        // expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", orderId + "");
        final OrderDetailActivity activity = open(OrderDetailActivity.class, intent);
        // The order is taken as loaded once the order number holds more than 10 characters. Seeded
        // numbers such as 20240501100000001 have 17, so an empty or short placeholder keeps the
        // wait going.
        await(() -> text(activity, R.id.order_number).length() > 10);
        return activity;
    }

    /** Opens the reason dialog of a request screen (again until the reasons have come) and taps this reason. */
    private static void chooseReason(Activity activity, int opener, String reason) throws Exception {
        // A one-element array lets the lambda handed to await pass the found row out, because a
        // local variable captured by a lambda cannot be reassigned.
        final View[] row = new View[1];
        await(() -> {
            // Each attempt taps the opener again and searches the newest dialog after forcing
            // layout, so reasons that arrive late are picked up on a later attempt.
            click(activity.findViewById(opener));
            View found = findText(laidOut(ShadowDialog.getLatestDialog().getWindow().getDecorView()), reason);
            if (found == null) {
                // Closes the dialog that lacked the reason, so the next attempt's tap opens a
                // fresh one instead of stacking dialogs.
                ShadowDialog.getLatestDialog().dismiss();
            }
            // The tap target is the text's parent row, not the TextView itself. Null is stored
            // when nothing matched, and the false result makes await try again.
            row[0] = found == null ? null : (View) found.getParent();
            return found != null;
        });
        click(row[0]);
    }

    /** Taps this Me entry and waits for its order list to hold count cards, laid out. */
    private static RecyclerView orders(MainActivity main, int entry, String title, int count) throws Exception {
        // All Me entries open the same OrderActivity, and the toolbar title tells which list it
        // shows. The card count must match exactly, so a list with more or fewer orders keeps the
        // wait from succeeding.
        click(main.findViewById(entry));
        final OrderActivity orders = open(OrderActivity.class, started(main, OrderActivity.class));
        assertEquals(title, text(orders, R.id.toolbar_title));
        final RecyclerView list = orders.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Forces layout so that findViewByPosition in the callers returns real card views; a
        // LayoutManager returns null for positions that have not been laid out.
        laidOut(list.getRootView());
        return list;
    }

    @Test
    public void meListsAllToEvaluateAndRefundOrdersAndTheirCardsOpenTheirScreens() throws Exception {
        // user1 owns eight orders. Position 0 is the newest, order 8, with an after-sale request
        // pending, and tapping the card passes its id.
        login("token-user1", "1");
        MainActivity main = meTab();
        RecyclerView list = orders(main, R.id.ll_all_order, "全部订单", 8);
        View newest = list.getLayoutManager().findViewByPosition(0);
        assertEquals("简行男装", ((TextView) newest.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("售后待审批", ((TextView) newest.findViewById(R.id.order_state)).getText().toString());
        assertEquals("共1件商品", ((TextView) newest.findViewById(R.id.buy_count)).getText().toString());
        click(newest);
        // The RecyclerView's context is the OrderActivity, so the started intent is looked up on
        // that activity rather than on main.
        assertEquals("8", started((Activity) list.getContext(), OrderDetailActivity.class).getStringExtra("orderId"));

        // The to-evaluate list holds only completed order 5. Its extra key is OrderId with a
        // capital O, unlike orderId elsewhere.
        list = orders(main, R.id.ll_wait_evaluate, "待评价", 1);
        View completed = list.getLayoutManager().findViewByPosition(0);
        assertEquals("已完成", ((TextView) completed.findViewById(R.id.order_state)).getText().toString());
        assertEquals(View.VISIBLE, completed.findViewById(R.id.evaluate).getVisibility());
        click(completed.findViewById(R.id.evaluate));
        assertEquals("5", started((Activity) list.getContext(), OrderEvaluateActivity.class).getStringExtra("OrderId"));

        // In the refund list, the card at position 1 is awaiting refund approval. Its tuikuan
        // button opens the refund progress screen keyed by the order number, not the id.
        list = orders(main, R.id.ll_refund, "退款/售后", 2);
        View refund = list.getLayoutManager().findViewByPosition(1);
        assertEquals("退款待审批", ((TextView) refund.findViewById(R.id.order_state)).getText().toString());
        assertEquals(View.VISIBLE, refund.findViewById(R.id.tuikuan).getVisibility());
        click(refund.findViewById(R.id.tuikuan));
        assertEquals("20240507100000007",
                started((Activity) list.getContext(), RefundDetailActivity.class).getStringExtra("orderNumber"));
    }

    @Test
    public void refundsOfAUserWithoutOrdersShowTheEmptyImage() throws Exception {
        // user3 has no orders, so the wait is for the empty image rather than for a card count.
        login("token-user3", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        click(main.findViewById(R.id.tab_me));
        click(main.findViewById(R.id.ll_refund));
        final OrderActivity orders = open(OrderActivity.class, started(main, OrderActivity.class));
        assertEquals("退款/售后", text(orders, R.id.toolbar_title));
        await(() -> shown(orders, R.id.iv_empty));
    }

    @Test
    public void unpaidOrderShowsItsAmountsAndOnlyPayNowThenDialsTheShop() throws Exception {
        login("token-user1", "1");
        OrderDetailActivity activity = detail(1);
        assertEquals("订单未支付", text(activity, R.id.order_state));
        assertEquals("20240501100000001", text(activity, R.id.order_number));
        assertEquals("初见女装", text(activity, R.id.shop_name));
        assertEquals("商家配送", text(activity, R.id.ship_way));
        assertEquals("无", text(activity, R.id.tv_coupon));
        // An unpaid order shows three dashes as its payment method.
        assertEquals("---", text(activity, R.id.pay_way));
        JSONObject order = order("token-user1", 1);
        // The expected text is ¥ joined to the server's actualPrice as a Java double. For example,
        // a price of 59 must appear as ¥59.0, so the screen has to format the amount the same way.
        assertEquals("¥" + order.getDouble("actualPrice"), text(activity, R.id.total_money));
        assertTrue(shown(activity, R.id.quick_pay));
        // For an unpaid order, every other action button and the courier, refund-state and
        // complaint rows must be gone, leaving quick_pay as the only action.
        for (int id : new int[]{R.id.cancel_order, R.id.reminder, R.id.apply_refund, R.id.confirm_shouhuo, R.id.evaluate,
                R.id.apply_after_sale, R.id.see_other, R.id.peisong_lay, R.id.state_lay, R.id.complaint_qishou}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }

        click(activity.findViewById(R.id.quick_pay));
        assertEquals("20240501100000001", started(activity, PayActivity.class).getStringExtra("orderNumber"));
        click(activity.findViewById(R.id.connect_seller));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // The contact button opens the dialer with the shop's tel: URI instead of placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-86000001", dial.getDataString());
        click(activity.findViewById(R.id.ll_shop));
        // The shop row opens the shop screen with the shop id as a String extra.
        assertEquals("1", started(activity, ShopActivity.class).getStringExtra("shopId"));
    }

    @Test
    public void paidOrderIsRemindedOnceThenCancelledBackToTheWallet() throws Exception {
        login("token-user1", "1");
        // Order 2 is paid and waiting for the shop to prepare it, so both remind and cancel are
        // offered.
        final OrderDetailActivity activity = detail(2);
        assertEquals("商家待备货", text(activity, R.id.order_state));
        click(activity.findViewById(R.id.reminder));
        // The first reminder relabels the button once the request returns, then shows the
        // confirmation toast.
        await(() -> "已催单".equals(text(activity, R.id.reminder)));
        assertEquals("已提醒商家尽快处理", lastToast());
        click(activity.findViewById(R.id.reminder));
        // The second tap gets time for any request and its callbacks to finish. The last toast
        // still reads the same text afterwards.
        Thread.sleep(300);
        idle();
        assertEquals("已提醒商家尽快处理", lastToast());

        // The balance is read before cancelling so the refund to the wallet can be checked as a
        // difference.
        double balance = reply(cb -> WearApi.getMyYuE(99, "token-user1", cb)).getDouble("data");
        click(activity.findViewById(R.id.cancel_order));
        confirmDialog();
        await(activity::isFinishing);
        assertEquals("订单已取消", lastToast());
        JSONObject order = order("token-user1", 2);
        assertEquals("8", order.getString("orderState"));
        // The new balance must equal the old one plus the order's actualPrice, within 0.001 to
        // absorb double rounding. For example, 100.0 before and a 59.0 order expect 159.0.
        assertEquals(balance + order.getDouble("actualPrice"),
                reply(cb -> WearApi.getMyYuE(99, "token-user1", cb)).getDouble("data"), 0.001);
    }

    @Test
    public void deliveringOrderShowsTheCourierAndDialsHimAndOffersARefund() throws Exception {
        login("token-user2", "2");
        OrderDetailActivity activity = detail(10);
        assertEquals("待配送", text(activity, R.id.order_state));
        // While an order is being delivered, the screen offers a reminder, a refund and the
        // courier row, but no complaint.
        assertTrue(shown(activity, R.id.reminder) && shown(activity, R.id.apply_refund) && shown(activity, R.id.peisong_lay));
        assertEquals(View.GONE, activity.findViewById(R.id.complaint_qishou).getVisibility());

        click(activity.findViewById(R.id.peisong_lay));
        // The courier row opens a dialog with the carrier and tracking number. It is dismissed
        // afterwards so later lookups of the latest dialog do not find it.
        View express = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("顺丰速运", ((TextView) express.findViewById(R.id.express_name)).getText().toString());
        assertEquals("SF1000000010", ((TextView) express.findViewById(R.id.express_number)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        click(activity.findViewById(R.id.call_phone));
        // The phone icon dials the courier's number, not the shop's.
        assertEquals("tel:13700000001", shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity.findViewById(R.id.apply_refund));
        Intent refund = started(activity, RefundActivity.class);
        assertEquals("10", refund.getStringExtra("orderId"));
        // member arrives as the String 1 here; the validation tests below pass 0 by hand.
        assertEquals("1", refund.getStringExtra("member"));
    }

    @Test
    public void deliveredOrderIsConfirmedAsReceived() throws Exception {
        login("token-user1", "1");
        OrderDetailActivity activity = detail(4);
        assertEquals("商品已送达", text(activity, R.id.order_state));
        assertTrue(shown(activity, R.id.apply_refund));
        // Confirming receipt goes through a confirmation dialog. The screen then closes and the
        // server's state for order 4 becomes 7.
        click(activity.findViewById(R.id.confirm_shouhuo));
        confirmDialog();
        await(activity::isFinishing);
        assertEquals("已确认收货", lastToast());
        assertEquals("7", order("token-user1", 4).getString("orderState"));
    }

    @Test
    public void completedOrderOffersReviewAfterSaleAndSeeOther() throws Exception {
        login("token-user1", "1");
        OrderDetailActivity activity = detail(5);
        assertEquals("订单已完成", text(activity, R.id.order_state));
        // A completed order shows the payment method it was paid with.
        assertEquals("钱包支付", text(activity, R.id.pay_way));
        assertTrue(shown(activity, R.id.evaluate) && shown(activity, R.id.apply_after_sale));
        click(activity.findViewById(R.id.apply_after_sale));
        assertEquals("5", started(activity, ApplyAfterSaleActivity.class).getStringExtra("orderId"));
        // see_other starts MainActivity and also finishes the detail screen.
        click(activity.findViewById(R.id.see_other));
        started(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refundWithAPickedPhotoIsUploadedAndSubmitted() throws Exception {
        login("token-user1", "1");
        OrderDetailActivity detail = detail(4);
        click(detail.findViewById(R.id.apply_refund));
        final RefundActivity activity = open(RefundActivity.class, started(detail, RefundActivity.class));
        await(() -> "初见女装".equals(text(activity, R.id.shop_name)));
        // The refund form shows the order's totalGoodsAmount, while the refund progress screen
        // below shows actualPrice.
        assertEquals("¥" + order("token-user1", 4).getDouble("totalGoodsAmount"), text(activity, R.id.refund_money));

        chooseReason(activity, R.id.refund_reason, "商品质量问题");
        assertEquals("商品质量问题", text(activity, R.id.reason_content));
        ((EditText) activity.findViewById(R.id.refund_description)).setText("开线了");

        // Writes a small file into the public pictures directory so the photo picker lists an
        // entry named seam.png. Four bytes are enough because only the listing is used.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "seam.png"))) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        RecyclerView photos = activity.findViewById(R.id.pic_gv);
        laidOut(activity.getWindow().getDecorView());
        // With no photos yet, grid position 0 is the tile that starts the picker; layout is forced
        // first so it exists.
        click(photos.getLayoutManager().findViewByPosition(0));
        Intent pick = started(activity, PhotoPickerActivity.class);
        // The picker is built from the very intent the refund screen started, so its result can be
        // fed back to that request.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        View root = laidOut(picker.getWindow().getDecorView());
        ListView list = (ListView) findText(root, "seam.png").getParent();
        // The item click goes through the ListView with position 0, as a user tap on the first
        // entry would.
        list.performItemClick(findText(root, "seam.png"), 0, 0);
        click(findText(root, "完成(1/3)"));
        // Hands the picker's result code and intent to the refund screen, as Android would when
        // the picker finishes.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // After one pick the grid holds two items: the photo and the add tile.
        assertEquals(2, photos.getAdapter().getItemCount());

        // Submitting uploads the photo and posts the refund. The server then records state 13 for
        // order 4.
        click(activity.findViewById(R.id.refund_commit));
        await(activity::isFinishing);
        assertEquals("提交成功，正在审核中", lastToast());
        assertEquals("13", order("token-user1", 4).getString("orderState"));
        // The image is fetched through an HTTP proxy at the local ShopServer port, so the
        // shop.example host is never resolved. A 200 shows the upload reached the server as
        // img1.jpg.
        HttpURLConnection upload = (HttpURLConnection) new URL("http://www.shop.example/upload/img1.jpg")
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", ShopServer.PORT)));
        assertEquals(200, upload.getResponseCode());
    }

    @Test
    public void refundNeedsAReason() throws Exception {
        login("token-user1", "1");
        // Opened directly with the extras the detail screen passes, so only the form's validation
        // is exercised.
        final RefundActivity activity = open(RefundActivity.class, new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class)
                .putExtra("orderId", "4").putExtra("member", "0").putExtra("payType", "微信支付"));
        await(() -> "初见女装".equals(text(activity, R.id.shop_name)));
        // With no reason chosen, the submit stops at the first check and shows a toast.
        click(activity.findViewById(R.id.refund_commit));
        assertEquals("请选择退款原因", lastToast());
    }

    @Test
    public void refundNeedsADescription() throws Exception {
        login("token-user1", "1");
        final RefundActivity activity = open(RefundActivity.class, new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class)
                .putExtra("orderId", "4").putExtra("member", "0").putExtra("payType", "微信支付"));
        await(() -> "初见女装".equals(text(activity, R.id.shop_name)));
        // With a reason chosen but the description empty, the second check fires.
        chooseReason(activity, R.id.refund_reason, "不想要了");
        click(activity.findViewById(R.id.refund_commit));
        assertEquals("请输入退款描述", lastToast());
    }

    @Test
    public void afterSaleIsAppliedForFromTheCompletedOrder() throws Exception {
        login("token-user1", "1");
        OrderDetailActivity detail = detail(5);
        click(detail.findViewById(R.id.apply_after_sale));
        final ApplyAfterSaleActivity activity = open(ApplyAfterSaleActivity.class, started(detail, ApplyAfterSaleActivity.class));
        await(() -> "棉语童装".equals(text(activity, R.id.shop_name)));
        // After-sale reasons come from their own dialog opener. A successful submit sets order 5's
        // state to 15.
        chooseReason(activity, R.id.select_after_sale_reason, "少件漏发");
        ((EditText) activity.findViewById(R.id.detail_reason)).setText("少了一件");
        click(activity.findViewById(R.id.submit_apply));
        await(activity::isFinishing);
        assertEquals("提交成功，正在审核中", lastToast());
        assertEquals("15", order("token-user1", 5).getString("orderState"));
    }

    @Test
    public void afterSaleNeedsAReason() throws Exception {
        login("token-user1", "1");
        final ApplyAfterSaleActivity activity = open(ApplyAfterSaleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ApplyAfterSaleActivity.class).putExtra("orderId", "5").putExtra("member", "0").putExtra("payType", "钱包支付"));
        await(() -> "棉语童装".equals(text(activity, R.id.shop_name)));
        click(activity.findViewById(R.id.submit_apply));
        assertEquals("请选择售后原因", lastToast());
    }

    @Test
    public void afterSaleNeedsADescription() throws Exception {
        login("token-user1", "1");
        final ApplyAfterSaleActivity activity = open(ApplyAfterSaleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ApplyAfterSaleActivity.class).putExtra("orderId", "5").putExtra("member", "0").putExtra("payType", "钱包支付"));
        await(() -> "棉语童装".equals(text(activity, R.id.shop_name)));
        chooseReason(activity, R.id.select_after_sale_reason, "商品破损");
        click(activity.findViewById(R.id.submit_apply));
        assertEquals("请输入售后说明", lastToast());
    }

    @Test
    public void refundProgressOpensFromTheOrdersRefundRow() throws Exception {
        login("token-user1", "1");
        OrderDetailActivity detail = detail(7);
        // Order 7 carries a pending refund, shown in a status row that opens the refund progress
        // screen.
        assertEquals("待审批", text(detail, R.id.state_status));
        click(detail.findViewById(R.id.state_lay));
        final RefundDetailActivity activity = open(RefundDetailActivity.class, started(detail, RefundDetailActivity.class));
        final RecyclerView logs = activity.findViewById(R.id.recyclerview);
        // The refund has two log entries, and the wait ends only when exactly two have loaded.
        await(() -> logs.getAdapter() != null && logs.getAdapter().getItemCount() == 2);
        assertEquals("钱包余额", text(activity, R.id.refund_type));
        // The refund goes back to the wallet, and the amount shown is the order's actualPrice.
        assertEquals("¥" + order("token-user1", 7).getDouble("actualPrice"), text(activity, R.id.refund_money));
    }

    @Test
    public void afterSaleProgressOpensFromTheOrdersAfterSaleRow() throws Exception {
        login("token-user1", "1");
        OrderDetailActivity detail = detail(8);
        // Order 8 carries a pending after-sale request with its own row and progress screen.
        assertEquals("待审批", text(detail, R.id.after_sale_status));
        click(detail.findViewById(R.id.after_sale_lay));
        final AfterSaleDetailActivity activity = open(AfterSaleDetailActivity.class, started(detail, AfterSaleDetailActivity.class));
        final RecyclerView logs = activity.findViewById(R.id.recyclerview);
        // The after-sale progress holds one log entry.
        await(() -> logs.getAdapter() != null && logs.getAdapter().getItemCount() == 1);
        assertEquals("钱包余额", text(activity, R.id.refund_type));
    }

    /**
     * Logs in and opens the complaint screen with a fixed order number, rider name and rider id.
     */
    private static ComplaintActivity complaint() throws Exception {
        login("token-user1", "1");
        return open(ComplaintActivity.class, new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class)
                .putExtra("orderNum", "20240503100000003").putExtra("riderName", "王师傅").putExtra("riderId", "1"));
    }

    @Test
    public void courierComplaintIsSubmitted() throws Exception {
        final ComplaintActivity activity = complaint();
        assertEquals("王师傅", text(activity, R.id.rider_name));
        chooseReason(activity, R.id.problem_type, "态度恶劣");
        // The chosen reason replaces the problem_type label itself, unlike the refund form, where
        // it appears in a separate view.
        assertEquals("态度恶劣", text(activity, R.id.problem_type));
        ((EditText) activity.findViewById(R.id.et_content)).setText("送餐迟到还骂人");
        click(activity.findViewById(R.id.submit_complaint));
        await(activity::isFinishing);
        assertEquals("投诉已提交", lastToast());
    }

    @Test
    public void complaintNeedsAReasonThenADescription() throws Exception {
        ComplaintActivity activity = complaint();
        // Checks run in order: the reason first, then the description, each blocking the submit
        // with its own toast.
        click(activity.findViewById(R.id.submit_complaint));
        assertEquals("请选择投诉原因", lastToast());
        chooseReason(activity, R.id.problem_type, "配送超时");
        click(activity.findViewById(R.id.submit_complaint));
        assertEquals("请输入投诉描述", lastToast());
    }

    @Test
    public void completedOrderOpensItsReviewForm() throws Exception {
        login("token-user1", "1");
        OrderDetailActivity detail = detail(5);
        click(detail.findViewById(R.id.evaluate));
        Intent intent = started(detail, OrderEvaluateActivity.class);
        assertEquals("5", intent.getStringExtra("OrderId"));
        OrderEvaluateActivity activity = open(OrderEvaluateActivity.class, intent);
        // The review form loads a web page. Its URL is the base address plus the Auth-token and
        // orderId query parameters.
        assertEquals(Constant.EVALUATE_ORDER_URL + "?Auth-token=token-user1&orderId=5", loadedUrl(activity));
    }

    @Test
    public void meOpensMyReviews() throws Exception {
        login("token-user1", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        click(main.findViewById(R.id.tab_me));
        click(main.findViewById(R.id.ll_my_evaluate));
        EvaluateActivity activity = open(EvaluateActivity.class, started(main, EvaluateActivity.class));
        // My reviews loads its page with only the Auth-token parameter.
        assertEquals(Constant.MY_EVALUATE_URL + "?Auth-token=token-user1", loadedUrl(activity));
    }

    @Test
    public void goodsOpenTheirReviews() throws Exception {
        login("token-user1", "1");
        final GoodsActivity goods = open(GoodsActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class)
                .putExtra("id", "1"));
        // The goods page counts as loaded once the review count label starts with 共(.
        await(() -> text(goods, R.id.pingjia_num).startsWith("共("));
        click(goods.findViewById(R.id.rl_evaluate));
        Intent intent = started(goods, GoodsEvaluateActivity.class);
        GoodsEvaluateActivity activity = open(GoodsEvaluateActivity.class, intent);
        // Goods reviews add the goods id as goodId after the token.
        assertEquals(Constant.EVALUATE_LIST_URL + "?Auth-token=token-user1&goodId=1", loadedUrl(activity));
    }
}
