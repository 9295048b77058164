package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/**
 * Drives one route of each shopping area of the replacement shop server with plain HTTP to http://www.shop.example/,
 * which the test JVM's proxy settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18080) bring to the server.
 */
public class ShopServerTest {
    private static final String TOKEN = "token-user1";

    @Before
    public void startFresh() {
        ShopServer.start();
        ShopServer.reset();
    }

    @Test
    public void homeShowsBannersAndDiscountedGoods() throws IOException {
        JsonObject data = ok(call("GET", "api/v1/index/", null, null)).getAsJsonObject("data");
        assertEquals(4, data.getAsJsonArray("activityBanners").size());
        assertEquals("1", data.getAsJsonArray("hotGoods").get(0).getAsJsonObject().get("isDiscount").getAsString());
    }

    @Test
    public void shopCentreShowsTheFollowOfTheUser() throws IOException {
        JsonObject shop = ok(call("GET", "api/v1/shop/1?longitude=120.15&dimension=30.28", null, null))
                .getAsJsonObject("data").getAsJsonObject("shop");
        assertEquals("初见女装", shop.get("shopName").getAsString());
        assertEquals(1, shop.get("isFollow").getAsInt());
    }

    @Test
    public void specInfoGivesThePriceAndStockOfTheSku() throws IOException {
        JsonObject data = ok(call("GET", "api/v1/goods/specinfo?goodsId=1&sku=11,23", null, null)).getAsJsonObject("data");
        assertEquals(99.0, data.get("price").getAsDouble(), 0.001);
        assertEquals(3, data.get("num").getAsInt());
    }

    @Test
    public void anAddedCartLineShowsInTheCart() throws IOException {
        ok(call("POST", "api/v1/my/shopcarts/addCart", "{\"adminId\":1,\"goodsId\":3,\"num\":2,\"sku\":\"\"}", "application/json"));
        JsonArray lines = ok(call("GET", "api/v1/my/shopcarts/1", null, null)).getAsJsonArray("data");
        JsonObject last = lines.get(lines.size() - 1).getAsJsonObject();
        assertEquals("高腰半身裙", last.get("goodsName").getAsString());
        assertEquals(2, last.get("num").getAsInt());
    }

    @Test
    public void aSubmittedOrderShowsInTheListAndIsPaidFromTheWallet() throws IOException {
        String orderNo = ok(call("POST", "api/v1/my/orders/submit",
                "{\"addressId\":1,\"cartIds\":\"1001\",\"couponId\":null,\"totalAmount\":0,\"shopId\":1}", "application/json"))
                .getAsJsonObject("data").get("orderNo").getAsString();
        JsonObject newest = ok(call("GET", "api/v1/my/orders/0?pageNum=1&pageSize=10", null, null))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(orderNo, newest.get("orderNo").getAsString());
        assertEquals("0", newest.get("orderState").getAsString());
        ok(call("POST", "api/v1/my/wallet/toPays", "orderNo=" + orderNo + "&payPassword=e10adc3949ba59abbe56e057f20f883e",
                "application/x-www-form-urlencoded"));
        JsonObject paid = ok(call("GET", "api/v1/my/orders/detail/" + newest.get("id").getAsInt(), null, null)).getAsJsonObject("data");
        assertEquals("2", paid.get("orderState").getAsString());
        assertEquals("钱包支付", paid.get("payType").getAsString());
    }

    @Test
    public void uploadedImagesComeBackAsUrlsAndARefundIsRecorded() throws IOException {
        String body = "--b\r\nContent-Disposition: form-data; name=\"files\"; filename=\"a.jpg\"\r\nContent-Type: image/jpeg\r\n\r\nJPEG\r\n--b--\r\n";
        String url = ok(call("POST", "api/v1/upload/images", body, "multipart/form-data; boundary=b")).getAsJsonArray("data").get(0).getAsString();
        ok(call("POST", "api/v1/my/refund/", "{\"orderNo\":\"20240503100000003\",\"remark\":\"不想要了\",\"refundReasonId\":\"3\",\"image1\":\""
                + url + "\"}", "application/json"));
        JsonObject detail = ok(call("GET", "api/v1/my/refund/20240503100000003", null, null)).getAsJsonObject("data");
        assertEquals("alipay", detail.get("payType").getAsString());
        assertEquals(1, detail.getAsJsonArray("logs").size());
    }

    @Test
    public void aClaimedCouponIsUsableInItsShop() throws IOException {
        ok(call("POST", "api/v1/my/coupons/3/4", null, null));
        JsonArray list = ok(call("GET", "api/v1/my/coupons/?pageNum=1&pageSize=10&adminId=3", null, null))
                .getAsJsonObject("data").getAsJsonArray("list");
        assertEquals("简行男装券", list.get(list.size() - 1).getAsJsonObject().get("name").getAsString());
    }

    private static JsonObject ok(JsonObject reply) {
        assertEquals(reply.toString(), "success", reply.get("result").getAsString());
        return reply;
    }

    private static JsonObject call(String method, String path, String body, String type) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.shop.example/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Auth-token", TOKEN);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
