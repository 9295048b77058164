package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import static shopserver.Db.*;
import static shopserver.ShopServer.Failure;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.on;
import static shopserver.ShopServer.page;

/**
 * Part of the replacement of the shop server under http://www.shop.example/ (the real server cannot be had).
 * Delivery and fees, submitting orders from one shop or several (api.md §2.5), and orders (§2.6): list, detail,
 * cancel, remind, confirm receipt, and paying with the wallet and the pay password (state 0 to 2).
 * Order states: 0 待支付, 2 商家待备货, 3 已备货, 4 待配送, 5 配送中, 6 已送达, 7 已完成, 8 已取消, 9 退款中, 10 已退款,
 * 11 售后中, 12 售后完成, 13 退款待审批, 14 退款已拒绝, 15 售后待审批, 16 售后已拒绝.
 */
final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register() {
        on("api/v1/my/orders/deliveryinfo", r -> ok(delivery(shop(r), address(r.user(), r.integer("addressId", 0)))));
        on("api/v1/my/orders/packfee", r -> ok(obj("packFee", d(shop(r), "packFee"), "isPackage", s(shop(r), "isPackage"))));
        on("api/v1/my/orders/deliveryInfos", OrderRoutes::deliveries);
        on("api/v1/my/orders/submit", OrderRoutes::submit);
        on("api/v1/my/orders/submit/orders", OrderRoutes::submitAll);
        on("api/v1/my/orders/{status}", OrderRoutes::list);
        on("api/v1/my/orders/detail/{id}", r -> ok(view(own(r.user(), r.intVar("id")))));
        on("api/v1/my/orders/cancel/{id}", OrderRoutes::cancel);
        on("api/v1/my/orders/confirm/{id}", OrderRoutes::confirm);
        on("api/v1/my/orders/reminder", OrderRoutes::remind);
        on("api/v1/my/orders/toPay", OrderRoutes::payInfo);
        on("api/v1/my/orders/toPays", OrderRoutes::payInfo);
        on("api/v1/my/wallet/toPays", OrderRoutes::payWithWallet);
    }

    /** Fills the seeded orders of the data file ({orderNo, userId, adminId, addressId, items[{goodsId, skuId, num}], ...}). */
    static void completeSeeds() {
        for (JsonObject order : all("orders")) {
            if (!order.has("actualPrice")) {
                JsonObject user = find("users", i(order, "userId"));
                JsonObject shop = find("shops", i(order, "adminId"));
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement e : a(order, "items")) {
                    JsonObject it = e.getAsJsonObject();
                    items.add(item(user, GoodsRoutes.goods(i(it, "goodsId")), i(it, "skuId"), i(it, "num"), 0));
                }
                fill(order, user, shop, find("addresses", i(order, "addressId")), items);
            }
        }
    }

    // ---- delivery and submitting ----

    private static JsonObject deliveries(Req r) {
        JsonObject address = address(r.user(), r.integer("addressId", 0));
        List<JsonObject> data = new ArrayList<>();
        for (int shopId : ids(r.str("adminIds"))) {
            data.add(delivery(find("shops", shopId), address));
        }
        return ok(data);
    }

    private static JsonObject submit(Req r) {
        JsonObject user = r.user();
        JsonObject order = create(user, r.integer("shopId", 0), r.integer("addressId", 0),
                r.str("cartIds"), r.integer("couponId", 0), r.str("remark"), "");
        return ok("下单成功", obj("orderNo", s(order, "orderNo"), "orderId", i(order, "id"), "actualPrice", d(order, "actualPrice"),
                "memberPrice", d(order, "memberPrice"), "member", s(order, "member")));
    }

    /** One order per shop of the JSON array, sharing a batch number that is paid at once. */
    private static JsonObject submitAll(Req r) {
        JsonObject user = r.user();
        if (r.array.size() == 0) {
            throw new Failure("请选择商品");
        }
        String batchNo = "B" + number();
        double total = 0;
        double memberTotal = 0;
        for (JsonElement e : r.array) {
            JsonObject entry = e.getAsJsonObject();
            String coupon = s(entry, "couponId");
            JsonObject order = create(user, i(entry, "shopId"), i(entry, "addressId"), s(entry, "cartIds"),
                    coupon.isEmpty() || coupon.equals("null") ? 0 : (int) Double.parseDouble(coupon), s(entry, "remark"), batchNo);
            total += d(order, "actualPrice");
            memberTotal += d(order, "memberPrice");
        }
        return ok("下单成功", obj("orderNo", batchNo, "actualPrice", round2(total), "memberPrice", round2(memberTotal),
                "member", s(user, "member").equals("1") ? "1" : "0"));
    }

    /** Creates an order (state 0) from the user's cart lines of one shop: takes the stock, uses the coupon, removes the lines. */
    private static JsonObject create(JsonObject user, int shopId, int addressId, String cartIds, int couponId, String remark, String batchNo) {
        JsonObject shop = find("shops", shopId);
        if (shop == null) {
            throw new Failure("店铺不存在");
        }
        JsonObject address = address(user, addressId);
        if (address == null) {
            throw new Failure("请选择收货地址");
        }
        List<JsonObject> rows = CartRoutes.chosen(user, shopId, cartIds);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject g = GoodsRoutes.goods(i(row, "goodsId"));
            JsonObject sku = GoodsRoutes.skuById(g, i(row, "skuId"));
            if (!GoodsRoutes.onSale(g) || i(sku, "inventory") < i(row, "num")) {
                throw new Failure(s(g, "name") + " 库存不足");
            }
            items.add(item(user, g, i(sku, "id"), i(row, "num"), i(row, "shareUserId")));
        }
        double goodsTotal = 0;
        for (JsonObject it : items) {
            goodsTotal += d(it, "totalPrice");
        }
        JsonObject order = obj("orderNo", number(), "batchNo", batchNo, "userId", i(user, "id"), "adminId", shopId,
                "addressId", addressId, "remark", remark, "couponId", couponId,
                "couponDeductibleFee", couponId == 0 ? 0 : CouponRoutes.use(user, couponId, shopId, goodsTotal),
                "orderState", "0", "payType", "", "createTime", System.currentTimeMillis());
        fill(order, user, shop, address, items);
        for (JsonObject row : rows) {
            JsonObject g = find("goods", i(row, "goodsId"));
            JsonObject sku = GoodsRoutes.skuById(g, i(row, "skuId"));
            sku.addProperty("inventory", i(sku, "inventory") - i(row, "num"));
            g.addProperty("saleNumber", i(g, "saleNumber") + i(row, "num"));
            g.addProperty("monthSales", i(g, "monthSales") + i(row, "num"));
            all("carts").remove(row);
        }
        return insert("orders", order);
    }

    private static JsonObject item(JsonObject user, JsonObject g, int skuId, int num, int shareUserId) {
        JsonObject sku = GoodsRoutes.skuById(g, skuId);
        double unit = GoodsRoutes.unitPrice(g, sku, s(user, "member").equals("1"));
        return obj("goodsId", i(g, "id"), "skuId", skuId, "goodsName", s(g, "name"), "goodsImage", s(g, "image"),
                "specInfo", String.join(",", GoodsRoutes.specNames(sku)), "num", num, "goodsPrice", unit,
                "regularPrice", GoodsRoutes.unitPrice(g, sku, false), "memberPrice", GoodsRoutes.memberPrice(g, d(sku, "price")),
                "originalGoodsPrice", d(sku, "price"), "totalPrice", round2(unit * num), "shareUserId", shareUserId);
    }

    /** Sets the items, the address snapshot, the delivery and every amount of an order. */
    private static void fill(JsonObject order, JsonObject user, JsonObject shop, JsonObject address, List<JsonObject> items) {
        boolean member = s(user, "member").equals("1");
        double paid = 0;
        double regular = 0;
        double memberTotal = 0;
        for (JsonObject it : items) {
            paid += d(it, "totalPrice");
            regular += d(it, "regularPrice") * i(it, "num");
            memberTotal += d(it, "memberPrice") * i(it, "num");
        }
        JsonObject delivery = delivery(shop, address);
        double fees = d(delivery, "fee") + d(shop, "packFee") - d(order, "couponDeductibleFee");
        order.add("items", json(items));
        order.add("address", address == null ? null : pick(address, "provinceName", "cityName", "countyName", "location",
                "address", "receiver", "receiverPhone"));
        order.addProperty("deliveryType", s(delivery, "code"));
        order.addProperty("deliveryName", s(delivery, "name"));
        order.addProperty("basicChargeFee", d(delivery, "fee"));
        order.addProperty("baggingFee", d(shop, "packFee"));
        order.addProperty("couponDeductibleFee", d(order, "couponDeductibleFee"));
        order.addProperty("totalGoodsAmount", round2(regular));
        order.addProperty("memberTotalGoodsAmount", round2(memberTotal));
        order.addProperty("member", member ? "1" : "0");
        order.addProperty("memberDeductiblePrice", member ? round2(regular - memberTotal) : 0);
        order.addProperty("actualPrice", round2(Math.max(0, paid + fees)));
        order.addProperty("memberPrice", round2(Math.max(0, memberTotal + fees)));
        for (String key : new String[]{"type", "payType", "remark", "deliveryCompany", "deliveryNo"}) {
            if (!order.has(key)) {
                order.addProperty(key, key.equals("type") ? "1" : "");
            }
        }
        if (!order.has("deliveryUser")) {
            order.add("deliveryUser", obj("deliveryName", "", "deliveryPhone", ""));
        }
    }

    /** The shop's delivery for an address: {adminId, code, name, fee}; local delivery adds chargingFee per km beyond 3 km. */
    private static JsonObject delivery(JsonObject shop, JsonObject address) {
        JsonObject mode = shop.getAsJsonObject("delivery");
        String code = s(mode, "code");
        double fee = d(mode, "fee");
        if ((code.equals("3") || code.equals("4")) && address != null) {
            double km = ShopRoutes.km(shop, d(address, "longitude"), d(address, "dimension"));
            fee += d(shop, "chargingFee") * Math.max(0, Math.ceil(km - 3));
        }
        if (code.equals("3") && s(shop, "isPackage").equals("1")) {
            fee = 0;
        }
        return obj("adminId", i(shop, "id"), "code", code, "name", s(mode, "name"), "fee", round2(fee));
    }

    // ---- orders ----

    /**
     * The user's orders, newest first; status 0 = all (全部订单), noevaluates = completed (7) and not yet evaluated (type 0,
     * 待评价), refunds = the refund and after-sale states 9 to 16 (退款/售后).
     */
    private static JsonObject list(Req r) {
        String status = r.var("status");
        Predicate<JsonObject> keep = status.equals("noevaluates") ? o -> s(o, "orderState").equals("7") && s(o, "type").equals("0")
                : status.equals("refunds") ? o -> Integer.parseInt(s(o, "orderState")) >= 9 : o -> true;
        return ok(page(views(r.user(), keep), r));
    }

    private static JsonObject cancel(Req r) {
        JsonObject user = r.user();
        JsonObject order = own(user, r.intVar("id"));
        String state = s(order, "orderState");
        if (!state.equals("0") && !state.equals("2")) {
            throw new Failure("当前订单状态不能取消");
        }
        order.addProperty("orderState", "8");
        for (JsonElement e : a(order, "items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject sku = GoodsRoutes.skuById(find("goods", i(it, "goodsId")), i(it, "skuId"));
            sku.addProperty("inventory", i(sku, "inventory") + i(it, "num"));
        }
        CouponRoutes.giveBack(i(order, "couponId"));
        if (state.equals("2") && s(order, "payType").equals("钱包支付")) {
            user.addProperty("walletBalance", round2(d(user, "walletBalance") + d(order, "actualPrice")));
            flow(user, "inflow", d(order, "actualPrice"), "订单取消退款 " + s(order, "orderNo"));
            return ok("订单已取消，款项已退回钱包", null);
        }
        return ok("订单已取消", null);
    }

    /** Receipt confirmed (6 to 7): the order can be reviewed and serviced; sharers of its goods earn their rebate. */
    private static JsonObject confirm(Req r) {
        JsonObject user = r.user();
        JsonObject order = own(user, r.intVar("id"));
        if (!s(order, "orderState").equals("6")) {
            throw new Failure("当前订单状态不能确认收货");
        }
        order.addProperty("orderState", "7");
        order.addProperty("type", "0");
        order.addProperty("isAfterSale", 1);
        JsonObject shop = find("shops", i(order, "adminId"));
        for (JsonElement e : a(order, "items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject sharer = find("users", i(it, "shareUserId"));
            if (sharer != null && sharer != user) {
                double amount = round2(d(it, "totalPrice") * GoodsRoutes.REBATE_RATE);
                sharer.addProperty("rebateBalance", round2(d(sharer, "rebateBalance") + amount));
                insert("rebateRecords", obj("userId", i(sharer, "id"), "userName", s(user, "nickname"), "goodsName", s(it, "goodsName"),
                        "goodsPrice", d(it, "goodsPrice"), "goodsPic", s(it, "goodsImage"), "shopName", s(shop, "shopName"),
                        "amount", amount, "createTime", System.currentTimeMillis()));
            }
        }
        return ok("已确认收货", null);
    }

    private static JsonObject remind(Req r) {
        JsonObject user = r.user();
        JsonObject order = byNo(user, r.str("orderNo"));
        int state = i(order, "orderState");
        if (state < 2 || state > 5) {
            throw new Failure("当前订单状态不能催单");
        }
        if (s(order, "reminded").equals("true")) {
            throw new Failure("已经催过单了，请耐心等待");
        }
        order.addProperty("reminded", true);
        return ok("已提醒商家尽快处理", null);
    }

    // ---- paying ----

    /** What an order (orderNo) or a batch of orders (batch number) costs, and the wallet balance. */
    private static JsonObject payInfo(Req r) {
        JsonObject user = r.user();
        List<JsonObject> orders = payable(user, r);
        double total = 0;
        double memberTotal = 0;
        long created = Long.MAX_VALUE;
        for (JsonObject o : orders) {
            total += d(o, "actualPrice");
            memberTotal += d(o, "memberPrice");
            created = Math.min(created, l(o, "createTime"));
        }
        return ok(obj("orderNo", r.str("orderNo"), "actualPrice", round2(total),
                "totalAmount", round2(total), "memberPrice", round2(memberTotal), "member", s(user, "member").equals("1") ? "1" : "0",
                "balance", d(user, "walletBalance"), "createTime", created, "orderState", s(orders.get(0), "orderState")));
    }

    /** Pays unpaid orders (orderNo or batch number) from the wallet after checking the pay password (md5); state 0 to 2. */
    private static JsonObject payWithWallet(Req r) {
        JsonObject user = r.user();
        List<JsonObject> orders = payable(user, r);
        double total = 0;
        for (JsonObject o : orders) {
            if (!s(o, "orderState").equals("0")) {
                throw new Failure("订单已支付或已取消");
            }
            total = round2(total + d(o, "actualPrice"));
        }
        UserRoutes.checkPayPassword(user, r.str("payPassword"));
        if (d(user, "walletBalance") < total) {
            throw new Failure("余额不足");
        }
        user.addProperty("walletBalance", round2(d(user, "walletBalance") - total));
        for (JsonObject o : orders) {
            o.addProperty("orderState", "2");
            o.addProperty("payType", "钱包支付");
            o.addProperty("payTime", System.currentTimeMillis());
        }
        flow(user, "outflow", total, "订单支付 " + r.str("orderNo"));
        return ok("支付成功", obj("amount", total, "balance", d(user, "walletBalance")));
    }

    private static List<JsonObject> payable(JsonObject user, Req r) {
        String no = r.str("orderNo");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : where("orders", "userId", i(user, "id"))) {
            if (!no.isEmpty() && (s(o, "orderNo").equals(no) || s(o, "batchNo").equals(no))) {
                orders.add(o);
            }
        }
        if (orders.isEmpty()) {
            throw new Failure("订单不存在");
        }
        return orders;
    }

    // ---- helpers ----

    private static JsonObject shop(Req r) {
        JsonObject shop = find("shops", r.integer("adminId", 0));
        if (shop == null) {
            throw new Failure("店铺不存在");
        }
        return shop;
    }

    private static JsonObject address(JsonObject user, int id) {
        JsonObject address = find("addresses", id);
        return address != null && i(address, "userId") == i(user, "id") ? address : null;
    }

    static JsonObject own(JsonObject user, int orderId) {
        JsonObject order = find("orders", orderId);
        if (order == null || i(order, "userId") != i(user, "id")) {
            throw new Failure("订单不存在");
        }
        return order;
    }

    static JsonObject byNo(JsonObject user, String orderNo) {
        for (JsonObject o : where("orders", "orderNo", orderNo)) {
            if (i(o, "userId") == i(user, "id")) {
                return o;
            }
        }
        throw new Failure("订单不存在");
    }

    private static List<JsonObject> views(JsonObject user, Predicate<JsonObject> keep) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : where("orders", "userId", i(user, "id"))) {
            if (keep.test(o)) {
                list.add(view(o));
            }
        }
        list.sort(Comparator.comparingLong(o -> -l(o, "createTime")));
        return list;
    }

    /** An order as OrderBean and OrderDetailBean read it. */
    static JsonObject view(JsonObject order) {
        JsonObject shop = find("shops", i(order, "adminId"));
        JsonObject o = order.deepCopy();
        o.addProperty("shopName", s(shop, "shopName"));
        o.addProperty("shopLogo", s(shop, "shopLogo"));
        o.addProperty("shopPhone", s(shop, "shopPhone"));
        o.addProperty("createTimeStr", time(l(order, "createTime")));
        o.addProperty("totalPrice", round2(d(order, "actualPrice") + d(order, "couponDeductibleFee")));
        o.addProperty("isAfterSale", i(order, "isAfterSale"));
        o.addProperty("deliveryUserId", i(order, "deliveryUserId"));
        return o;
    }

    /** Writes a wallet flow record (type inflow or outflow). */
    static void flow(JsonObject user, String type, double amount, String remark) {
        insert("walletFlows", obj("userId", i(user, "id"), "type", type, "amount", amount, "remark", remark,
                "createTime", System.currentTimeMillis()));
    }

    private static long lastNumber;

    /** A new order number from the time, e.g. 20240501123000017. */
    private static String number() {
        lastNumber = Math.max(lastNumber + 1, Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "000"));
        return String.valueOf(lastNumber);
    }
}
