package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static shopserver.Db.*;
import static shopserver.ShopServer.Failure;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.on;
import static shopserver.ShopServer.page;

/**
 * Part of the replacement of the shop server under http://www.shop.example/ (the real server cannot be had).
 * Coupons (api.md §2.8). "coupons" are the templates {id, adminId (0 = platform), name, amount, reductionAmount
 * (threshold), type, num (left), totalNum, startTime, endTime, ...}; "userCoupons" are the ones users hold
 * {id, templateId, userId, state unused|used|given, isGet}. Orders use them through use() and giveBack().
 */
final class CouponRoutes {
    private CouponRoutes() {
    }

    static void register() {
        on("api/v1/my/coupons", CouponRoutes::usable);
        on("api/v1/my/coupons/give", r -> mine(r, c -> s(c, "state").equals("given")));
        on("api/v1/my/coupons/invalids", r -> mine(r, c -> s(c, "state").equals("unused") && expired(template(c))));
        on("api/v1/my/coupons/useds", r -> mine(r, c -> s(c, "state").equals("used")));
        on("api/v1/my/coupon/center", CouponRoutes::center);
        on("api/v1/my/coupons/shops/{shopId}", CouponRoutes::ofShop);
        on("api/v1/my/coupons/{adminId}/{couponId}", CouponRoutes::claim);
    }

    // ---- routes ----

    /** The user's unused, unexpired coupons; with adminId (not 0) only those valid in that shop. */
    private static JsonObject usable(Req r) {
        int shopId = r.integer("adminId", 0);
        return mine(r, c -> s(c, "state").equals("unused") && !expired(template(c))
                && (shopId == 0 || i(template(c), "adminId") == 0 || i(template(c), "adminId") == shopId));
    }

    private static JsonObject mine(Req r, Predicate<JsonObject> keep) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : where("userCoupons", "userId", i(r.user(), "id"))) {
            if (keep.test(c)) {
                JsonObject t = template(c);
                JsonObject o = view(t);
                o.addProperty("id", i(c, "id"));
                o.addProperty("templateId", i(t, "id"));
                o.addProperty("state", i(t, "adminId") == 0 ? "0" : "1");
                o.addProperty("isGet", s(c, "isGet").isEmpty() ? "0" : s(c, "isGet"));
                o.addProperty("isSelect", "0");
                list.add(o);
            }
        }
        return ok(page(list, r));
    }

    /** The claimable coupons with how much of each is taken, and the centre's pictures. */
    private static JsonObject center(Req r) {
        JsonObject user = r.optUser();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : all("coupons")) {
            if (!expired(t)) {
                JsonObject o = view(t);
                o.addProperty("isReceive", holds(user, i(t, "id")) ? 1 : 0);
                o.addProperty("recrivePercentage", i(t, "totalNum") == 0 ? 100 : (i(t, "totalNum") - i(t, "num")) * 100 / i(t, "totalNum"));
                list.add(o);
            }
        }
        return ok(obj("pic", all("couponPics"), "coupons", page(list, r)));
    }

    private static JsonObject ofShop(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : where("coupons", "adminId", r.intVar("shopId"))) {
            if (!expired(t) && i(t, "num") > 0) {
                // VoucherAdapter reads type "1" as claimed by this user, "0" as claimable
                JsonObject o = view(t);
                o.addProperty("type", holds(r.optUser(), i(t, "id")) ? "1" : "0");
                list.add(o);
            }
        }
        return ok(list);
    }

    private static JsonObject claim(Req r) {
        JsonObject user = r.user();
        JsonObject t = find("coupons", r.intVar("couponId"));
        if (t == null || i(t, "adminId") != r.intVar("adminId") || expired(t)) {
            throw new Failure("优惠券不存在或已过期");
        }
        if (holds(user, i(t, "id"))) {
            throw new Failure("您已领取过该优惠券");
        }
        if (i(t, "num") <= 0) {
            throw new Failure("优惠券已领完");
        }
        t.addProperty("num", i(t, "num") - 1);
        insert("userCoupons", obj("templateId", i(t, "id"), "userId", i(user, "id"), "state", "unused", "isGet", "0"));
        return ok("领取成功", null);
    }

    // ---- used by orders ----

    /** Uses the user's coupon on goods worth goodsTotal in a shop and returns its amount. */
    static double use(JsonObject user, int userCouponId, int shopId, double goodsTotal) {
        JsonObject c = find("userCoupons", userCouponId);
        JsonObject t = c == null ? null : template(c);
        if (c == null || i(c, "userId") != i(user, "id") || !s(c, "state").equals("unused") || expired(t)
                || (i(t, "adminId") != 0 && i(t, "adminId") != shopId) || goodsTotal < d(t, "reductionAmount")) {
            throw new Failure("优惠券不可用");
        }
        c.addProperty("state", "used");
        c.addProperty("useTime", System.currentTimeMillis());
        return d(t, "amount");
    }

    /** Makes the coupon of a cancelled order usable again (0 = none). */
    static void giveBack(int userCouponId) {
        JsonObject c = find("userCoupons", userCouponId);
        if (c != null) {
            c.addProperty("state", "unused");
        }
    }

    // ---- helpers ----

    private static JsonObject template(JsonObject userCoupon) {
        return find("coupons", i(userCoupon, "templateId"));
    }

    private static boolean expired(JsonObject t) {
        return l(t, "endTime") < System.currentTimeMillis();
    }

    /** Whether the user holds an unused coupon of the template. */
    private static boolean holds(JsonObject user, int templateId) {
        for (JsonObject c : all("userCoupons")) {
            if (user != null && i(c, "userId") == i(user, "id") && i(c, "templateId") == templateId && s(c, "state").equals("unused")) {
                return true;
            }
        }
        return false;
    }

    /** A template as the coupon beans read it, with its shop and the dates as text. */
    private static JsonObject view(JsonObject t) {
        JsonObject shop = find("shops", i(t, "adminId"));
        JsonObject o = t.deepCopy();
        o.addProperty("shopName", shop == null ? "平台通用" : s(shop, "shopName"));
        o.addProperty("shopLogo", s(shop, "shopLogo"));
        o.addProperty("startTimeStr", day(l(t, "startTime")));
        o.addProperty("endTimeStr", day(l(t, "endTime")));
        return o;
    }
}
