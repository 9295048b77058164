/*
 * Registers the shop-area routes and answers them from the in-memory tables through the Db helpers
 * and GoodsRoutes, wrapping each result with ok and paging goods lists with page. choiceGoods
 * keeps an on-sale good only if, for each group in resultList, its shop category (type "category")
 * or any of its SKU value ids (other types) intersects the group's values; a group with empty
 * values matches every good. item builds the shop object other areas reuse, and km gives the
 * great-circle distance in kilometres on a 6371 km sphere from longitude and dimension, falling
 * back to latitude, returning 0 when both are 0.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static shopserver.Db.*;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.on;
import static shopserver.ShopServer.page;

/**
 * Part of the replacement of the shop server under http://www.shop.example/ (the real server cannot be had).
 * Shops (api.md §2.3): shop centre, its tabs, filtered and sorted goods, activity and fine goods, goods by shop
 * category, filter groups and search within a shop; and the shop helpers the other areas use (list item, distance).
 */
final class ShopRoutes {
    private ShopRoutes() {
    }

    static void register() {
        on("api/v1/shop/{shopId}", ShopRoutes::center);
        on("api/v1/shop/get/type/{shopId}", ShopRoutes::tabs);
        on("api/v1/shop/choice/goods", ShopRoutes::choiceGoods);
        on("api/v1/shop/{shopId}/activity/goods", r -> ok(page(GoodsRoutes.items(goodsWhere(r.intVar("shopId"), "isDiscount"), r.optUser()), r)));
        on("api/v1/shop/{shopId}/fine/goods", r -> ok(page(GoodsRoutes.items(goodsWhere(r.intVar("shopId"), "isFine"), r.optUser()), r)));
        on("api/v1/shop/{shopId}/goods", ShopRoutes::goodsByCategory);
        on("api/v1/shop/get/sort/{shopId}", ShopRoutes::filterGroups);
        on("api/v1/searchs/shop/goods", ShopRoutes::search);
    }

    // ---- routes ----

    private static JsonObject center(Req r) {
        JsonObject shop = find("shops", r.intVar("shopId"));
        return ok(obj("shop", shop == null ? null : item(shop, r)));
    }

    private static JsonObject tabs(Req r) {
        boolean common = false;
        boolean activity = false;
        boolean fine = false;
        for (JsonObject g : GoodsRoutes.onSaleGoods(r.intVar("shopId"))) {
            activity |= GoodsRoutes.isDiscount(g);
            fine |= GoodsRoutes.isFine(g);
            common |= !GoodsRoutes.isDiscount(g) && !GoodsRoutes.isFine(g);
        }
        return ok(obj("isExistCommonGoods", common ? "1" : "0", "isExistActivityGoods", activity ? "1" : "0",
                "isExistFineGoods", fine ? "1" : "0"));
    }

