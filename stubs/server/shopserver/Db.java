package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Part of the replacement of the shop server under http://www.shop.example/ (the real server cannot be had).
 * Its in-memory state: every top-level array of the one data file stubs/server/shop-data.json becomes a
 * table of JSON rows (each with an int "id"), plus the uploaded files. Also the small JSON helpers the routes use.
 */
final class Db {
    static final String BASE = "http://www.shop.example/";
    static final String DATA_FILE = "stubs/server/shop-data.json";

    private static final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Uploaded files by name, served under upload/{name}. */
    static final Map<String, byte[]> uploads = new HashMap<>();

    private Db() {
    }

    static void load() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        tables.clear();
        uploads.clear();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
            tables.put(e.getKey(), rows);
        }
    }

    // ---- tables ----

    static List<JsonObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    static JsonObject find(String table, int id) {
        for (JsonObject row : all(table)) {
            if (i(row, "id") == id) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose field has the given value (compared as text). */
    static List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : all(table)) {
            if (s(row, field).equals(String.valueOf(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Adds the row with the next free id and returns it. */
    static JsonObject insert(String table, JsonObject row) {
        int max = 0;
        for (JsonObject r : all(table)) {
            max = Math.max(max, i(r, "id"));
        }
        row.addProperty("id", max + 1);
        all(table).add(row);
        return row;
    }

    // ---- fields ----

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String key) {
        String v = s(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static int i(JsonObject o, String key) {
        return (int) d(o, key);
    }

    static long l(JsonObject o, String key) {
        String v = s(o, key);
        return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
    }

    static JsonArray a(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<Integer> ints(JsonArray array) {
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsInt());
        }
        return list;
    }

    /** A comma list of ids such as "5,8" or "5,8," (the app sends both). */
    static List<Integer> ids(String csv) {
        List<Integer> list = new ArrayList<>();
        for (String part : csv.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add((int) Double.parseDouble(part.trim()));
            }
        }
        return list;
    }

    // ---- building replies ----

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < keyValues.length; k += 2) {
            o.add((String) keyValues[k], json(keyValues[k + 1]));
        }
        return o;
    }

    /** A copy of the named fields of a row. */
    static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            JsonElement e = row.get(key);
            o.add(key, e == null ? JsonNull.INSTANCE : e.deepCopy());
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object x : (Collection<?>) v) {
                array.add(json(x));
            }
            return array;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    // ---- numbers and times ----

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String time(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    static String day(long ms) {
        return format("yyyy.MM.dd", ms);
    }

    private static String format(String pattern, long ms) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(ms));
    }
}
