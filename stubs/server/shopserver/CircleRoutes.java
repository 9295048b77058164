package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static shopserver.Db.*;
import static shopserver.ShopServer.Failure;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.on;
import static shopserver.ShopServer.page;

/**
 * Part of the replacement of the shop server under http://www.shop.example/ (the real server cannot be had).
 * The wear circle (api.md §2.12). "threads" {id, type ("0" outfit: the wearerOutfit URLs, scored 0-100; "1" daily:
 * the wearers URLs, praised), userType (0 user, 1 shop), userId, adminId, content, pics[], topicName, position,
 * longitude, dimension, createTime}; "comments" {threadId, parentId (0 or the top comment), fromUserId, toUserId |
 * toAdminId, content, createTime}; "praises" and "scores" {userId, threadId[, score]}; "shields" {userId, toUserId |
 * toAdminId}. Feeds are newest first with plain pageNum/pageSize paging: the app's anchorId is sent inconsistently by
 * its two feed screens, so it is not used (api.md §6).
 */
final class CircleRoutes {
    /** The city feed's radius around the sent position. */
    private static final double CITY_KM = 50;

    private CircleRoutes() {
    }

    static void register() {
        for (String kind : new String[]{"wearers", "wearerOutfit"}) {
            String type = kind.equals("wearers") ? "1" : "0";
            on("api/v1/" + kind + "/recommends", r -> feed(r, t -> s(t, "type").equals(type)));
            on("api/v1/my/" + kind + "/fllow", r -> {
                JsonObject me = r.user();
                return feed(r, t -> s(t, "type").equals(type) && follows(me, t));
            });
            on("api/v1/" + kind + "/citys", r -> feed(r, t -> s(t, "type").equals(type) && near(t, r)));
            on("api/v1/" + kind + "/search", CircleRoutes::search);
            on("POST api/v1/my/" + kind, r -> post(r, type));
            on("api/v1/my/" + kind + "/user/dynamics", r -> {
                JsonObject me = r.user();
                return feed(r, t -> s(t, "type").equals(type) && isAuthor(me, t));
            });
        }
        on("api/v1/wearers/{id}", r -> ok(view(thread(r.intVar("id")), r.optUser())));
        on("api/v1/wearers/topics", r -> ok(all("topics")));
        on("api/v1/wearers/{id}/comments", CircleRoutes::comments);
        on("api/v1/wearers/comments/{commentId}", CircleRoutes::replies);
        on("api/v1/my/wearers/comments", CircleRoutes::addComment);
        on("api/v1/my/wearers/comment/delete/{id}", CircleRoutes::deleteComment);
        on("api/v1/my/wearers/praises", CircleRoutes::praise);
        on("api/v1/my/wearers/deletePraise/{threadId}", CircleRoutes::unpraise);
        on("api/v1/my/wearerOutfit/score", CircleRoutes::score);
        on("api/v1/my/wearers/delete/{id}", CircleRoutes::deleteThread);
        on("api/v1/my/wearers/user", r -> ok(personStats(r.user())));
        on("api/v1/my/wearers/user/comments", CircleRoutes::myComments);
        on("api/v1/my/wearers/user/collects", r -> {
            JsonObject me = r.user();
            return feed(r, t -> praised(me, t));
        });
        on("api/v1/wearers/user/{userId}", CircleRoutes::personInfo);
        on("api/v1/wearers/shop/{adminId}", CircleRoutes::shopInfo);
        on("api/v1/my/wearers/shield", r -> shield(r, true));
        on("api/v1/my/wearers/delete/shield", r -> shield(r, false));
        on("api/v1/my/wearers/user/shields", CircleRoutes::shields);
    }

    // ---- threads ----

    /** One page of the threads that pass the filter, newest first, without those of authors the viewer shields. */
    private static JsonObject feed(Req r, Predicate<JsonObject> keep) {
        JsonObject viewer = r.optUser();
        List<JsonObject> threads = new ArrayList<>();
        for (JsonObject t : all("threads")) {
            if (keep.test(t) && !shielded(viewer, t)) {
                threads.add(t);
            }
        }
        threads.sort(Comparator.comparingLong(t -> -l(t, "createTime")));
        return ok(page(views(threads, viewer), r));
    }

