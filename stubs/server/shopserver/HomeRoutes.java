package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import static shopserver.Db.*;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.on;
import static shopserver.ShopServer.page;

/**
 * Part of the replacement of the shop server under http://www.shop.example/ (the real server cannot be had).
 * Home and catalogue (api.md §2.2): banners and navigation, recommended and discounted goods, nearby shops,
 * the category and brand trees, shops and goods by category or brand, and the navigation pages (by nav code).
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register() {
        on("api/v1/index", HomeRoutes::index);
        on("api/v1/index/fine/goods", r -> ok(page(GoodsRoutes.items(flagged("isFine"), r.optUser()), r)));
        on("api/v1/index/activity/goods", r -> ok(page(GoodsRoutes.items(flagged("isDiscount"), r.optUser()), r)));
        on("api/v1/index/shops", HomeRoutes::nearShops);
        on("api/v1/categorys", r -> ok(tree("categories", 0, 0)));
        on("api/v1/brands", r -> ok(tree("brands", 0, 0)));
        on("api/v1/categorys/shops", r -> ok(page(shopItems(shopsWithGoodsIn(categoryGoods(r.integer("categoryId", 0), 0)), r), r)));
        on("api/v1/brands/shops", HomeRoutes::brandShops);
        on("api/v1/categorys/shop/goods", r -> ok(page(GoodsRoutes.items(categoryGoods(r.integer("categoryId", 0), shopId(r)), r.optUser()), r)));
        on("api/v1/brands/shops/goods", HomeRoutes::brandShopGoods);
        on("api/v1/categorys/goods/sort", r -> ok(page(GoodsRoutes.items(
                GoodsRoutes.sorted(categoryGoods(r.integer("categoryId", 0), 0), r.str("type")), r.optUser()), r)));
        on("api/v1/index/{code}/goods/detail", HomeRoutes::navPage);
        on("api/v1/index/{code}/shops", HomeRoutes::bigBrands);
        on("api/v1/index/{code}/nearshops/goods/saleNum", HomeRoutes::nearBestSellers);
    }

    // ---- routes ----

    private static JsonObject index(Req r) {
        List<JsonObject> navs = new ArrayList<>(all("navs"));
        navs.sort(Comparator.comparingInt(n -> i(n, "sort")));
        List<JsonObject> hot = GoodsRoutes.items(GoodsRoutes.sorted(flagged("isDiscount"), "altogether"), r.optUser());
        return ok(obj("banner", all("banners"), "nav", navs, "hotGoods", hot.subList(0, Math.min(6, hot.size())),
                "activityBanners", all("activityBanners")));
    }

    /** Shops by distance (showType "0") or by number of goods (showType "1"). */
    private static JsonObject nearShops(Req r) {
        List<JsonObject> shops = new ArrayList<>(all("shops"));
        if (r.str("showType", "0").equals("1")) {
            shops.sort(Comparator.comparingInt(s -> -GoodsRoutes.onSaleGoods(i(s, "id")).size()));
        } else {
            shops.sort(Comparator.comparingDouble(s -> ShopRoutes.km(s, r)));
        }
        return ok(page(shopItems(shops, r), r));
    }

    private static JsonObject brandShops(Req r) {
        Set<Integer> brands = GoodsRoutes.subtree("brands", r.integer("brandId", 0));
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject shop : all("shops")) {
            if (brands.contains(i(shop, "brandId"))) {
                shops.add(shop);
            }
        }
        return ok(page(shopItems(shops, r), r));
    }

    private static JsonObject brandShopGoods(Req r) {
        JsonObject shop = find("shops", shopId(r));
        boolean ofBrand = shop != null && GoodsRoutes.subtree("brands", r.integer("brandId", 0)).contains(i(shop, "brandId"));
        List<JsonObject> goods = ofBrand ? GoodsRoutes.onSaleGoods(i(shop, "id")) : new ArrayList<>();
        return ok(page(GoodsRoutes.items(goods, r.optUser()), r));
    }

    /** The navigation's banners and the leaf categories under its category. */
    private static JsonObject navPage(Req r) {
        JsonObject nav = nav(r);
        List<JsonObject> categories = new ArrayList<>();
        for (int id : GoodsRoutes.subtree("categories", i(nav, "categoryId"))) {
            JsonObject c = find("categories", id);
            if (where("categories", "parentId", id).isEmpty()) {
                categories.add(obj("id", id, "parentId", i(c, "parentId"), "name", s(c, "name"), "picture", s(c, "picture"),
                        "platformCategoryId", String.valueOf(id)));
            }
        }
        categories.sort(Comparator.comparingInt(c -> i(c, "id")));
        return ok(obj("banner", where("navBanners", "navigationId", i(nav, "id")), "categoryVOList", categories));
    }

    /** The best-rated shops selling goods of the navigation's category. */
    private static JsonObject bigBrands(Req r) {
        List<JsonObject> shops = shopsWithGoodsIn(categoryGoods(i(nav(r), "categoryId"), 0));
        shops.sort(Comparator.comparingInt(s -> -i(s, "star")));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject shop : shops) {
            list.add(pick(shop, "id", "shopName", "shopLogo", "shopPic"));
        }
        return ok(page(list, r));
    }

    /** Shops near the request's position selling goods of the navigation's category, each with those goods, best sellers first. */
    private static JsonObject nearBestSellers(Req r) {
        List<JsonObject> goods = GoodsRoutes.sorted(categoryGoods(i(nav(r), "categoryId"), 0), "altogether");
        List<JsonObject> shops = shopsWithGoodsIn(goods);
        shops.sort(Comparator.comparingDouble(s -> ShopRoutes.km(s, r)));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject shop : shops) {
            List<JsonObject> vo = new ArrayList<>();
            int sold = 0;
            for (JsonObject g : goods) {
                if (i(g, "adminId") == i(shop, "id")) {
                    JsonObject item = GoodsRoutes.item(g, r.optUser());
                    item.addProperty("commentsRate", Math.round(d(g, "commentsRate") * 100));
                    vo.add(item);
                    sold += i(g, "saleNumber");
                }
            }
            JsonObject o = ShopRoutes.item(shop, r);
            o.addProperty("saleNum", sold);
            o.addProperty("goodsSortNum", vo.size());
            o.add("goodsInfoVO", json(vo));
            list.add(o);
        }
        return ok(page(list, r));
    }

    // ---- helpers ----

    private static int shopId(Req r) {
        return r.integer("adminId", 0);
    }

    private static JsonObject nav(Req r) {
        for (JsonObject nav : all("navs")) {
            if (s(nav, "code").equals(r.var("code")) || s(nav, "id").equals(r.str("navigationId"))) {
                return nav;
            }
        }
        throw new ShopServer.Failure("没有这个分类");
    }

    private static List<JsonObject> flagged(String flag) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : GoodsRoutes.onSaleGoods(0)) {
            if (s(g, flag).equals("1")) {
                list.add(g);
            }
        }
        return list;
    }

    /** Goods on sale in the category or below it, optionally of one shop (0 = all shops). */
    private static List<JsonObject> categoryGoods(int categoryId, int shopId) {
        Set<Integer> ids = GoodsRoutes.subtree("categories", categoryId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : GoodsRoutes.onSaleGoods(shopId)) {
            if (ids.contains(i(g, "platformCategoryId"))) {
                list.add(g);
            }
        }
        return list;
    }

    private static List<JsonObject> shopsWithGoodsIn(List<JsonObject> goods) {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject shop : all("shops")) {
            if (goods.stream().anyMatch(g -> i(g, "adminId") == i(shop, "id"))) {
                shops.add(shop);
            }
        }
        return shops;
    }

    private static List<JsonObject> shopItems(List<JsonObject> shops, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject shop : shops) {
            list.add(ShopRoutes.item(shop, r));
        }
        return list;
    }

    /** The 3-level tree of a table under parentId: {id, name, picture, type, parentId, list[...]}, "" as the list of level 3. */
    private static List<JsonObject> tree(String table, int parentId, int depth) {
        List<JsonObject> nodes = new ArrayList<>();
        for (JsonObject row : where(table, "parentId", parentId)) {
            nodes.add(obj("id", i(row, "id"), "name", s(row, "name"), "picture", s(row, "picture"), "type", String.valueOf(depth + 1),
                    "parentId", i(row, "parentId"), "list", depth < 2 ? tree(table, i(row, "id"), depth + 1) : ""));
        }
        return nodes;
    }
}
