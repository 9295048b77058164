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
 * Messages and settings (api.md §2.13, the unread count of §2.2 and the message centre of §4). "messages" {userId,
 * title, content, type, isRead, createTime}; a message's type is the id of its kind in "messageSwitches" {id, value};
 * a user's switch states are "messageSettings" {userId, switchId, state} ("1" on when there is no row).
 */
final class MessageRoutes {
    private MessageRoutes() {
    }

    static void register() {
        on("api/v1/my/messages", MessageRoutes::list);
        on("api/v1/my/messages/count/noReadNum", MessageRoutes::unread);
        on("api/v1/my/messages/read/{id}", MessageRoutes::read);
        on("api/v1/my/messages/delete/{id}", MessageRoutes::delete);
        on("api/v1/my/messages/settings", MessageRoutes::settings);
        on("api/v1/my/messages/setting/open/{id}", r -> turn(r, "1"));
        on("api/v1/my/messages/setting/close/{id}", r -> turn(r, "0"));
    }

    /** Adds an unread message for a user (used by the other areas). */
    static void send(int userId, String type, String title, String content) {
        insert("messages", obj("userId", userId, "title", title, "content", content, "type", type, "isRead", "0",
                "createTime", System.currentTimeMillis()));
    }

    // ---- routes ----

    /** My messages, newest first, as MessageBean reads them. */
    private static JsonObject list(Req r) {
        JsonObject me = r.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : mine(me)) {
            JsonObject o = m.deepCopy();
            o.addProperty("typeName", s(find("messageSwitches", i(m, "type")), "value"));
            o.addProperty("userName", s(me, "nickname"));
            o.addProperty("createTimeStr", time(l(m, "createTime")));
            o.addProperty("isDel", "0");
            o.addProperty("params", s(m, "params"));
            list.add(o);
        }
        list.sort(Comparator.comparingLong(m -> -l(m, "createTime")));
        return ok(page(list, r));
    }

    /** The number of unread messages; 0 when not logged in. */
    private static JsonObject unread(Req r) {
        JsonObject me = r.optUser();
        int n = 0;
        for (JsonObject m : me == null ? new ArrayList<JsonObject>() : mine(me)) {
            n += s(m, "isRead").equals("1") ? 0 : 1;
        }
        return ok(n);
    }

    private static JsonObject read(Req r) {
        int id = r.intVar("id");
        for (JsonObject m : mine(r.user())) {
            if (i(m, "id") == id) {
                m.addProperty("isRead", "1");
                return ok("已读", null);
            }
        }
        throw new Failure("消息不存在");
    }

    private static JsonObject delete(Req r) {
        JsonObject me = r.user();
        int id = r.intVar("id");
        if (!all("messages").removeIf(m -> i(m, "id") == id && i(m, "userId") == i(me, "id"))) {
            throw new Failure("消息不存在");
        }
        return ok("删除成功", null);
    }

    /** Every message switch with my state: [{id, value, state}]. */
    private static JsonObject settings(Req r) {
        JsonObject me = r.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sw : all("messageSwitches")) {
            JsonObject row = setting(me, i(sw, "id"));
            list.add(obj("id", i(sw, "id"), "value", s(sw, "value"), "state", row == null ? "1" : s(row, "state")));
        }
        return ok(list);
    }

    private static JsonObject turn(Req r, String state) {
        JsonObject me = r.user();
        int id = r.intVar("id");
        if (find("messageSwitches", id) == null) {
            throw new Failure("设置项不存在");
        }
        JsonObject row = setting(me, id);
        if (row == null) {
            row = insert("messageSettings", obj("userId", i(me, "id"), "switchId", id));
        }
        row.addProperty("state", state);
        return ok(state.equals("1") ? "已开启" : "已关闭", null);
    }

    // ---- helpers ----

    private static List<JsonObject> mine(JsonObject me) {
        return where("messages", "userId", i(me, "id"));
    }

    private static JsonObject setting(JsonObject me, int switchId) {
        for (JsonObject row : where("messageSettings", "userId", i(me, "id"))) {
            if (i(row, "switchId") == switchId) {
                return row;
            }
        }
        return null;
    }
}