    /** Type "0"/"1": threads of that type whose text, topic or place holds the keywords; "2" users; "3" shops (UserListM). */
    private static JsonObject search(Req r) {
        String type = r.str("type", "1");
        String words = r.str("keywords");
        JsonObject viewer = r.optUser();
        if (type.equals("0") || type.equals("1")) {
            return feed(r, t -> s(t, "type").equals(type)
                    && (s(t, "content").contains(words) || s(t, "topicName").contains(words) || s(t, "position").contains(words)));
        }
        List<JsonObject> list = new ArrayList<>();
        boolean shops = type.equals("3");
        for (JsonObject row : all(shops ? "shops" : "users")) {
            if (s(row, shops ? "shopName" : "nickname").contains(words)) {
                boolean followed = viewer != null && (shops ? FollowRoutes.record(viewer, i(row, "id"), 0) : FollowRoutes.record(viewer, 0, i(row, "id"))) != null;
                list.add(obj("id", i(row, "id"), "nickname", s(row, "nickname"), "picture", s(row, "picture"),
                        "shopName", s(row, "shopName"), "shopLogo", s(row, "shopLogo"), "isFllow", followed ? "1" : "0"));
            }
        }
        return ok(page(list, r));
    }

    /** Posts a thread of the URL's type as the logged-in user. */
    private static JsonObject post(Req r, String type) {
        JsonObject me = r.user();
        String content = r.str("content");
        if (content.length() > 500 || content.trim().isEmpty() && r.list("picList").size() == 0) {
            throw new Failure("请输入500字以内的内容或选择图片");
        }
        JsonObject t = insert("threads", obj("type", type, "userType", 0, "userId", i(me, "id"), "adminId", 0, "content", content,
                "pics", r.list("picList"), "topicName", r.str("topicName"), "position", r.str("position"),
                "longitude", r.num("longitude", 0), "dimension", r.num("dimension", 0), "createTime", System.currentTimeMillis()));
        return ok("发布成功", view(t, me));
    }

    private static JsonObject deleteThread(Req r) {
        JsonObject t = thread(r.intVar("id"));
        if (!isAuthor(r.user(), t)) {
            throw new Failure("只能删除自己的作品");
        }
        all("threads").remove(t);
        for (String table : new String[]{"comments", "praises", "scores"}) {
            all(table).removeIf(x -> i(x, "threadId") == i(t, "id"));
        }
        return ok("删除成功", null);
    }

    private static JsonObject praise(Req r) {
        JsonObject me = r.user();
        JsonObject t = thread(r.integer("wearerId", 0));
        if (praised(me, t)) {
            throw new Failure("已经点过赞了");
        }
        insert("praises", obj("userId", i(me, "id"), "threadId", i(t, "id"), "createTime", System.currentTimeMillis()));
        return ok("点赞成功", null);
    }

    private static JsonObject unpraise(Req r) {
        JsonObject me = r.user();
        int threadId = r.intVar("threadId");
        if (!all("praises").removeIf(p -> i(p, "userId") == i(me, "id") && i(p, "threadId") == threadId)) {
            throw new Failure("还没有点赞");
        }
        return ok("已取消点赞", null);
    }

    /** One score (0-100) per user on an outfit thread. */
    private static JsonObject score(Req r) {
        JsonObject me = r.user();
        JsonObject t = thread(r.integer("wearerId", 0));
        int score = r.integer("score", -1);
        if (!s(t, "type").equals("0") || score < 0 || score > 100) {
            throw new Failure("评分无效");
        }
        if (myScore(me, t) != null) {
            throw new Failure("已经评过分了");
        }
        insert("scores", obj("userId", i(me, "id"), "threadId", i(t, "id"), "score", score));
        return ok("评分成功", null);
    }

    // ---- comments ----

