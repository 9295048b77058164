/*
 * Builds one HTTP request view from an HttpExchange: the constructor strips leading and trailing
 * slashes from the raw path and URL-decodes it, reads the Auth-token header, then merges query
 * fields and body fields into params. The body is read as multipart when the Content-Type says so,
 * otherwise by its trimmed text: "{" gives object fields, "[" fills array, anything else is
 * form-decoded. A later key replaces an earlier one, so body fields win over query fields. str,
 * integer and num read params with defaults, vars stays empty until the dispatcher fills it, and
 * optUser scans every user's tokens list for the header token.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static shopserver.Db.a;
import static shopserver.Db.all;

/**
 * Part of the replacement of the shop server under http://www.shop.example/ (the real server cannot be had).
 * One request: its path (without the leading and trailing "/"), the query, form, JSON-object and multipart
 * fields merged into one set of parameters, a JSON-array body, uploaded files, the path variables of the
 * matched route, and the login token.
 */
final class Req {
    final String method;
    final String path;
    final JsonObject params = new JsonObject();
    /** The body when it was a JSON array (balanceAll, submitAll). */
    JsonArray array = new JsonArray();
    /** The file parts of a multipart body, in order. */
    final List<byte[]> files = new ArrayList<>();
    final Map<String, String> vars = new HashMap<>();
    /** The login token from the header Auth-token, or "". */
    final String token;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        String p = ex.getRequestURI().getRawPath();
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        path = decode(p);
        String t = ex.getRequestHeaders().getFirst("Auth-token");
        token = t == null ? "" : t;
        addForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            addMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                params.add(e.getKey(), e.getValue());
            }
        } else if (text.startsWith("[")) {
            array = JsonParser.parseString(text).getAsJsonArray();
        } else {
            addForm(text);
        }
    }

    // ---- parameters ----

    /** The parameter as text, or def when it is missing, null, "" or "null". */
    String str(String key, String def) {
        JsonElement e = params.get(key);
        String v = e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return v.isEmpty() || v.equals("null") ? def : v;
    }

    String str(String key) {
        return str(key, "");
    }

    int integer(String key, int def) {
        return (int) num(key, def);
    }

    double num(String key, double def) {
        return Double.parseDouble(str(key, String.valueOf(def)));
    }

    JsonArray list(String key) {
        return a(params, key);
    }

    String var(String name) {
        return vars.get(name);
    }

    int intVar(String name) {
        return (int) Double.parseDouble(vars.get(name));
    }

    // ---- login ----

    /** The logged-in user, or null. */
    JsonObject optUser() {
        if (token.isEmpty()) {
            return null;
        }
        for (JsonObject u : all("users")) {
            for (JsonElement t : a(u, "tokens")) {
                if (t.getAsString().equals(token)) {
                    return u;
                }
            }
        }
        return null;
    }

    /** The logged-in user; without one the request fails with "请先登录". */
    JsonObject user() {
        JsonObject u = optUser();
        if (u == null) {
            throw new ShopServer.Failure("请先登录");
        }
        return u;
    }

    // ---- body parsing ----

    private void addForm(String form) throws UnsupportedEncodingException {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!key.isEmpty()) {
                params.add(key, new JsonPrimitive(eq < 0 ? "" : decode(pair.substring(eq + 1))));
            }
        }
    }

    private void addMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String partHeaders = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = new byte[next - 2 - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String name = attribute(partHeaders, "name");
            if (partHeaders.contains("filename=")) {
                files.add(content);
            } else if (name != null) {
                params.add(name, new JsonPrimitive(new String(content, StandardCharsets.UTF_8)));
            }
            start = next;
        }
    }

    private static String attribute(String partHeaders, String name) {
        int k = partHeaders.indexOf(" " + name + "=\"");
        if (k < 0) {
            k = partHeaders.indexOf(";" + name + "=\"");
        }
        if (k < 0) {
            return null;
        }
        int from = k + name.length() + 3;
        return partHeaders.substring(from, partHeaders.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int k = from; k <= data.length - what.length; k++) {
            for (int j = 0; j < what.length; j++) {
                if (data[k + j] != what[j]) {
                    continue outer;
                }
            }
            return k;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }
}
