package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static shopserver.Db.*;
import static shopserver.ShopServer.Failure;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.on;
import static shopserver.ShopServer.page;

/**
 * Part of the replacement of the shop server under http://www.shop.example/ (the real server cannot be had).
 * The routes of the search, help, customer-service, feedback and update screens (api.md §4): shop search (each
 * search counts towards "hotSearches" {name, num}), hot searches, the latest of "appVersions", help articles and
 * problems ("helps" {type help|problem, title, content}), customer-service QQ numbers, feedback and crash logs.
 */
final class ContentRoutes {
    private ContentRoutes() {
    }

    static void register() {
        on("api/v1/searchs/shops", ContentRoutes::searchShops);
        on("api/v1/searchs/hots", ContentRoutes::hots);
        on("api/v1/index/app/version", ContentRoutes::version);
        on("api/v1/content", r -> ok(page(helps("help"), r)));
        on("api/v1/content/problems", r -> ok(page(helps("problem"), r)));
        on("api/v1/content/guest/list", r -> ok(all("customerServices")));
        on("api/v1/my/advice", ContentRoutes::advice);
        on("api/v1/content/app/logs", r -> {
            insert("crashLogs", obj("log", r.first("log", "content", "message"), "createTime", System.currentTimeMillis()));
            return ok("已上传", null);
        });
    }

    // ---- routes ----

    private static JsonObject searchShops(Req r) {
        String keyword = r.first("keyword", "keywords", "name").trim();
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

    private static JsonObject version(Req r) {
        JsonObject latest = null;
        for (JsonObject v : all("appVersions")) {
            if (latest == null || i(v, "versionCode") > i(latest, "versionCode")) {
                latest = v;
            }
        }
        return ok(latest);
    }

    private static JsonObject advice(Req r) {
        String content = r.first("content", "advice").trim();
        if (content.isEmpty()) {
            throw new Failure("请输入反馈内容");
        }
        JsonObject user = r.optUser();
        insert("advices", obj("userId", i(user, "id"), "content", content, "contact", r.str("contact"),
                "createTime", System.currentTimeMillis()));
        return ok("感谢您的反馈", null);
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
