package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.Db.*;
import static shopserver.ShopServer.Failure;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.on;

/**
 * Part of the replacement of the shop server under http://www.shop.example/ (the real server cannot be had).
 * Cart and checkout previews (api.md §2.5): adding, changing quantities, deleting, clearing, the cart by shop and
 * in total, lines that can no longer be bought, settling one shop or several, and buying at once.
 * A cart row is {id, userId, adminId, goodsId, skuId, num, shareUserId, quick}; "quick" rows come from
 * buying at once and are not shown in the cart.
 */
final class CartRoutes {
    private CartRoutes() {
    }

    static void register() {
        on("api/v1/my/shopcarts/addCart", CartRoutes::add);
        on("api/v1/my/shopcarts/{shopId}", r -> ok(lines(cart(r.user(), r.intVar("shopId"), true), r.user())));
        on("api/v1/my/shopcarts", CartRoutes::byShop);
        on("api/v1/my/shopcarts/disabled", r -> ok(lines(cart(r.user(), 0, false), r.user())));
        on("api/v1/my/shopcarts/add", r -> changeNum(r, 1));
        on("api/v1/my/shopcarts/minus", r -> changeNum(r, -1));
        on("api/v1/my/shopcarts/delete", CartRoutes::clear);
        on("api/v1/my/shopcarts/choice/delete", CartRoutes::deleteChosen);
        on("api/v1/my/shopcarts/balance", CartRoutes::settle);
        on("api/v1/my/shopcarts/balanceAll", CartRoutes::settleAll);
        on("api/v1/my/shopcarts/buy/orderNow", CartRoutes::buyNow);
    }

    // ---- routes ----

    /** Adds a line, or adds to the line of the same goods and SKU. */
    private static JsonObject add(Req r) {
        JsonObject user = r.user();
        JsonObject g = GoodsRoutes.goods(r.integer("goodsId", 0));
        JsonObject row = addLine(user, g, r.str("sku"), r.integer("num", 1), r.integer("shareUserId", 0), false);
        return ok("加入购物车成功", obj("cartId", i(row, "id")));
    }

