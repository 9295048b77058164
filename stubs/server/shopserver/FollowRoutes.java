package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.Db.*;
import static shopserver.ShopServer.Failure;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.on;
import static shopserver.ShopServer.page;

/**
 * Part of the replacement of the shop server under http://www.shop.example/ (the real server cannot be had).
 * Footprints and follows (api.md §2.11): footprints by day, follows of shops and users {userId, followAdminId |
 * followUserId} with the shop's fansNum, my fans; and the favourites list of the collect screen (§4).
 */
final class FollowRoutes {
    private FollowRoutes() {
    }

    static void register() {
        on("api/v1/my/footprints", FollowRoutes::footprints);
        on("api/v1/my/footprints/delete", FollowRoutes::deleteFootprints);
        on("api/v1/my/follows/add", FollowRoutes::follow);
        on("api/v1/my/follows/delete", FollowRoutes::unfollow);
        on("api/v1/my/follows/shops", r -> ok(page(followed(r.user(), true), r)));
        on("api/v1/my/follows/users", r -> ok(page(followed(r.user(), false), r)));
        on("api/v1/my/follows/cancel/{id}", FollowRoutes::cancel);
        on("api/v1/my/wearers/user/fans", FollowRoutes::fans);
        on("api/v1/my/favorites", FollowRoutes::favorites);
        on("api/v1/my/favorites/delete", FollowRoutes::deleteFavorites);
    }

    // ---- footprints ----