    /** The thread's top-level comments, newest first, each with its replies. */
    private static JsonObject comments(Req r) {
        int threadId = thread(r.intVar("id")).get("id").getAsInt();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : where("comments", "threadId", threadId)) {
            if (i(c, "parentId") == 0) {
                list.add(comment(c));
            }
        }
        list.sort(Comparator.comparingLong(c -> -l(c, "createTime")));
        return ok(page(list, r));
    }

    /** The replies under one top-level comment, oldest first, a page at a time. */
    private static JsonObject replies(Req r) {
        if (find("comments", r.intVar("commentId")) == null) {
            throw new Failure("评论不存在");
        }
        List<JsonObject> list = replyViews(r.intVar("commentId"));
        return ok(page(list, r));
    }

    /** A comment on a thread (to toUserId or toAdminId), or a reply under the top comment parentId; tells its target. */
    private static JsonObject addComment(Req r) {
        JsonObject me = r.user();
        JsonObject t = thread(r.integer("wearerId", 0));
        String content = r.str("content").trim();
        if (content.isEmpty()) {
            throw new Failure("请输入评论内容");
        }
        int parentId = r.integer("parentId", 0);
        JsonObject parent = find("comments", parentId);
        if (parentId != 0 && (parent == null || i(parent, "threadId") != i(t, "id"))) {
            throw new Failure("评论不存在");
        }
        int toAdminId = r.integer("toAdminId", 0);
        int toUserId = toAdminId > 0 ? 0 : r.integer("toUserId", i(t, "userId"));
        insert("comments", obj("threadId", i(t, "id"), "parentId", parent == null ? 0 : i(parent, "parentId") == 0 ? parentId : i(parent, "parentId"),
                "fromUserId", i(me, "id"), "fromAdminId", 0, "toUserId", toUserId, "toAdminId", toAdminId, "content", content,
                "createTime", System.currentTimeMillis()));
        for (JsonObject target : all("users")) {
            if (i(target, "id") != i(me, "id") && (i(target, "id") == toUserId || toAdminId > 0 && i(target, "adminId") == toAdminId)) {
                MessageRoutes.send(i(target, "id"), "3", "收到新评论", s(me, "nickname") + "：" + content);
            }
        }
        return ok("评论成功", null);
    }

    /** Deletes my comment (as its user or its shop) with the replies under it. */
    private static JsonObject deleteComment(Req r) {
        JsonObject me = r.user();
        JsonObject c = find("comments", r.intVar("id"));
        if (c == null || !(i(c, "fromUserId") == i(me, "id") || i(me, "adminId") > 0 && i(c, "fromAdminId") == i(me, "adminId"))) {
            throw new Failure("只能删除自己的评论");
        }
        all("comments").removeIf(x -> x == c || i(x, "parentId") == i(c, "id"));
        return ok("删除成功", null);
    }

    private static JsonObject myComments(Req r) {
        JsonObject me = r.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : where("comments", "fromUserId", i(me, "id"))) {
            list.add(comment(c));
        }
        list.sort(Comparator.comparingLong(c -> -l(c, "createTime")));
        return ok(page(list, r));
    }

    // ---- people ----

    /** Another user's (or my own) page: the person and their threads of type ("0"/"1"; other types: all). */
    private static JsonObject personInfo(Req r) {
        JsonObject viewer = r.optUser();
        JsonObject u = find("users", r.intVar("userId"));
        if (u == null) {
            throw new Failure("用户不存在");
        }
        JsonObject user = personStats(u);
        user.addProperty("isFollow", viewer != null && FollowRoutes.record(viewer, 0, i(u, "id")) != null ? 1 : 0);
        user.addProperty("isMyself", viewer != null && i(viewer, "id") == i(u, "id") ? 1 : 0);
        return ok(obj("user", user, "pageInfo", page(views(byAuthor(r, 0, i(u, "id")), viewer), r)));
    }

    /** A shop's page: the shop as the person, and its threads. */
    private static JsonObject shopInfo(Req r) {
        JsonObject viewer = r.optUser();
        JsonObject shop = find("shops", r.intVar("adminId"));
        if (shop == null) {
            throw new Failure("店铺不存在");
        }
        List<JsonObject> threads = byAuthor(r, 1, i(shop, "id"));
        JsonObject user = obj("nickname", s(shop, "shopName"), "picture", s(shop, "shopLogo"), "member", "0",
                "grade", String.valueOf(i(shop, "grade")), "isFollow", ShopRoutes.follows(viewer, i(shop, "id")) ? 1 : 0,
                "isMyself", viewer != null && i(viewer, "adminId") == i(shop, "id") ? 1 : 0, "totalFollowAmount", 0,
                "totalFansAmount", i(shop, "fansNum"));
        addScores(user, threads);
        return ok(obj("user", user, "pageInfo", page(views(threads, viewer), r)));
    }

    /** The circle figures of a user (UserBean, and the person block of PersonInfoM). */
    private static JsonObject personStats(JsonObject u) {
        JsonObject o = obj("id", i(u, "id"), "nickname", s(u, "nickname"), "picture", s(u, "picture"), "sex", s(u, "sex"),
                "member", s(u, "member").equals("1") ? "1" : "0", "grade", s(u, "grade").isEmpty() ? "0" : s(u, "grade"),
                "totalFansAmount", where("follows", "followUserId", i(u, "id")).size(),
                "totalFollowAmount", where("follows", "userId", i(u, "id")).size());
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject t : all("threads")) {
            if (isAuthor(u, t)) {
                mine.add(t);
            }
        }
        addScores(o, mine);
        return o;
    }

    /** Praises and scores received on the threads. */
    private static void addScores(JsonObject o, List<JsonObject> threads) {
        int praises = 0;
        int scoreNum = 0;
        double total = 0;
        for (JsonObject t : threads) {
            praises += where("praises", "threadId", i(t, "id")).size();
            for (JsonObject sc : where("scores", "threadId", i(t, "id"))) {
                scoreNum++;
                total += d(sc, "score");
            }
        }
        o.addProperty("totalPraiseAmount", praises);
        o.addProperty("wearerTotalPraiseNum", praises);
        o.addProperty("wearerScoreNum", scoreNum);
        o.addProperty("wearerTotalScore", total);
        o.addProperty("wearerAverageScore", scoreNum == 0 ? 0 : round2(total / scoreNum));
    }

    // ---- shields ----

    /** Shields (or unshields) a shop (toAdminId > 0) or else a user (toUserId > 0). */
    private static JsonObject shield(Req r, boolean add) {
        JsonObject me = r.user();
        int adminId = r.integer("toAdminId", -1);
        int userId = adminId > 0 ? 0 : r.integer("toUserId", -1);
        if (adminId <= 0 && userId <= 0 || userId == i(me, "id")) {
            throw new Failure("屏蔽对象无效");
        }
        int shopId = Math.max(adminId, 0);
        boolean had = all("shields").removeIf(x -> i(x, "userId") == i(me, "id") && i(x, "toUserId") == userId && i(x, "toAdminId") == shopId);
        if (add) {
            insert("shields", obj("userId", i(me, "id"), "toUserId", userId, "toAdminId", shopId, "createTime", System.currentTimeMillis()));
            return ok("屏蔽成功", null);
        }
        if (!had) {
            throw new Failure("未屏蔽");
        }
        return ok("已取消屏蔽", null);
    }

    private static JsonObject shields(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : where("shields", "userId", i(r.user(), "id"))) {
            JsonObject u = find("users", i(x, "toUserId"));
            JsonObject shop = find("shops", i(x, "toAdminId"));
            list.add(obj("type", shop != null ? "2" : "3", "toUserId", i(x, "toUserId"), "toAdminId", i(x, "toAdminId"),
                    "nickName", s(u, "nickname"), "picture", s(u, "picture"), "shopName", s(shop, "shopName"), "shopLogo", s(shop, "shopLogo")));
        }
        return ok(list);
    }

    // ---- views and helpers ----

    private static JsonObject thread(int id) {
        JsonObject t = find("threads", id);
        if (t == null) {
            throw new Failure("作品不存在");
        }
        return t;
    }

    private static List<JsonObject> views(List<JsonObject> threads, JsonObject viewer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : threads) {
            list.add(view(t, viewer));
        }
        return list;
    }

    /** A thread as Thread reads it, with the counters and the viewer's own follow, praise and score. */
    static JsonObject view(JsonObject t, JsonObject viewer) {
        JsonObject u = i(t, "userType") == 0 ? find("users", i(t, "userId")) : null;
        JsonObject shop = i(t, "userType") == 1 ? find("shops", i(t, "adminId")) : null;
        List<JsonObject> pics = new ArrayList<>();
        for (JsonElement p : a(t, "pics")) {
            pics.add(obj("picUrl", p.getAsString()));
        }
        List<JsonObject> scores = where("scores", "threadId", i(t, "id"));
        int total = 0;
        for (JsonObject sc : scores) {
            total += i(sc, "score");
        }
        JsonObject mine = myScore(viewer, t);
        return obj("id", i(t, "id"), "type", s(t, "type"), "userType", i(t, "userType"), "userId", i(t, "userId"),
                "adminId", shop == null ? "" : String.valueOf(i(shop, "id")), "userNickName", s(u, "nickname"),
                "userPicUrl", s(u, "picture"), "userSex", s(u, "sex"), "userGrade", s(u, "grade").isEmpty() ? "0" : s(u, "grade"),
                "member", s(u, "member").equals("1") ? "1" : "0", "shopName", s(shop, "shopName"), "shopPicUrl", s(shop, "shopLogo"),
                "shopGrade", i(shop, "grade"), "content", s(t, "content"), "pics", pics, "topicName", s(t, "topicName"),
                "position", s(t, "position"), "createTime", l(t, "createTime"), "createTimeStr", time(l(t, "createTime")),
                "isFollow", follows(viewer, t) ? 1 : 0, "isPraise", praised(viewer, t) ? 1 : 0,
                "praiseNum", where("praises", "threadId", i(t, "id")).size(), "commentNum", where("comments", "threadId", i(t, "id")).size(),
                "isScore", mine == null ? "0" : "1", "score", mine == null ? 0 : i(mine, "score"), "scoreNum", scores.size(),
                "totalScore", total, "averageScore", scores.isEmpty() ? 0 : round2(total / (double) scores.size()));
    }

    /** A comment as CommentsM.Comment reads it; a top-level one carries its replies. */
    private static JsonObject comment(JsonObject c) {
        JsonObject from = find("users", i(c, "fromUserId"));
        JsonObject fromShop = find("shops", i(c, "fromAdminId"));
        JsonObject to = find("users", i(c, "toUserId"));
        JsonObject toShop = find("shops", i(c, "toAdminId"));
        String types = fromShop != null ? (toShop != null ? "0" : "1") : (toShop != null ? "2" : "3");
        return obj("id", i(c, "id"), "wearerId", i(c, "threadId"), "commentTypes", types, "userId", i(c, "fromUserId"),
                "adminId", i(c, "fromAdminId"), "userNickname", s(from, "nickname"), "userPicture", s(from, "picture"),
                "shopName", s(fromShop, "shopName"), "shopLogo", s(fromShop, "shopLogo"), "toUserNickname", s(to, "nickname"),
                "toShopName", s(toShop, "shopName"), "parentId", String.valueOf(i(c, "parentId")), "content", s(c, "content"),
                "createTime", l(c, "createTime"), "createTimeStr", time(l(c, "createTime")),
                "comments", i(c, "parentId") == 0 ? replyViews(i(c, "id")) : new ArrayList<>());
    }

    private static List<JsonObject> replyViews(int topId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : where("comments", "parentId", topId)) {
            list.add(comment(c));
        }
        list.sort(Comparator.comparingLong(c -> l(c, "createTime")));
        return list;
    }

    /** The threads of a user (userType 0) or shop (1) of the request's type ("0"/"1"; other types: all), newest first. */
    private static List<JsonObject> byAuthor(Req r, int userType, int id) {
        String type = r.str("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : all("threads")) {
            if (i(t, "userType") == userType && i(t, userType == 0 ? "userId" : "adminId") == id
                    && (!type.equals("0") && !type.equals("1") || s(t, "type").equals(type))) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparingLong(t -> -l(t, "createTime")));
        return list;
    }

    private static boolean isAuthor(JsonObject user, JsonObject t) {
        return i(t, "userType") == 0 ? i(t, "userId") == i(user, "id") : i(user, "adminId") > 0 && i(t, "adminId") == i(user, "adminId");
    }

    private static boolean follows(JsonObject viewer, JsonObject t) {
        return viewer != null && (i(t, "userType") == 1 ? FollowRoutes.record(viewer, i(t, "adminId"), 0) : FollowRoutes.record(viewer, 0, i(t, "userId"))) != null;
    }

    private static boolean praised(JsonObject viewer, JsonObject t) {
        return viewer != null && all("praises").stream().anyMatch(p -> i(p, "userId") == i(viewer, "id") && i(p, "threadId") == i(t, "id"));
    }

    private static JsonObject myScore(JsonObject viewer, JsonObject t) {
        for (JsonObject sc : where("scores", "threadId", i(t, "id"))) {
            if (viewer != null && i(sc, "userId") == i(viewer, "id")) {
                return sc;
            }
        }
        return null;
    }

    private static boolean shielded(JsonObject viewer, JsonObject t) {
        for (JsonObject x : viewer == null ? new ArrayList<JsonObject>() : where("shields", "userId", i(viewer, "id"))) {
            if (i(t, "userType") == 0 ? i(x, "toUserId") == i(t, "userId") : i(x, "toAdminId") == i(t, "adminId")) {
                return true;
            }
        }
        return false;
    }

    /** Within CITY_KM of the sent longitude/dimension (every thread when no position is sent). */
    private static boolean near(JsonObject t, Req r) {
        double lng = r.num("longitude", 0);
        double lat = r.num("dimension", 0);
        return lng == 0 && lat == 0 || ShopRoutes.km(t, lng, lat) <= CITY_KM;
    }
}
