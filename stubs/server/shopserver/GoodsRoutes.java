package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static shopserver.Db.*;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.on;

/**
 * Part of the replacement of the shop server under http://www.shop.example/ (the real server cannot be had).
 * Goods, specs/SKUs and favourites (api.md §2.4), and the goods helpers the other areas use: prices, SKUs,
 * stock, list items, category subtrees and sort orders.
 */
final class GoodsRoutes {
    /** Members pay this share of the price. */
    static final double MEMBER_RATE = 0.9;
    /** A sharer earns this share of what the buyer pays. */
    static final double REBATE_RATE = 0.05;

    private GoodsRoutes() {
    }

    static void register() {
        on("api/v1/goods/{id}", GoodsRoutes::detail);
        on("api/v1/goods/spec", GoodsRoutes::specGroups);
        on("api/v1/goods/specinfo", GoodsRoutes::specInfo);
        on("api/v1/goods/all/spec", GoodsRoutes::allSpecs);
        on("api/v1/my/favorites/{goodsId}", GoodsRoutes::addFavorite);
        on("api/v1/my/favorites/single/delete", GoodsRoutes::deleteFavorite);
    }

    // ---- routes ----

    private static JsonObject detail(Req r) {
        JsonObject g = goods(r.intVar("id"));
        JsonObject user = r.optUser();
        JsonObject shop = find("shops", i(g, "adminId"));
        if (user != null) {
            all("footprints").removeIf(f -> i(f, "userId") == i(user, "id") && i(f, "goodsId") == i(g, "id"));
            insert("footprints", obj("userId", i(user, "id"), "goodsId", i(g, "id"), "viewedAt", System.currentTimeMillis()));
        }
        double highest = 0;
        for (JsonObject sku : skus(g)) {
            highest = Math.max(highest, d(sku, "price"));
        }
        JsonObject o = item(g, user);
        o.add("images", a(g, "images"));
        o.addProperty("sizeImage", s(g, "sizeImage"));
        o.addProperty("highestPrice", highest);
        o.addProperty("distribution", round2(d(g, "price") * REBATE_RATE));
        o.addProperty("commentsRate", s(g, "commentsRate"));
        o.addProperty("commentsNum", i(g, "commentsNum"));
        o.addProperty("introduces", s(g, "introduces"));
        o.addProperty("descriptions", s(g, "descriptions"));
        o.addProperty("shopPhone", s(shop, "shopPhone"));
        o.addProperty("mobile", s(shop, "mobile"));
        o.addProperty("shopLogo", s(shop, "shopLogo"));
        o.addProperty("favoriteCount", i(g, "favoriteCount"));
        long left = l(g, "endTime") - System.currentTimeMillis();
        o.addProperty("countDownTime", String.valueOf(isDiscount(g) && left > 0 ? left : 0));
        return ok(o);
    }