    /** The user's viewed goods grouped by day, newest first: [{date "2024-05-01", lists[{id, goodsId, images, goodsName, goodsPrice}]}]. */
    private static JsonObject footprints(Req r) {
        List<JsonObject> prints = new ArrayList<>(where("footprints", "userId", i(r.user(), "id")));
        prints.sort(Comparator.comparingLong(f -> -l(f, "viewedAt")));
        Map<String, List<JsonObject>> days = new LinkedHashMap<>();
        for (JsonObject f : prints) {
            JsonObject g = find("goods", i(f, "goodsId"));
            if (g != null) {
                days.computeIfAbsent(day(l(f, "viewedAt")).replace('.', '-'), k -> new ArrayList<>()).add(obj("id", i(f, "id"),
                        "goodsId", i(g, "id"), "images", s(g, "image"), "goodsName", s(g, "name"),
                        "goodsPrice", GoodsRoutes.discountPrice(g, d(g, "price"))));
            }
        }
        List<JsonObject> data = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : days.entrySet()) {
            data.add(obj("date", e.getKey(), "lists", e.getValue()));
        }
        return ok(data);
    }

    private static JsonObject deleteFootprints(Req r) {
        JsonObject user = r.user();
        List<Integer> ids = ids(r.str("ids"));
        all("footprints").removeIf(f -> i(f, "userId") == i(user, "id") && ids.contains(i(f, "id")));
        return ok("删除成功", null);
    }

    // ---- follows ----

    /** Follows a shop (followAdminId) or a user (followUserId). The reply's data is an empty page (api.md §6). */
    private static JsonObject follow(Req r) {
        JsonObject user = r.user();
        int shopId = r.integer("followAdminId", 0);
        int userId = r.integer("followUserId", 0);
        JsonObject target = shopId > 0 ? find("shops", shopId) : find("users", userId);
        if (target == null) {
            throw new Failure("关注对象不存在");
        }
        if (shopId == 0 && userId == i(user, "id") || shopId > 0 && shopId == i(user, "adminId")) {
            throw new Failure("不能关注自己");
        }
        if (record(user, shopId, userId) == null) {
            insert("follows", obj("userId", i(user, "id"), "followAdminId", shopId, "followUserId", shopId > 0 ? 0 : userId,
                    "createTime", System.currentTimeMillis()));
            if (shopId > 0) {
                target.addProperty("fansNum", i(target, "fansNum") + 1);
            }
        }
        return ok("关注成功", emptyPage());
    }

    private static JsonObject unfollow(Req r) {
        JsonObject user = r.user();
        JsonObject f = record(user, r.integer("followAdminId", 0), r.integer("followUserId", 0));
        if (f == null) {
            throw new Failure("未关注");
        }
        remove(f);
        return ok("已取消关注", emptyPage());
    }

    private static JsonObject cancel(Req r) {
        JsonObject f = find("follows", r.intVar("id"));
        if (f == null || i(f, "userId") != i(r.user(), "id")) {
            throw new Failure("未关注");
        }
        remove(f);
        return ok("已取消关注", null);
    }

    /** Followed shops or users as FocusBean reads them, newest first. */
    private static List<JsonObject> followed(JsonObject user, boolean shops) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : where("follows", "userId", i(user, "id"))) {
            JsonObject o = obj("id", i(f, "id"), "userId", i(user, "id"), "isFollow", "1", "createTime", l(f, "createTime"),
                    "modifyTime", l(f, "createTime"));
            if (shops && i(f, "followAdminId") > 0) {
                JsonObject shop = find("shops", i(f, "followAdminId"));
                o.addProperty("follwType", "0");
                o.addProperty("followAdminId", i(shop, "id"));
                o.addProperty("followShopName", s(shop, "shopName"));
                o.addProperty("followShopLogo", s(shop, "shopLogo"));
                o.addProperty("followShopPic", s(shop, "shopPic"));
                o.addProperty("followShopGrade", s(shop, "grade"));
                o.addProperty("shopName", s(shop, "shopName"));
                o.addProperty("shopPic", s(shop, "shopPic"));
                o.addProperty("shopGrade", s(shop, "grade"));
                list.add(o);
            } else if (!shops && i(f, "followUserId") > 0) {
                JsonObject u = find("users", i(f, "followUserId"));
                o.addProperty("follwType", "3");
                o.addProperty("followUserId", i(u, "id"));
                o.addProperty("followUserName", s(u, "nickname"));
                o.addProperty("followUserPic", s(u, "picture"));
                o.addProperty("userName", s(u, "nickname"));
                o.addProperty("userPic", s(u, "picture"));
                o.addProperty("userGrage", s(u, "grade"));
                list.add(o);
            }
        }
        list.sort(Comparator.comparingLong(o -> -l(o, "createTime")));
        return list;
    }

    /** Who follows me (or my shop), and whether I follow them back; a fan with a shop account shows as that shop. */
    private static JsonObject fans(Req r) {
        JsonObject me = r.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : all("follows")) {
            boolean mine = i(f, "followUserId") == i(me, "id") || i(me, "adminId") > 0 && i(f, "followAdminId") == i(me, "adminId");
            JsonObject fan = find("users", i(f, "userId"));
            if (mine && fan != null) {
                JsonObject shop = find("shops", i(fan, "adminId"));
                boolean back = shop != null ? record(me, i(shop, "id"), 0) != null : record(me, 0, i(fan, "id")) != null;
                list.add(obj("id", i(f, "id"), "followType", shop != null ? "1" : "3", "isFollow", back ? "1" : "0",
                        "userId", i(fan, "id"), "userName", s(fan, "nickname"), "userPic", s(fan, "picture"),
                        "userGrage", s(fan, "grade").isEmpty() ? "0" : s(fan, "grade"), "adminId", i(shop, "id"),
                        "shopName", s(shop, "shopName"), "shopLogo", s(shop, "shopLogo"), "createTime", l(f, "createTime")));
            }
        }
        list.sort(Comparator.comparingLong(o -> -l(o, "createTime")));
        return ok(page(list, r));
    }

    // ---- favourites ----

    /** The user's favourite goods, newest first, as goods items with favoriteId. */
    private static JsonObject favorites(Req r) {
        JsonObject user = r.user();
        List<JsonObject> favs = new ArrayList<>(where("favorites", "userId", i(user, "id")));
        favs.sort(Comparator.comparingLong(f -> -l(f, "createTime")));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : favs) {
            JsonObject g = find("goods", i(f, "goodsId"));
            if (g != null) {
                JsonObject item = GoodsRoutes.item(g, user);
                item.addProperty("favoriteId", i(f, "id"));
                item.addProperty("createTime", l(f, "createTime"));
                list.add(item);
            }
        }
        return ok(page(list, r));
    }

    /** Removes the favourites of the goods in goodsIds ("2,5"). */
    private static JsonObject deleteFavorites(Req r) {
        JsonObject user = r.user();
        List<Integer> goodsIds = ids(r.str("goodsIds"));
        for (JsonObject f : new ArrayList<>(where("favorites", "userId", i(user, "id")))) {
            if (goodsIds.contains(i(f, "goodsId"))) {
                all("favorites").remove(f);
                JsonObject g = find("goods", i(f, "goodsId"));
                g.addProperty("favoriteCount", Math.max(0, i(g, "favoriteCount") - 1));
            }
        }
        return ok("已取消收藏", null);
    }

    // ---- helpers for all areas ----

    /** The user's follow of the shop (shopId > 0) or else of the user, or null. */
    static JsonObject record(JsonObject user, int shopId, int userId) {
        for (JsonObject f : where("follows", "userId", i(user, "id"))) {
            if (shopId > 0 ? i(f, "followAdminId") == shopId : userId > 0 && i(f, "followUserId") == userId) {
                return f;
            }
        }
        return null;
    }

    private static void remove(JsonObject f) {
        all("follows").remove(f);
        JsonObject shop = find("shops", i(f, "followAdminId"));
        if (shop != null) {
            shop.addProperty("fansNum", Math.max(0, i(shop, "fansNum") - 1));
        }
    }

    private static JsonObject emptyPage() {
        return obj("total", 0, "list", new ArrayList<>());
    }
}
