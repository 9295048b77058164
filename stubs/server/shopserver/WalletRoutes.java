package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static shopserver.Db.*;
import static shopserver.ShopServer.Failure;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.on;
import static shopserver.ShopServer.page;

/**
 * Part of the replacement of the shop server under http://www.shop.example/ (the real server cannot be had).
 * Wallet (api.md §2.9): balances, flow records, the bound Alipay account, withdrawals (an outflow), rebates, coins, share code, bank card, recharge offers and recharges (the reply is pay info for the payment
 * SDK stand-ins, which answer unpaid, so a recharge stays unpaid). Also the one route of the outside bank-card lookup
 * service (http://apicloud.mob.com/appstore/bank/card/query, which the proxy settings bring here too): it looks the
 * card's prefix up in the "cardBins" table and answers in that service's own shape {retCode, msg, result}.
 */
final class WalletRoutes {
    private WalletRoutes() {
    }

    static void register() {
        on("api/v1/my/wallet/balance", r -> ok(d(r.user(), "walletBalance")));
        on("api/v1/my/wallet/withdraw/balance", r -> ok(money(d(r.user(), "withdrawableBalance"))));
        on("api/v1/my/wallet/flows", WalletRoutes::flows);
        on("api/v1/my/alipay", r -> ok(s(r.user(), "alipayAccount")));
        on("api/v1/my/binding/alipay", WalletRoutes::bindAlipay);
        on("api/v1/my/untie/alipay", WalletRoutes::unbindAlipay);
        on("api/v1/my/wallet/withdraw", WalletRoutes::withdraw);
        on("api/v1/my/rebates/amount", r -> ok(d(r.user(), "rebateBalance")));
        on("api/v1/my/rebates/withdraw", WalletRoutes::withdrawRebates);
        on("api/v1/my/rebates", r -> records(r, "rebateRecords"));
        on("api/v1/my/coins", r -> records(r, "coinRecords"));
        on("api/v1/my/shareCode", r -> ok(BASE + "ayg/html/sharepage/register.html?code=YQ" + i(r.user(), "id")));
        on("api/v1/my/binding/card", WalletRoutes::bindCard);
        on("api/v1/my/bank/card", WalletRoutes::card);
        on("api/v1/my/wallet/activity", r -> ok(all("rechargeOffers")));
        on("api/v1/my/wallet/toRecharge", WalletRoutes::recharge);
        on("appstore/bank/card/query", WalletRoutes::cardInfo);
    }

    // ---- routes ----

