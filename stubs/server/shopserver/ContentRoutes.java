package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static shopserver.Db.*;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.on;
import static shopserver.ShopServer.page;

/**
 * Part of the replacement of the shop server under http://www.shop.example/ (the real server cannot be had).
 * The routes of the search, help and customer-service screens (api.md §4): shop search (each search counts towards
 * "hotSearches" {name, num}), hot searches, help articles and problems ("helps" {type help|problem, title, content})
 * and customer-service QQ numbers.
 */
final class ContentRoutes {
    private ContentRoutes() {
    }

    static void register() {
        on("api/v1/searchs/shops", ContentRoutes::searchShops);
        on("api/v1/searchs/hots", ContentRoutes::hots);
        on("api/v1/content", r -> ok(page(helps("help"), r)));
        on("api/v1/content/problems", r -> ok(page(helps("problem"), r)));
        on("api/v1/content/guest/list", r -> ok(all("customerServices")));
    }

    // ---- routes ----

    private static JsonObject searchShops(Req r) {
        String keyword = r.str("keyword").trim();
        if (!keyword.isEmpty()) {
            JsonObject hot = where("hotSearches", "name", keyword).stream().findFirst().orElse(null);
            if (hot == null) {
                insert("hotSearches", obj("name", keyword, "num", 1, "createTime", System.currentTimeMillis(),
                        "modifyTime", System.currentTimeMillis()));
            } else {
                hot.addProperty("num", i(hot, "num") + 1);
                hot.addProperty("modifyTime", System.currentTimeMillis());
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject shop : all("shops")) {
            if (s(shop, "shopName").contains(keyword)) {
                list.add(ShopRoutes.item(shop, r));
            }
        }
        return ok(page(list, r));
    }

    /** The most searched words first (at most 10). */
    private static JsonObject hots(Req r) {
        List<JsonObject> list = new ArrayList<>(all("hotSearches"));
        list.sort(Comparator.comparingInt(h -> -i(h, "num")));
        return ok(list.subList(0, Math.min(10, list.size())));
    }

    // ---- helpers ----

    private static List<JsonObject> helps(String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : where("helps", "type", type)) {
            list.add(pick(h, "id", "title", "content"));
        }
        return list;
    }
}
