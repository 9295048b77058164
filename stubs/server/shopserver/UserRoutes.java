package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Scanner;
import java.util.UUID;

import static shopserver.Db.*;
import static shopserver.ShopServer.Failure;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.on;

/**
 * Part of the replacement of the shop server under http://www.shop.example/ (the real server cannot be had).
 * User, login and profile (api.md §2.1, and the login screen's routes of §4). It also stands in for the SMS gateway:
 * each code it "sends" is printed ("[sms] 13800000001 <- 123456") and kept in the "smsCodes" table, where tests read
 * it with lastCode(mobile). Logging in or binding with that phone and code finds or creates the user and answers a new
 * token as data. Pay passwords are stored as the MD5 the app sends.
 */
final class UserRoutes {
    /** How long a code stays valid. */
    private static final long CODE_MS = 10 * 60 * 1000;
    private static final Random RANDOM = new Random();

    private UserRoutes() {
    }

    static void register() {
        on("api/v1/sms/code/{mobile}", UserRoutes::sendCode);
        on("api/v1/user/code/{mobile}", UserRoutes::sendCode);
        on("api/v1/my/forget/code/{mobile}", UserRoutes::sendCode);
        on("dev/sms/{mobile}", r -> ok(s(lastCodeRow(r.var("mobile")), "code")));
        on("api/v1/user/login", UserRoutes::login);
        on("api/v1/user/bind", UserRoutes::login);
        on("api/v1/user/isExist", UserRoutes::isExist);
        on("api/v1/user/logout", UserRoutes::logout);
        on("api/v1/my", r -> ok(profile(r.user())));
        on("api/v1/my/update", UserRoutes::update);
        on("api/v1/my/confirm/isPayPassword", r -> ok(s(r.user(), "payPassword").isEmpty() ? "0" : "1"));
        on("api/v1/my/make/payPassword", UserRoutes::setPayPassword);
        on("api/v1/my/update/payPassword", UserRoutes::changePayPassword);
        on("api/v1/my/forget/payPassword", UserRoutes::forgetPayPassword);
        on("api/v1/my/update/mobile", UserRoutes::changeMobile);
    }