    /** The attribute groups of the goods, [0] colour and [1] size: [{name, values[{id, value}]}]. */
    private static JsonObject specGroups(Req r) {
        JsonObject g = goods(r.integer("goodsId", 0));
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        Set<Integer> seen = new HashSet<>();
        for (JsonObject sku : skus(g)) {
            for (int id : ints(a(sku, "valueIds"))) {
                JsonObject v = find("attributeValues", id);
                if (seen.add(id)) {
                    groups.computeIfAbsent(s(v, "attribute"), k -> new ArrayList<>()).add(obj("id", String.valueOf(id), "value", s(v, "value")));
                }
            }
        }
        List<JsonObject> data = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) {
            data.add(obj("name", e.getKey(), "values", e.getValue()));
        }
        return ok(data);
    }

    /** Price and stock of the SKU with the given attribute values ("11,22"). */
    private static JsonObject specInfo(Req r) {
        JsonObject g = goods(r.integer("goodsId", 0));
        JsonObject sku = sku(g, r.str("sku"));
        if (sku == null) {
            return ok(obj("price", d(g, "price"), "num", 0));
        }
        double price = d(sku, "price");
        return ok(obj("goodsRelationId", i(sku, "id"), "price", price, "discountPrice", discountPrice(g, price),
                "memberPrice", memberPrice(g, price), "num", onSale(g) ? i(sku, "inventory") : 0));
    }

    /** Every SKU with its specs in group order: [{price, inventory, specs[{attributeValueId, attributeName, attributeValue}]}]. */
    private static JsonObject allSpecs(Req r) {
        JsonObject g = goods(r.integer("goodsId", 0));
        List<JsonObject> data = new ArrayList<>();
        for (JsonObject sku : skus(g)) {
            List<JsonObject> specs = new ArrayList<>();
            for (int id : ints(a(sku, "valueIds"))) {
                JsonObject v = find("attributeValues", id);
                specs.add(obj("attributeValueId", id, "attributeName", s(v, "attribute"), "attributeValue", s(v, "value")));
            }
            if (!specs.isEmpty()) {
                data.add(obj("goodsRelationId", i(sku, "id"), "price", d(sku, "price"), "inventory", i(sku, "inventory"), "specs", specs));
            }
        }
        return ok(data);
    }

    private static JsonObject addFavorite(Req r) {
        JsonObject user = r.user();
        JsonObject g = goods(r.intVar("goodsId"));
        if (isFavorite(user, i(g, "id"))) {
            return ok("已收藏", null);
        }
        insert("favorites", obj("userId", i(user, "id"), "goodsId", i(g, "id"), "createTime", System.currentTimeMillis()));
        g.addProperty("favoriteCount", i(g, "favoriteCount") + 1);
        return ok("收藏成功", null);
    }

    private static JsonObject deleteFavorite(Req r) {
        JsonObject user = r.user();
        int goodsId = r.integer("goodsId", 0);
        if (!isFavorite(user, goodsId)) {
            throw new ShopServer.Failure("未收藏该商品");
        }
        all("favorites").removeIf(f -> i(f, "userId") == i(user, "id") && i(f, "goodsId") == goodsId);
        JsonObject g = find("goods", goodsId);
        g.addProperty("favoriteCount", Math.max(0, i(g, "favoriteCount") - 1));
        return ok("已取消收藏", null);
    }

    // ---- helpers for all areas ----

    static JsonObject goods(int id) {
        JsonObject g = find("goods", id);
        if (g == null) {
            throw new ShopServer.Failure("商品不存在");
        }
        return g;
    }

    static boolean onSale(JsonObject g) {
        return !s(g, "onSale").equals("false");
    }

    static boolean isDiscount(JsonObject g) {
        return s(g, "isDiscount").equals("1");
    }

    static boolean isFine(JsonObject g) {
        return s(g, "isFine").equals("1");
    }

    static double discountPrice(JsonObject g, double price) {
        return isDiscount(g) ? round2(price * d(g, "discount")) : price;
    }

    static double finePrice(JsonObject g, double price) {
        return isFine(g) ? round2(price * d(g, "fineDiscount")) : 0;
    }

    /** Members pay MEMBER_RATE of what others pay. */
    static double memberPrice(JsonObject g, double price) {
        return round2((isFine(g) ? finePrice(g, price) : discountPrice(g, price)) * MEMBER_RATE);
    }

    /** What one piece costs: the member price for members, else the fine price, the discount price or the price. */
    static double unitPrice(JsonObject g, JsonObject sku, boolean member) {
        double price = d(sku, "price");
        if (member) {
            return memberPrice(g, price);
        }
        return isFine(g) ? finePrice(g, price) : discountPrice(g, price);
    }

    static List<JsonObject> skus(JsonObject g) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a(g, "skus")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject skuById(JsonObject g, int skuId) {
        for (JsonObject sku : skus(g)) {
            if (i(sku, "id") == skuId) {
                return sku;
            }
        }
        return null;
    }

    /** The SKU with exactly these attribute values in any order; for "" (no specs chosen) the first one in stock. */
    static JsonObject sku(JsonObject g, String valueIds) {
        Set<Integer> wanted = new HashSet<>(ids(valueIds));
        for (JsonObject sku : skus(g)) {
            if (wanted.isEmpty() ? i(sku, "inventory") > 0 : new HashSet<>(ints(a(sku, "valueIds"))).equals(wanted)) {
                return sku;
            }
        }
        return wanted.isEmpty() && !skus(g).isEmpty() ? skus(g).get(0) : null;
    }

    static int inventory(JsonObject g) {
        int n = 0;
        for (JsonObject sku : skus(g)) {
            n += i(sku, "inventory");
        }
        return n;
    }

    /** The value names of a SKU, e.g. ["红色", "M"]. */
    static List<String> specNames(JsonObject sku) {
        List<String> names = new ArrayList<>();
        for (int id : ints(a(sku, "valueIds"))) {
            names.add(s(find("attributeValues", id), "value"));
        }
        return names;
    }

    static String attributeIds(JsonObject g) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonObject sku : skus(g)) {
            ids.addAll(ints(a(sku, "valueIds")));
        }
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    static boolean isFavorite(JsonObject user, int goodsId) {
        for (JsonObject f : all("favorites")) {
            if (user != null && i(f, "userId") == i(user, "id") && i(f, "goodsId") == goodsId) {
                return true;
            }
        }
        return false;
    }

    /** A goods row as the app's goods lists read it (the union of their fields, both id/name and goodsId/goodsName). */
    static JsonObject item(JsonObject g, JsonObject user) {
        JsonObject shop = find("shops", i(g, "adminId"));
        JsonObject brand = find("brands", i(shop, "brandId"));
        double price = d(g, "price");
        int sold = i(g, "saleNumber");
        int stock = inventory(g);
        return obj("id", i(g, "id"), "goodsId", i(g, "id"), "adminId", i(g, "adminId"),
                "name", s(g, "name"), "goodsName", s(g, "name"), "image", s(g, "image"), "goodsImage", s(g, "image"),
                "masterImages", a(g, "masterImages"), "price", price, "tagPrice", d(g, "tagPrice"),
                "isDiscount", isDiscount(g) ? "1" : "0", "discount", d(g, "discount"), "discountPrice", discountPrice(g, price),
                "isFine", isFine(g) ? "1" : "0", "fineDiscount", d(g, "fineDiscount"), "fineDiscountPrice", finePrice(g, price),
                "memberPrice", memberPrice(g, price), "saleNumber", sold, "monthSales", i(g, "monthSales"), "inventory", stock,
                "commentsRate", d(g, "commentsRate"), "shopName", s(shop, "shopName"), "brandName", s(brand, "name"),
                "activityName", s(g, "activityName"), "attributeids", attributeIds(g), "attrs", new ArrayList<String>(),
                "isFavorite", isFavorite(user, i(g, "id")) ? 1 : 0,
                "percentage", sold + stock == 0 ? 0 : round2(sold / (double) (sold + stock)),
                "startTime", l(g, "startTime"), "endTime", l(g, "endTime"));
    }

    static List<JsonObject> items(List<JsonObject> goods, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods) {
            list.add(item(g, user));
        }
        return list;
    }

    /** Goods on sale, optionally of one shop (shopId 0 = all). */
    static List<JsonObject> onSaleGoods(int shopId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : all("goods")) {
            if (onSale(g) && (shopId == 0 || i(g, "adminId") == shopId)) {
                list.add(g);
            }
        }
        return list;
    }

    /** The id and the ids of all its descendants in a tree table (categories, brands). */
    static Set<Integer> subtree(String table, int id) {
        Set<Integer> ids = new HashSet<>();
        ids.add(id);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonObject row : all(table)) {
                if (ids.contains(i(row, "parentId")) && ids.add(i(row, "id"))) {
                    grew = true;
                }
            }
        }
        return ids;
    }

    /** Sorts goods by altogether (best sellers first), monthsale, newest, pricelow or pricehigh. */
    static List<JsonObject> sorted(List<JsonObject> goods, String type) {
        Comparator<JsonObject> order;
        switch (type) {
            case "monthsale":
                order = Comparator.comparingInt(g -> -i(g, "monthSales"));
                break;
            case "newest":
                order = Comparator.comparingLong(g -> -l(g, "createTime"));
                break;
            case "pricelow":
                order = Comparator.comparingDouble(g -> d(g, "price"));
                break;
            case "pricehigh":
                order = Comparator.comparingDouble(g -> -d(g, "price"));
                break;
            default:
                order = Comparator.comparingInt(g -> -i(g, "saleNumber"));
        }
        List<JsonObject> list = new ArrayList<>(goods);
        Collections.sort(list, order);
        return list;
    }
}