    /** The whole cart grouped by shop: [{adminId, shopName, shopLogo, shopPic, goods[line]}]. */
    private static JsonObject byShop(Req r) {
        JsonObject user = r.user();
        Map<Integer, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject row : cart(user, 0, true)) {
            groups.computeIfAbsent(i(row, "adminId"), k -> new ArrayList<>()).add(row);
        }
        List<JsonObject> data = new ArrayList<>();
        for (Map.Entry<Integer, List<JsonObject>> e : groups.entrySet()) {
            JsonObject shop = find("shops", e.getKey());
            data.add(obj("adminId", e.getKey(), "shopName", s(shop, "shopName"), "shopLogo", s(shop, "shopLogo"),
                    "shopPic", s(shop, "shopPic"), "goods", lines(e.getValue(), user)));
        }
        return ok(data);
    }

    private static JsonObject changeNum(Req r, int delta) {
        JsonObject row = own(r.user(), r.integer("cartId", 0));
        int num = i(row, "num") + delta;
        JsonObject g = GoodsRoutes.goods(i(row, "goodsId"));
        if (delta > 0 && num > i(GoodsRoutes.skuById(g, i(row, "skuId")), "inventory")) {
            throw new Failure("库存不足");
        }
        if (num <= 0) {
            all("carts").remove(row);
        } else {
            row.addProperty("num", num);
        }
        return ok("修改成功", obj("cartId", i(row, "id"), "num", Math.max(num, 0)));
    }

    private static JsonObject clear(Req r) {
        JsonObject user = r.user();
        all("carts").removeIf(row -> i(row, "userId") == i(user, "id") && !isQuick(row));
        return ok("购物车已清空", null);
    }

    private static JsonObject deleteChosen(Req r) {
        JsonObject user = r.user();
        List<Integer> ids = ids(r.str("cartIds"));
        boolean removed = all("carts").removeIf(row -> i(row, "userId") == i(user, "id") && ids.contains(i(row, "id")));
        if (!removed) {
            throw new Failure("没有找到要删除的商品");
        }
        return ok("删除成功", null);
    }

    /** Settling one shop: {shop, goods[line], addresss[address]}. */
    private static JsonObject settle(Req r) {
        JsonObject user = r.user();
        JsonObject shop = find("shops", r.integer("adminId", 0));
        List<JsonObject> rows = chosen(user, i(shop, "id"), r.str("cartIds"));
        return ok(obj("shop", ShopRoutes.item(shop, r), "goods", lines(rows, user), "addresss", addresses(user)));
    }

    /** Settling several shops from the JSON array [{adminId, cartIds}]. */
    private static JsonObject settleAll(Req r) {
        JsonObject user = r.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.array) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject shop = find("shops", i(entry, "adminId"));
            list.add(preview(shop, chosen(user, i(shop, "id"), s(entry, "cartIds")), user));
        }
        if (list.isEmpty()) {
            throw new Failure("请选择商品");
        }
        return ok(obj("address", addresses(user), "list", list));
    }

    /** Buying at once: a hidden cart line (so the order can name its cartId) and the preview of its shop. */
    private static JsonObject buyNow(Req r) {
        JsonObject user = r.user();
        JsonObject g = GoodsRoutes.goods(r.integer("goodsId", 0));
        JsonObject row = addLine(user, g, r.str("sku"), r.integer("num", 1), r.integer("shareUserId", 0), true);
        List<JsonObject> rows = new ArrayList<>();
        rows.add(row);
        List<JsonObject> list = new ArrayList<>();
        list.add(preview(find("shops", i(g, "adminId")), rows, user));
        return ok(obj("address", addresses(user), "list", list));
    }

    // ---- helpers ----

    private static JsonObject addLine(JsonObject user, JsonObject g, String sku, int num, int shareUserId, boolean quick) {
        JsonObject chosenSku = GoodsRoutes.sku(g, sku);
        if (chosenSku == null) {
            throw new Failure("请选择规格");
        }
        if (!GoodsRoutes.onSale(g)) {
            throw new Failure("商品已下架");
        }
        JsonObject row = null;
        for (JsonObject c : all("carts")) {
            if (!quick && !isQuick(c) && i(c, "userId") == i(user, "id") && i(c, "skuId") == i(chosenSku, "id") && i(c, "goodsId") == i(g, "id")) {
                row = c;
            }
        }
        int total = num + (row == null ? 0 : i(row, "num"));
        if (num < 1 || total > i(chosenSku, "inventory")) {
            throw new Failure("库存不足");
        }
        if (row == null) {
            row = insert("carts", obj("userId", i(user, "id"), "adminId", i(g, "adminId"), "goodsId", i(g, "id"),
                    "skuId", i(chosenSku, "id"), "num", 0, "shareUserId", shareUserId, "quick", quick));
        }
        row.addProperty("num", total);
        return row;
    }

    private static boolean isQuick(JsonObject row) {
        return s(row, "quick").equals("true");
    }

    /** A line can be bought while its goods is on sale and its SKU has stock. */
    private static boolean canBuy(JsonObject row) {
        JsonObject g = find("goods", i(row, "goodsId"));
        return g != null && GoodsRoutes.onSale(g) && i(GoodsRoutes.skuById(g, i(row, "skuId")), "inventory") > 0;
    }

    /** The user's cart rows that can (or cannot) be bought, of one shop or all (shopId 0). */
    private static List<JsonObject> cart(JsonObject user, int shopId, boolean buyable) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : where("carts", "userId", i(user, "id"))) {
            if (!isQuick(row) && (shopId == 0 || i(row, "adminId") == shopId) && canBuy(row) == buyable) {
                rows.add(row);
            }
        }
        return rows;
    }

    static JsonObject own(JsonObject user, int cartId) {
        JsonObject row = find("carts", cartId);
        if (row == null || i(row, "userId") != i(user, "id")) {
            throw new Failure("购物车中没有这件商品");
        }
        return row;
    }

    /** The user's rows of the shop named in a comma list of cart ids. */
    static List<JsonObject> chosen(JsonObject user, int shopId, String cartIds) {
        List<JsonObject> rows = new ArrayList<>();
        for (int id : ids(cartIds)) {
            JsonObject row = own(user, id);
            if (i(row, "adminId") != shopId) {
                throw new Failure("商品不属于该店铺");
            }
            rows.add(row);
        }
        if (rows.isEmpty()) {
            throw new Failure("请选择商品");
        }
        return rows;
    }

    static int numInCart(JsonObject user, int goodsId) {
        int n = 0;
        for (JsonObject row : user == null ? new ArrayList<JsonObject>() : where("carts", "userId", i(user, "id"))) {
            n += !isQuick(row) && i(row, "goodsId") == goodsId ? i(row, "num") : 0;
        }
        return n;
    }

    /** A cart line as CartBean, ShopCartBean, OrderEditBean and TotalOrderEditBean read it. */
    static JsonObject line(JsonObject row, JsonObject user) {
        JsonObject g = find("goods", i(row, "goodsId"));
        JsonObject sku = GoodsRoutes.skuById(g, i(row, "skuId"));
        double price = d(sku, "price");
        return obj("cartId", i(row, "id"), "goodsId", i(g, "id"), "goodsRelationId", i(sku, "id"), "adminId", i(row, "adminId"),
                "userId", i(row, "userId"), "goodsName", s(g, "name"), "goodsImage", s(g, "image"), "goodsPrice", price,
                "originalGoodsPrice", price, "isDiscount", GoodsRoutes.isDiscount(g) ? "1" : "0", "discount", d(g, "discount"),
                "discountPrice", GoodsRoutes.discountPrice(g, price), "isFine", GoodsRoutes.isFine(g) ? "1" : "0",
                "fineDiscount", d(g, "fineDiscount"), "fineDiscountPrice", GoodsRoutes.finePrice(g, price),
                "member", s(user, "member").equals("1") ? "1" : "0", "memberPrice", GoodsRoutes.memberPrice(g, price),
                "num", i(row, "num"), "goodsNum", GoodsRoutes.onSale(g) ? i(sku, "inventory") : 0,
                "specs", GoodsRoutes.specNames(sku), "state", canBuy(row) ? "1" : "0");
    }

    static List<JsonObject> lines(List<JsonObject> rows, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            list.add(line(row, user));
        }
        return list;
    }

    /** One shop of a checkout preview: {id, shopName, shopLogo, baggingFee, memberDeductiblePrice, isPackage, cartGoods[line]}. */
    private static JsonObject preview(JsonObject shop, List<JsonObject> rows, JsonObject user) {
        double saved = 0;
        for (JsonObject row : rows) {
            JsonObject g = find("goods", i(row, "goodsId"));
            JsonObject sku = GoodsRoutes.skuById(g, i(row, "skuId"));
            saved += s(user, "member").equals("1")
                    ? i(row, "num") * (GoodsRoutes.unitPrice(g, sku, false) - GoodsRoutes.unitPrice(g, sku, true)) : 0;
        }
        return obj("id", i(shop, "id"), "shopName", s(shop, "shopName"), "shopLogo", s(shop, "shopLogo"),
                "baggingFee", d(shop, "packFee"), "memberDeductiblePrice", round2(saved), "isPackage", s(shop, "isPackage"),
                "cartGoods", lines(rows, user));
    }

    /** The user's addresses; the app takes the first as the default. */
    static List<JsonObject> addresses(JsonObject user) {
        return where("addresses", "userId", i(user, "id"));
    }
}
