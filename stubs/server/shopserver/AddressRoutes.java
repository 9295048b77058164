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
 * Addresses and areas (api.md §2.10): the user's addresses (list, add, edit, one, delete) and the area tree of the
 * "areas" table {id, adcode, adname, parentAdcode ("0" for provinces)}: province, city, county, town.
 */
final class AddressRoutes {
    private static final String[] FIELDS = {"receiver", "receiverPhone", "address", "location", "tag", "longitude", "dimension",
            "provinceId", "provinceName", "cityId", "cityName", "countyId", "countyName", "countryId", "countryName"};

    private AddressRoutes() {
    }

    static void register() {
        on("GET api/v1/my/addresss", AddressRoutes::list);
        on("POST api/v1/my/addresss", AddressRoutes::add);
        on("api/v1/my/addresss/update", AddressRoutes::edit);
        on("api/v1/my/addresss/{id}", r -> ok(view(own(r))));
        on("api/v1/my/addresss/delete/{id}", r -> {
            all("addresses").remove(own(r));
            return ok("删除成功", null);
        });
        on("api/v1/my/addresss/getall", r -> {
            r.user();
            return ok(tree("0", 0));
        });
        on("api/v1/areas/{adcode}", AddressRoutes::children);
    }

    // ---- routes ----

    private static JsonObject list(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : where("addresses", "userId", i(r.user(), "id"))) {
            list.add(view(a));
        }
        list.sort(Comparator.comparingLong(a -> -l(a, "createTime")));
        return ok(page(list, r));
    }

    private static JsonObject add(Req r) {
        JsonObject user = r.user();
        JsonObject a = obj("userId", i(user, "id"), "createTime", System.currentTimeMillis());
        fill(a, r);
        insert("addresses", a);
        return ok("添加成功", obj("addressId", i(a, "id"), "userId", i(user, "id")));
    }

    private static JsonObject edit(Req r) {
        JsonObject a = find("addresses", r.integer("id", 0));
        if (a == null || i(a, "userId") != i(r.user(), "id")) {
            throw new Failure("修改失败");
        }
        fill(a, r);
        return ok("修改成功", null);
    }

    /** The children of an area: [{id, adname, adcode}], [] below the towns. */
    private static JsonObject children(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject area : where("areas", "parentAdcode", r.var("adcode"))) {
            list.add(pick(area, "id", "adname", "adcode"));
        }
        return ok(list);
    }

    // ---- helpers ----

    private static JsonObject own(Req r) {
        JsonObject a = find("addresses", r.intVar("id"));
        if (a == null || i(a, "userId") != i(r.user(), "id")) {
            throw new Failure("地址不存在");
        }
        return a;
    }

    /** Copies the sent fields (receiver and a valid phone required); coordinates not sent are kept. */
    private static void fill(JsonObject a, Req r) {
        if (r.str("receiver").isEmpty() || !r.str("receiverPhone").matches("1\\d{10}")) {
            throw new Failure("请填写收货人和正确的手机号");
        }
        for (String key : FIELDS) {
            if (!r.str(key).isEmpty()) {
                a.add(key, r.params.get(key).deepCopy());
            } else if (!key.equals("longitude") && !key.equals("dimension")) {
                a.addProperty(key, "");
            }
        }
    }

    private static JsonObject view(JsonObject a) {
        JsonObject o = a.deepCopy();
        for (String key : FIELDS) {
            if (!o.has(key) || o.get(key).isJsonNull()) {
                o.addProperty(key, "");
            }
        }
        return o;
    }

    /** The province-city-county tree as CityListBean reads it: [{adname, areasList[...]}]. */
    private static List<JsonObject> tree(String parent, int depth) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject area : where("areas", "parentAdcode", parent)) {
            list.add(obj("id", i(area, "id"), "adname", s(area, "adname"),
                    "areasList", depth < 2 ? tree(s(area, "adcode"), depth + 1) : new ArrayList<>()));
        }
        return list;
    }
}