    /** The shop's goods, kept when they match every filter group of resultList, sorted by choiceType. */
    private static JsonObject choiceGoods(Req r) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : GoodsRoutes.onSaleGoods(r.integer("adminId", 0))) {
            boolean match = true;
            for (JsonElement e : r.list("resultList")) {
                JsonObject group = e.getAsJsonObject();
                Set<Integer> wanted = new HashSet<>(ints(a(group, "values")));
                Set<Integer> have = new HashSet<>();
                if (s(group, "type").equals("category")) {
                    have.add(i(g, "shopCategoryId"));
                } else {
                    for (JsonObject sku : GoodsRoutes.skus(g)) {
                        have.addAll(ints(a(sku, "valueIds")));
                    }
                }
                have.retainAll(wanted);
                match &= wanted.isEmpty() || !have.isEmpty();
            }
            if (match) {
                goods.add(g);
            }
        }
        return ok(page(GoodsRoutes.items(GoodsRoutes.sorted(goods, r.str("choiceType")), r.optUser()), r));
    }

    /** The shop's categories, each with its goods: [{id, name, picture, count, goods[...]}]. */
    private static JsonObject goodsByCategory(Req r) {
        int shopId = r.intVar("shopId");
        JsonObject user = r.optUser();
        List<JsonObject> data = new ArrayList<>();
        for (JsonObject c : where("shopCategories", "shopId", shopId)) {
            List<JsonObject> goods = new ArrayList<>();
            int count = 0;
            for (JsonObject g : GoodsRoutes.onSaleGoods(shopId)) {
                if (i(g, "shopCategoryId") == i(c, "id")) {
                    int inCart = CartRoutes.numInCart(user, i(g, "id"));
                    JsonObject item = GoodsRoutes.item(g, user);
                    item.addProperty("cart_num", inCart);
                    item.addProperty("num", inCart);
                    goods.add(item);
                    count += inCart;
                }
            }
            data.add(obj("id", i(c, "id"), "name", s(c, "name"), "picture", s(c, "picture"), "count", count, "goods", goods));
        }
        return ok(data);
    }

    /** Two filter groups: the shop's categories (type "category") and the colours of its goods (type "attr"). */
    private static JsonObject filterGroups(Req r) {
        int shopId = r.intVar("shopId");
        List<JsonObject> categories = new ArrayList<>();
        for (JsonObject c : where("shopCategories", "shopId", shopId)) {
            categories.add(obj("id", i(c, "id"), "name", s(c, "name")));
        }
        Map<Integer, JsonObject> colours = new LinkedHashMap<>();
        for (JsonObject g : GoodsRoutes.onSaleGoods(shopId)) {
            for (JsonObject sku : GoodsRoutes.skus(g)) {
                for (int id : ints(a(sku, "valueIds"))) {
                    JsonObject v = find("attributeValues", id);
                    if (s(v, "attribute").equals("颜色")) {
                        colours.put(id, obj("id", id, "name", s(v, "value")));
                    }
                }
            }
        }
        List<JsonObject> data = new ArrayList<>();
        data.add(obj("type", "category", "name", "分类", "sortList", categories));
        data.add(obj("type", "attr", "name", "颜色", "sortList", new ArrayList<>(colours.values())));
        return ok(data);
    }

    private static JsonObject search(Req r) {
        String keyword = r.str("keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : GoodsRoutes.onSaleGoods(r.integer("adminId", 0))) {
            if (s(g, "name").contains(keyword) || s(g, "introduces").contains(keyword)) {
                found.add(g);
            }
        }
        return ok(page(GoodsRoutes.items(found, r.optUser()), r));
    }

    // ---- helpers for all areas ----

    private static List<JsonObject> goodsWhere(int shopId, String flag) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : GoodsRoutes.onSaleGoods(shopId)) {
            if (s(g, flag).equals("1")) {
                list.add(g);
            }
        }
        return list;
    }

    /** A shop as the app's shop beans read it, with its distance from the request's longitude/dimension. */
    static JsonObject item(JsonObject shop, Req r) {
        JsonObject user = r.optUser();
        return obj("id", i(shop, "id"), "adminId", i(shop, "id"), "shopName", s(shop, "shopName"),
                "shopLogo", s(shop, "shopLogo"), "shopPic", s(shop, "shopPic"), "shopPhone", s(shop, "shopPhone"),
                "distance", distance(shop, r), "basicChargeFee", s(shop, "basicChargeFee"), "chargingFee", s(shop, "chargingFee"),
                "monthSales", i(shop, "monthSales"), "star", i(shop, "star"), "grade", i(shop, "grade"),
                "fansNum", i(shop, "fansNum"), "isFollow", follows(user, i(shop, "id")) ? 1 : 0,
                "goodsNum", GoodsRoutes.onSaleGoods(i(shop, "id")).size(), "activitys", a(shop, "activitys"),
                "goods", new ArrayList<>());
    }

    static boolean follows(JsonObject user, int shopId) {
        return user != null && where("follows", "userId", i(user, "id")).stream().anyMatch(f -> i(f, "followAdminId") == shopId);
    }

    /** Kilometres from the request's longitude/dimension to the shop, as text with two decimals ("0" without a position). */
    static String distance(JsonObject shop, Req r) {
        return String.format(Locale.ROOT, "%.2f", km(shop, r));
    }

    static double km(JsonObject shop, Req r) {
        return km(shop, r.num("longitude", 0), r.num("dimension", r.num("latitude", 0)));
    }

    /** Kilometres from a position to the shop (0 for no position). */
    static double km(JsonObject shop, double lng, double lat) {
        if (lng == 0 && lat == 0) {
            return 0;
        }
        double dLat = Math.toRadians(d(shop, "dimension") - lat);
        double dLng = Math.toRadians(d(shop, "longitude") - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(d(shop, "dimension"))) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