    /** The user's flow records of a type (all, inflow, outflow), newest first. */
    private static JsonObject flows(Req r) {
        String type = r.str("type", "all");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : where("walletFlows", "userId", i(r.user(), "id"))) {
            if (type.equals("all") || s(f, "type").equals(type)) {
                list.add(pick(f, "id", "type", "amount", "remark", "createTime"));
            }
        }
        list.sort(Comparator.comparingLong(f -> -l(f, "createTime")));
        return ok(page(list, r));
    }

    private static JsonObject bindAlipay(Req r) {
        JsonObject user = r.user();
        String account = r.str("alipayAccount");
        if (account.isEmpty()) {
            throw new Failure("请输入支付宝账号");
        }
        UserRoutes.checkCode(s(user, "mobile"), r.str("code"));
        user.addProperty("alipayAccount", account);
        return ok("绑定成功", null);
    }

    private static JsonObject unbindAlipay(Req r) {
        JsonObject user = r.user();
        if (s(user, "alipayAccount").isEmpty()) {
            throw new Failure("未绑定支付宝");
        }
        user.addProperty("alipayAccount", "");
        return ok("解绑成功", null);
    }

    /** Wallet to the bound Alipay account: checks the withdrawable balance, the pay password, then (using it up) the code. */
    private static JsonObject withdraw(Req r) {
        JsonObject user = r.user();
        double amount = amount(r, d(user, "withdrawableBalance"));
        UserRoutes.checkPayPassword(user, r.str("payPassword"));
        UserRoutes.checkCode(s(user, "mobile"), r.str("code"));
        user.addProperty("walletBalance", round2(d(user, "walletBalance") - amount));
        user.addProperty("withdrawableBalance", round2(d(user, "withdrawableBalance") - amount));
        OrderRoutes.flow(user, "outflow", amount, "提现到支付宝 " + s(user, "alipayAccount"));
        return ok("提现申请已提交", null);
    }

    private static JsonObject withdrawRebates(Req r) {
        JsonObject user = r.user();
        double amount = amount(r, d(user, "rebateBalance"));
        UserRoutes.checkCode(s(user, "mobile"), r.str("code"));
        user.addProperty("rebateBalance", round2(d(user, "rebateBalance") - amount));
        return ok("提现申请已提交", null);
    }

    /** Rebate or coin records, newest first: {sumAmount (their total), pageInfo {total, pageNum, pageSize, list}}. */
    private static JsonObject records(Req r, String table) {
        List<JsonObject> list = new ArrayList<>(where(table, "userId", i(r.user(), "id")));
        list.sort(Comparator.comparingLong(x -> -l(x, "createTime")));
        double sum = 0;
        for (JsonObject x : list) {
            sum += d(x, "amount");
        }
        return ok(obj("sumAmount", round2(sum), "pageInfo", page(list, r)));
    }

    private static JsonObject bindCard(Req r) {
        JsonObject user = r.user();
        String cardNum = r.str("cardNum").replace(" ", "");
        if (r.str("userName").isEmpty() || !cardNum.matches("\\d{12,19}") || r.str("bankName").isEmpty()) {
            throw new Failure("请填写正确的持卡人、卡号和银行");
        }
        user.add("bankCard", obj("userName", r.str("userName"), "cardNum", cardNum, "bankName", r.str("bankName")));
        return ok("绑定成功", null);
    }

    private static JsonObject card(Req r) {
        JsonObject user = r.user();
        return user.has("bankCard") ? ok(user.get("bankCard")) : ok("未绑定银行卡", null);
    }

    /** The pay info of a recharge for the payment SDK (unpaid until the SDK reports payment). */
    private static JsonObject recharge(Req r) {
        r.user();
        double amount = r.num("amount", 0);
        if (amount <= 0) {
            throw new Failure("请输入充值金额");
        }
        return ok(obj("orderInfo", "out_trade_no=CZ" + System.currentTimeMillis() + "&total_amount=" + money(amount) + "&subject=余额充值"));
    }

    /** The outside card-info service: the bank of the longest matching card prefix. */
    private static JsonObject cardInfo(Req r) {
        String card = r.str("card");
        JsonObject best = null;
        for (JsonObject bin : all("cardBins")) {
            if (card.startsWith(s(bin, "prefix")) && (best == null || s(bin, "prefix").length() > s(best, "prefix").length())) {
                best = bin;
            }
        }
        if (best == null) {
            return obj("retCode", "21401", "msg", "card not found", "result", null);
        }
        return obj("retCode", "200", "msg", "success", "result", obj("bank", s(best, "bank"), "cardType", s(best, "cardType"),
                "bin", s(best, "prefix"), "cardNum", card));
    }

    // ---- helpers ----

    /** The amount asked for: positive, at most two decimals, at most what is available; needs a bound Alipay account. */
    private static double amount(Req r, double available) {
        JsonObject user = r.user();
        double amount = r.num("amount", 0);
        if (amount <= 0 || Math.abs(amount * 100 - Math.round(amount * 100)) > 1e-6) {
            throw new Failure("请输入正确的金额");
        }
        if (amount > available) {
            throw new Failure("可提现余额不足");
        }
        if (s(user, "alipayAccount").isEmpty()) {
            throw new Failure("请先绑定支付宝");
        }
        return round2(amount);
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
