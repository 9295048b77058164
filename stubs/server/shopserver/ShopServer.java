package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import static shopserver.Db.obj;

/**
 * Replacement of the shop server under http://www.shop.example/ (the real server cannot be had).
 * It listens on 127.0.0.1:18080 and answers the absolute-form requests ("GET http://www.shop.example/api/... HTTP/1.1")
 * that the test JVM's proxy settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18080) send it, working on
 * in-memory state seeded from stubs/server/shop-data.json. Every logical result is HTTP 200 with the envelope
 * {"result":"success"|"failed","message":...,"data":...}; an unknown path is HTTP 404.
 * The routes live in one class per area (HomeRoutes, ShopRoutes, ...), each registering its paths with on().
 * Tests call start() (idempotent) and reset().
 */
public final class ShopServer {
    public static final int PORT = Integer.getInteger("http.proxyPort", 18080);

    /** A failed logical result: the route's reply becomes {"result":"failed","message":...,"data":null}. */
    static final class Failure extends RuntimeException {
        Failure(String message) {
            super(message);
        }
    }

    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    private static final class Route {
        final String verb;
        final String[] parts;
        final Handler handler;

        Route(String verb, String[] parts, Handler handler) {
            this.verb = verb;
            this.parts = parts;
            this.handler = handler;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Object LOCK = new Object();
    private static final List<Route> routes = new ArrayList<>();
    private static HttpServer server;
    /** Set when the port was already served (by this server loaded in another class loader of the same JVM). */
    private static boolean servedElsewhere;
    private static byte[] placeholder;

    private ShopServer() {
    }

    /** Loads the data file and starts serving; does nothing when already serving. */
    public static synchronized void start() {
        if (server != null || servedElsewhere) {
            return;
        }
        try {
            reset();
            register();
            HttpServer s = HttpServer.create();
            s.bind(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.createContext("/", ShopServer::serve);
            s.setExecutor(Executors.newSingleThreadExecutor(runnable -> {
                Thread t = new Thread(runnable, "shop-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (BindException e) {
            servedElsewhere = true;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reloads the state from the data file (and forgets the uploads). */
    public static void reset() {
        if (servedElsewhere) {
            get("http://127.0.0.1:" + PORT + "/dev/reset");
            return;
        }
        synchronized (LOCK) {
            try {
                Db.load();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            OrderRoutes.completeSeeds();
        }
    }

    private static void register() {
        routes.clear();
        on("dev/reset", r -> {
            Db.load();
            OrderRoutes.completeSeeds();
            return ok("已重置", null);
        });
        HomeRoutes.register();
        ShopRoutes.register();
        GoodsRoutes.register();
        CartRoutes.register();
        OrderRoutes.register();
        AfterSaleRoutes.register();
        CouponRoutes.register();
        UserRoutes.register();
        WalletRoutes.register();
        AddressRoutes.register();
        FollowRoutes.register();
        CircleRoutes.register();
        MessageRoutes.register();
        ContentRoutes.register();
    }

    /**
     * Registers a route. The pattern is a path relative to http://www.shop.example/ with {name} segments,
     * optionally preceded by a verb ("POST api/v1/my/addresss"). Routes without a verb take any verb.
     * When several routes match, the one with more literal segments wins, then the one with a verb.
     */
    static void on(String pattern, Handler handler) {
        String verb = null;
        String path = pattern;
        int space = pattern.indexOf(' ');
        if (space > 0) {
            verb = pattern.substring(0, space);
            path = pattern.substring(space + 1);
        }
        routes.add(new Route(verb, path.split("/"), handler));
    }

    // ---- replies ----

    static JsonObject ok(Object data) {
        return ok("ok", data);
    }

    static JsonObject ok(String message, Object data) {
        return obj("result", "success", "message", message, "data", data);
    }

    static JsonObject failed(String message) {
        return obj("result", "failed", "message", message, "data", null);
    }

    /** One page of rows as the app's paged beans read it: {total, pageNum, pageSize, list}. */
    static JsonObject page(List<JsonObject> rows, Req r) {
        int pageNum = Math.max(1, r.integer("pageNum", 1));
        int pageSize = Math.max(1, r.integer("pageSize", 10));
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        return obj("total", rows.size(), "pageNum", pageNum, "pageSize", pageSize, "list", rows.subList(from, to));
    }

    // ---- serving ----

    private static void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            if (r.path.startsWith("img/")) {
                send(ex, 200, "image/png", placeholder());
                return;
            }
            if (r.path.startsWith("upload/")) {
                byte[] file = Db.uploads.get(r.path.substring(7));
                send(ex, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
                return;
            }
            JsonObject reply;
            synchronized (LOCK) {
                reply = dispatch(r);
            }
            if (reply == null) {
                System.out.println("[shop] no route: " + r.method + " " + r.path);
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(failed("没有这个接口")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            System.out.println("[shop] " + r.method + " " + r.path + " -> " + (reply.get("message") == null ? reply : reply.get("result").getAsString() + " " + reply.get("message").getAsString()));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(failed(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject dispatch(Req r) throws Exception {
        String[] parts = r.path.split("/");
        Route best = null;
        int bestScore = -1;
        for (Route route : routes) {
            if (route.parts.length != parts.length || (route.verb != null && !route.verb.equals(r.method))) {
                continue;
            }
            int score = route.verb == null ? 0 : 1;
            boolean match = true;
            for (int k = 0; k < parts.length && match; k++) {
                if (route.parts[k].startsWith("{")) {
                    continue;
                }
                match = route.parts[k].equals(parts[k]);
                score += 2;
            }
            if (match && score > bestScore) {
                best = route;
                bestScore = score;
            }
        }
        if (best == null) {
            return null;
        }
        for (int k = 0; k < parts.length; k++) {
            if (best.parts[k].startsWith("{")) {
                r.vars.put(best.parts[k].substring(1, best.parts[k].length() - 1), parts[k]);
            }
        }
        try {
            return best.handler.handle(r);
        } catch (Failure f) {
            return failed(f.getMessage());
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The image every img/... URL of the data file shows: a small grey square. */
    private static synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xDDDDDD));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }

    /** A plain GET straight to the port (no proxy), for reset() when another class loader owns the server. */
    private static void get(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                while (in.read() >= 0) {
                    // drain
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