    /** The last code sent to the phone (for tests), asked of the running server so it works from any class loader. */
    static String lastCode(String mobile) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ShopServer.PORT + "/dev/sms/" + mobile)
                    .openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
                return JsonParser.parseString(sc.next()).getAsJsonObject().get("data").getAsString();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- routes ----

    private static JsonObject sendCode(Req r) {
        String mobile = r.var("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Failure("请输入正确的手机号");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        insert("smsCodes", obj("mobile", mobile, "code", code, "createTime", System.currentTimeMillis()));
        System.out.println("[sms] " + mobile + " <- " + code);
        return ok("验证码已发送", null);
    }

    /** Login or third-party bind: checks the code, finds or creates the user by mobile, links the openId, answers a token. */
    private static JsonObject login(Req r) {
        String mobile = r.str("mobile");
        checkCode(mobile, r.str("code"));
        JsonObject user = where("users", "mobile", mobile).stream().findFirst().orElse(null);
        if (user == null) {
            user = insert("users", obj("mobile", mobile, "nickname", r.str("nickname", "用户" + mobile.substring(7)),
                    "picture", r.str("picture", BASE + "img/avatar.png"), "sex", r.str("sex", "0"), "member", "0", "memberLevel", "0",
                    "grade", "0", "payPassword", "", "walletBalance", 0.0, "withdrawableBalance", 0.0, "rebateBalance", 0.0,
                    "sumAmount", 0, "alipayAccount", "", "openId", "", "tokens", new JsonArray(), "adminId", 0,
                    "createTime", System.currentTimeMillis()));
        }
        if (!r.str("openId").isEmpty()) {
            user.addProperty("openId", r.str("openId"));
        }
        return ok("登录成功", newToken(user));
    }

    /** Whether an account is linked to the third-party openId; if so it is logged in: {isExist "1"/"0", token}. */
    private static JsonObject isExist(Req r) {
        String openId = r.str("openId");
        JsonObject user = openId.isEmpty() ? null : where("users", "openId", openId).stream().findFirst().orElse(null);
        return ok(obj("isExist", user == null ? "0" : "1", "token", user == null ? "" : newToken(user)));
    }

    private static JsonObject logout(Req r) {
        JsonObject user = r.user();
        JsonArray tokens = a(user, "tokens");
        for (int k = tokens.size() - 1; k >= 0; k--) {
            if (tokens.get(k).getAsString().equals(r.token)) {
                tokens.remove(k);
            }
        }
        return ok("退出成功", null);
    }

    /** Updates the fields sent: nickname (2-8 characters), sex ("0" male, "1" female), picture. */
    private static JsonObject update(Req r) {
        JsonObject user = r.user();
        String nickname = r.str("nickname");
        if (!nickname.isEmpty() && (nickname.length() < 2 || nickname.length() > 8)) {
            throw new Failure("昵称为2-8个字符");
        }
        if (!r.str("sex").isEmpty() && !r.str("sex").matches("[01]")) {
            throw new Failure("性别不正确");
        }
        for (String key : new String[]{"nickname", "sex", "picture"}) {
            if (!r.str(key).isEmpty()) {
                user.addProperty(key, r.str(key));
            }
        }
        return ok("修改成功", null);
    }

    private static JsonObject setPayPassword(Req r) {
        JsonObject user = r.user();
        if (!s(user, "payPassword").isEmpty()) {
            throw new Failure("已设置过支付密码");
        }
        user.addProperty("payPassword", md5(r.str("payPassword")));
        return ok("设置成功", null);
    }

    private static JsonObject changePayPassword(Req r) {
        JsonObject user = r.user();
        checkPayPassword(user, r.str("oldPayPassword"));
        user.addProperty("payPassword", md5(r.str("payPassword")));
        return ok("修改成功", null);
    }

    private static JsonObject forgetPayPassword(Req r) {
        JsonObject user = r.user();
        if (!r.str("mobile").equals(s(user, "mobile"))) {
            throw new Failure("手机号与账号不符");
        }
        checkCode(r.str("mobile"), r.str("code"));
        user.addProperty("payPassword", md5(r.str("payPassword")));
        return ok("支付密码已重置", null);
    }

    private static JsonObject changeMobile(Req r) {
        JsonObject user = r.user();
        String mobile = r.str("mobile");
        if (!where("users", "mobile", mobile).isEmpty()) {
            throw new Failure("该手机号已被使用");
        }
        checkCode(mobile, r.str("code"));
        user.addProperty("mobile", mobile);
        return ok("手机号已更换", null);
    }

    // ---- helpers for all areas ----

    /** The user as userInfo reads it. */
    static JsonObject profile(JsonObject user) {
        JsonObject o = pick(user, "id", "mobile", "nickname", "picture", "sex", "member", "memberLevel", "grade", "sumAmount", "adminId");
        o.addProperty("phoneNumber", s(user, "mobile"));
        return o;
    }

    /** Fails unless the code is the latest one sent to the phone and still valid; a used code is spent. */
    static void checkCode(String mobile, String code) {
        JsonObject row = lastCodeRow(mobile);
        if (row == null || code.isEmpty() || !s(row, "code").equals(code) || l(row, "createTime") + CODE_MS < System.currentTimeMillis()) {
            throw new Failure("验证码错误或已过期");
        }
        all("smsCodes").remove(row);
    }

    static void checkPayPassword(JsonObject user, String md5) {
        if (s(user, "payPassword").isEmpty()) {
            throw new Failure("请先设置支付密码");
        }
        if (!s(user, "payPassword").equalsIgnoreCase(md5)) {
            throw new Failure("支付密码错误");
        }
    }

    private static JsonObject lastCodeRow(String mobile) {
        JsonObject last = null;
        for (JsonObject row : where("smsCodes", "mobile", mobile)) {
            last = row;
        }
        return last;
    }

    private static String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonArray tokens = a(user, "tokens");
        tokens.add(token);
        user.add("tokens", tokens);
        return token;
    }

    /** A pay password as stored: the 32-character MD5 the app sends, in lower case. */
    private static String md5(String payPassword) {
        if (!payPassword.matches("[0-9a-fA-F]{32}")) {
            throw new Failure("支付密码格式不正确");
        }
        return payPassword.toLowerCase();
    }
}
