package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static shopserver.Db.*;
import static shopserver.ShopServer.Failure;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.on;

/**
 * Part of the replacement of the shop server under http://www.shop.example/ (the real server cannot be had).
 * Refunds, after-sale service, courier complaints (api.md §2.7) and image uploads (multipart; the files are kept
 * in memory and served under upload/{name}). A request is a "refunds" row {kind refund|service, orderNo, createTime,
 * logs[{name, remark, createTime}]}.
 */
final class AfterSaleRoutes {
    private AfterSaleRoutes() {
    }

    static void register() {
        on("api/v1/my/refund/reasons", r -> ok(all("refundReasons")));
        on("api/v1/my/refund", r -> apply(r, "refund", r.integer("refundReasonId", 0)));
        on("api/v1/my/refund/{orderNo}", r -> detail(r, "refund"));
        on("api/v1/my/service/reasons", r -> ok(all("serviceReasons")));
        on("api/v1/my/service", r -> apply(r, "service", r.integer("serviceReasonId", 0)));
        on("api/v1/my/service/{orderNo}", r -> detail(r, "service"));
        on("api/v1/my/complaint/rider/reasons", r -> ok(all("complaintReasons")));
        on("api/v1/my/complaint/rider", AfterSaleRoutes::complain);
        on("api/v1/upload/images", r -> ok("上传成功", store(r)));
        on("api/v1/upload/image", r -> ok("上传成功", store(r).get(0)));
    }

    /** A refund (orders in states 2, 4, 5, 6 go to 13) or an after-sale request (state 7 with isAfterSale 1 goes to 15). */
    private static JsonObject apply(Req r, String kind, int reasonId) {
        JsonObject user = r.user();
        JsonObject order = OrderRoutes.byNo(user, r.str("orderNo"));
        String state = s(order, "orderState");
        boolean refund = kind.equals("refund");
        if (refund ? !Arrays.asList("2", "4", "5", "6").contains(state) : !state.equals("7") || i(order, "isAfterSale") != 1) {
            throw new Failure(refund ? "当前订单状态不能申请退款" : "当前订单不能申请售后");
        }
        JsonObject reason = find(refund ? "refundReasons" : "serviceReasons", reasonId);
        if (reason == null) {
            throw new Failure(refund ? "请选择退款原因" : "请选择售后原因");
        }
        long now = System.currentTimeMillis();
        List<JsonObject> logs = new ArrayList<>();
        logs.add(obj("name", refund ? "提交退款申请" : "提交售后申请", "remark", s(reason, "name") + "：" + r.str("remark"), "createTime", now));
        insert("refunds", obj("kind", kind, "orderNo", s(order, "orderNo"), "createTime", now, "logs", logs));
        order.addProperty("orderState", refund ? "13" : "15");
        order.addProperty("isAfterSale", 0);
        return ok("提交成功，正在审核中", null);
    }

    /** The latest request of that kind for the order: {orderPrice, time, payType (alipay|wx|wallet), logs}. */
    private static JsonObject detail(Req r, String kind) {
        JsonObject user = r.user();
        JsonObject order = OrderRoutes.byNo(user, r.var("orderNo"));
        JsonObject request = null;
        for (JsonObject x : where("refunds", "orderNo", s(order, "orderNo"))) {
            request = s(x, "kind").equals(kind) ? x : request;
        }
        if (request == null) {
            throw new Failure(kind.equals("refund") ? "没有退款记录" : "没有售后记录");
        }
        String pay = s(order, "payType");
        String payType = pay.equals("钱包支付") ? "wallet" : pay.equals("支付宝支付") ? "alipay" : pay.equals("微信支付") ? "wx" : "";
        return ok(obj("orderNo", s(order, "orderNo"), "orderPrice", d(order, "actualPrice"), "time", time(l(request, "createTime")),
                "payType", payType, "logs", a(request, "logs")));
    }

    private static JsonObject complain(Req r) {
        OrderRoutes.byNo(r.user(), r.str("orderNo"));
        if (find("complaintReasons", r.integer("reasonId", 0)) == null) {
            throw new Failure("请选择投诉原因");
        }
        return ok("投诉已提交", null);
    }

    /** Keeps the uploaded files and returns their URLs in upload order. */
    private static List<String> store(Req r) {
        if (r.files.isEmpty()) {
            throw new Failure("请选择图片");
        }
        List<String> urls = new ArrayList<>();
        for (byte[] file : r.files) {
            String name = "img" + (Db.uploads.size() + 1) + ".jpg";
            Db.uploads.put(name, file);
            urls.add(BASE + "upload/" + name);
        }
        return urls;
    }
}
