/*
 * Each test calls one shopping route of the shop server through WearApi, asserting success with
 * ok, and chains requests so that one reply feeds the next. Ids come from replies: the cart line
 * id feeds settlement, the order number and id feed payment and detail, and the upload URL feeds
 * the refund. Tests act as TOKEN's user with a 500 wallet balance.
 */
package shopserver;

import com.telmetix.ayg.api.WearApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Drives one route of each shopping area of the replacement shop server (home, shops, goods and favourites,
 * cart and checkout, orders, after-sale and upload, coupons) through the app's own WearApi.
 */
public class ShopServerTest extends RouteTestCase {
    @Test
    public void homeShowsBannersAndDiscountedGoods() throws Exception {
        // The home reply holds four activity banners, and its first hot goods item is flagged as
        // discounted with "1".
        JSONObject data = ok(cb -> WearApi.getLunbo(1, cb)).getJSONObject("data");
        assertEquals(4, data.getJSONArray("activityBanners").length());
        assertEquals("1", data.getJSONArray("hotGoods").getJSONObject(0).getString("isDiscount"));
    }

    @Test
    public void shopCentreShowsTheFollowOfTheUser() throws Exception {
        // Shop "1" is requested at the given longitude and latitude. An isFollow of 1 shows that
        // TOKEN's user follows it.
        JSONObject shop = ok(cb -> WearApi.shopCenter(1, TOKEN, activity(), "1", 120.15, 30.28, cb))
                .getJSONObject("data").getJSONObject("shop");
        assertEquals("初见女装", shop.getString("shopName"));
        assertEquals(1, shop.getInt("isFollow"));
    }

    @Test
    public void specInfoGivesTheSkuAndAFavouriteShowsInTheList() throws Exception {
        // The spec ids "11,23" of goods 1 select the SKU whose price and stock are checked.
        JSONObject sku = ok(cb -> WearApi.specInfo(1, 1, "11,23", cb)).getJSONObject("data");
        assertEquals(99.0, sku.getDouble("price"), 0.001);
        assertEquals(3, sku.getInt("num"));
        ok(cb -> WearApi.addCollect(2, TOKEN, 3, cb));
        // The newest favourite is first in the list, so goods 3 is expected at index 0.
        JSONObject newest = ok(cb -> WearApi.goodsCollect(3, TOKEN, 1, 10, cb)).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(3, newest.getInt("goodsId"));
    }

    @Test
    public void anAddedCartLineShowsInTheCartAndItsSettlement() throws Exception {
        JSONObject add = new JSONObject().put("adminId", 1).put("goodsId", 3).put("num", 2).put("sku", "");
        // The cartId from the add reply is used twice. The new line is the last one in the cart,
        // and settlement with that id returns it as its first goods entry.
        int cartId = ok(cb -> WearApi.addCart(1, TOKEN, activity(), add, cb)).getJSONObject("data").getInt("cartId");
        JSONArray lines = ok(cb -> WearApi.getShopCartList(2, TOKEN, 1, cb)).getJSONArray("data");
        JSONObject last = lines.getJSONObject(lines.length() - 1);
        assertEquals("高腰半身裙", last.getString("goodsName"));
        assertEquals(2, last.getInt("num"));
        JSONArray settled = ok(cb -> WearApi.settlement(3, TOKEN, activity(), 1, String.valueOf(cartId), cb))
                .getJSONObject("data").getJSONArray("goods");
        assertEquals(cartId, settled.getJSONObject(0).getInt("cartId"));
    }

    @Test
    public void aSubmittedOrderShowsInTheListAndIsPaidFromTheWallet() throws Exception {
        JSONObject submit = new JSONObject("{\"addressId\":1,\"cartIds\":\"1001\",\"couponId\":null,\"totalAmount\":0,\"shopId\":1}");
        JSONObject order = ok(cb -> WearApi.orderSubmit(1, TOKEN, submit, cb)).getJSONObject("data");
        String orderNo = order.getString("orderNo");
        // The order list for state "0" starts with the new unpaid order, which must carry the
        // submitted order number.
        JSONObject newest = ok(cb -> WearApi.OrderList(activity(), 2, TOKEN, 1, 10, "0", cb))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(orderNo, newest.getString("orderNo"));
        assertEquals("0", newest.getString("orderState"));
        ok(cb -> WearApi.walletPay(3, activity(), TOKEN, orderNo, PAY_PASSWORD, cb));
        // The id for orderDetail comes from the list entry; the submit reply is read only for
        // orderNo and actualPrice.
        int orderId = newest.getInt("id");
        JSONObject paid = ok(cb -> WearApi.orderDetail(4, TOKEN, orderId, cb)).getJSONObject("data");
        assertEquals("2", paid.getString("orderState"));
        assertEquals("钱包支付", paid.getString("payType"));
        // Wallet payment lowers the balance by actualPrice. For example, an actualPrice of 99
        // leaves 500 − 99 = 401.
        assertEquals(500 - order.getDouble("actualPrice"), ok(cb -> WearApi.getMyYuE(5, TOKEN, cb)).getDouble("data"), 0.001);
    }

    @Test
    public void anUploadedImageComesBackAsAUrlAndARefundIsRecorded() throws Exception {
        File image = File.createTempFile("refund", ".jpg");
        // deleteOnExit removes the temporary file when the JVM exits.
        image.deleteOnExit();
        Files.write(image.toPath(), "JPEG".getBytes());
        // The first URL in data belongs to the uploaded file. It must carry the upload prefix and
        // is put into the refund as image1.
        String url = ok(cb -> WearApi.uploadImgs(1, activity(), Collections.singletonList(image), cb)).getJSONArray("data").getString(0);
        assertTrue(url, url.startsWith("http://www.shop.example/upload/"));
        JSONObject refund = new JSONObject().put("orderNo", "20240503100000003").put("remark", "不想要了")
                .put("refundReasonId", "3").put("image1", url);
        ok(cb -> WearApi.orderRefund(2, TOKEN, refund, cb));
        // The refund detail of that order reports its pay type. Its first log's remark ends with
        // the submitted reason after a full-width colon.
        JSONObject detail = ok(cb -> WearApi.orderRefundDetail(3, TOKEN, "20240503100000003", cb)).getJSONObject("data");
        assertEquals("alipay", detail.getString("payType"));
        assertTrue(detail.getJSONArray("logs").getJSONObject(0).getString("remark").endsWith("：不想要了"));
    }

    @Test
    public void aClaimedCouponIsUsableInItsShop() throws Exception {
        // Claims a coupon. The last entry of the usable list, queried with 3, must be that coupon.
        ok(cb -> WearApi.getCoupon(1, TOKEN, 3, 4, cb));
        JSONArray list = ok(cb -> WearApi.couponCanUseList(2, TOKEN, 1, 10, 3, cb)).getJSONObject("data").getJSONArray("list");
        assertEquals("简行男装券", list.getJSONObject(list.length() - 1).getString("name"));
    }
}
