/*
 * Each test calls one account or social route of the shop server through WearApi, using ok to
 * assert a success result, then checks the effect with a second request. Tests that need an SMS
 * code request one and read it back with UserRoutes.lastCode for the same number. Tests without a
 * login step act as TOKEN's user.
 */
package shopserver;

import com.telmetix.ayg.api.WearApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Drives one route of each account and social area of the replacement shop server (UserRoutes, WalletRoutes,
 * AddressRoutes, FollowRoutes, CircleRoutes, MessageRoutes) through the app's own WearApi.
 */
public class AccountRoutesTest extends RouteTestCase {
    @Test
    public void anSmsCodeBindsThePhoneAndItsTokenShowsTheProfile() throws Exception {
        // The phone-binding flow. A code is requested for the new number, and thirdLoginBindPhone
        // sends it with a third-party profile and returns a token in data. The profile fetched
        // with that token must show the bound mobile and nickname.
        ok(cb -> WearApi.getBindSmsCode(1, "13900002222", cb));
        JSONObject bind = new JSONObject().put("mobile", "13900002222").put("code", UserRoutes.lastCode("13900002222"))
                .put("openId", "wx-1").put("nickname", "新朋友").put("picture", "").put("sex", "1").put("authCode", "");
        String token = ok(cb -> WearApi.thirdLoginBindPhone(2, activity(), bind, cb)).getString("data");
        JSONObject me = ok(cb -> WearApi.userInfo(3, token, cb)).getJSONObject("data");
        assertEquals("13900002222", me.getString("mobile"));
        assertEquals("新朋友", me.getString("nickname"));
    }

    @Test
    public void aWithdrawalToTheBoundAlipayAccountIsAnOutflow() throws Exception {
        // Each code is read right after its own request: one for binding the account and a fresh
        // one for the withdrawal.
        ok(cb -> WearApi.getCommonSmsCode(1, "13800000001", cb));
        ok(cb -> WearApi.bindAlipay(2, TOKEN, UserRoutes.lastCode("13800000001"), "xiaoan@example.com", cb));
        ok(cb -> WearApi.getCommonSmsCode(3, "13800000001", cb));
        ok(cb -> WearApi.withdrawToAli(4, TOKEN, 50, UserRoutes.lastCode("13800000001"), "小安", PAY_PASSWORD, cb));
        // The starting balance of 500 minus the 50 withdrawn gives 450.
        assertEquals(450.0, ok(cb -> WearApi.getMyYuE(5, TOKEN, cb)).getDouble("data"), 0.001);
        // The first entry of the outflow records is the newest one, and its remark names the bound
        // account.
        JSONObject newest = ok(cb -> WearApi.transactionRecord(6, TOKEN, "outflow", 10, 1, cb))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("提现到支付宝 xiaoan@example.com", newest.getString("remark"));
        // This reply is read with body rather than ok because its "result" holds an object with a
        // bank field, not the string "success" that ok requires.
        JSONObject card = body(cb -> WearApi.getBankCardInfo(7, "6225881234567890", cb));
        assertEquals("招商银行", card.getJSONObject("result").getString("bank"));
    }

    @Test
    public void anAddedAddressShowsInTheList() throws Exception {
        // The area list for code 330100 holds four entries.
        assertEquals(4, ok(cb -> WearApi.getAreaList(1, "330100", cb)).getJSONArray("data").length());
        JSONObject address = new JSONObject().put("receiver", "小王").put("receiverPhone", "13800000009").put("address", "5楼")
                .put("location", "学院路1号").put("tag", "学校").put("provinceId", 330000).put("provinceName", "浙江省")
                .put("cityId", 330100).put("cityName", "杭州市").put("countyId", 330106).put("countyName", "西湖区")
                .put("countryId", 330106002).put("countryName", "西溪街道");
        // The new address id, read from data.addressId, must equal the id of the first listed
        // address, so the newest address is listed first.
        int id = ok(cb -> WearApi.AddAddressList(2, TOKEN, address, cb)).getJSONObject("data").getInt("addressId");
        JSONObject first = ok(cb -> WearApi.AddressList(3, TOKEN, 1, 100, cb)).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(id, first.getInt("id"));
        assertEquals("小王", first.getString("receiver"));
    }

    @Test
    public void aFollowedUserShowsInTheFollowList() throws Exception {
        // Follows user 3. The first entry of the follow list must be that user, with the expected
        // follow name.
        JSONObject follow = new JSONObject().put("followUserId", 3);
        ok(cb -> WearApi.addFocus(1, TOKEN, follow, cb));
        JSONArray list = ok(cb -> WearApi.focusUser(2, TOKEN, activity(), 1, 10, cb)).getJSONObject("data").getJSONArray("list");
        assertEquals(3, list.getJSONObject(0).getInt("followUserId"));
        assertEquals("初见店长", list.getJSONObject(0).getString("followUserName"));
    }

    @Test
    public void aPostedThreadShowsInTheFeed() throws Exception {
        JSONObject post = new JSONObject().put("content", "周末穿搭").put("picList", new JSONArray().put("http://www.shop.example/img/t9.png"))
                .put("topicName", "春装").put("position", "西湖区").put("longitude", "120.15").put("dimension", "30.27").put("type", "1");
        ok(cb -> WearApi.submitNote(1, activity(), TOKEN, post, cb));
        JSONObject first = ok(cb -> WearApi.getRecommendThread(2, TOKEN, -1, 10, 1, "1", cb))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("周末穿搭", first.getString("content"));
        assertEquals("http://www.shop.example/img/t9.png", first.getJSONArray("pics").getJSONObject(0).getString("picUrl"));
    }

    @Test
    public void aClosedMessageSwitchStaysClosed() throws Exception {
        // Closes switch 2. The settings array then shows state "0" at index 1, and the unread
        // message count is 1.
        ok(cb -> WearApi.messageClose(1, TOKEN, 2, cb));
        JSONArray switches = ok(cb -> WearApi.messageSet(2, TOKEN, cb)).getJSONArray("data");
        assertEquals("0", switches.getJSONObject(1).getString("state"));
        assertEquals(1, ok(cb -> WearApi.messageUnReadNum(3, TOKEN, cb)).getInt("data"));
    }
}
