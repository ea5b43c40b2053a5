package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The in-memory data of the local server: named tables of JSON rows, filled from seed.json.
 *
 * Tables read by the app: versions, users, stores, services, categories (the types of a service,
 * each with its price), rans (the "燃" cards), posts (the feed), requirementBanners, ads, coupons.
 * Tables the requests change: carts, subscriptions, ranCollects, userCoupons (and counters such as
 * posts.shareTimes). Tests may put rows in or read them back; rows are live objects, so a change to
 * a returned row is a change to the store. All methods lock the store, and the server runs every
 * request under the same lock.
 */
public final class Store {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");


    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    /** A store filled from seed.json on the class path (next to this class). */
    public static Store fromSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("localserver/seed.json is not on the class path");
            }
            return fromJson(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A store filled from a JSON object whose members are arrays of rows. */
    public static Store fromJson(Reader json) {
        Store store = new Store();
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : root.entrySet()) {
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                store.insert(table.getKey(), row.getAsJsonObject());
            }
        }
        return store;
    }

    /** The rows of a table, in insertion order (a copy of the list; the rows are live). */
    public synchronized List<JsonObject> rows(String table) {
        return new ArrayList<>(table(table));
    }

    /** The first row whose field equals the value (compared as text), or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (str(row, field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Every row whose field equals the value (compared as text). */
    public synchronized List<JsonObject> findAll(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (str(row, field).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    /** Removes the matching rows and returns how many went. */
    public synchronized int delete(String table, Predicate<JsonObject> which) {
        List<JsonObject> rows = table(table);
        int before = rows.size();
        rows.removeIf(which);
        return before - rows.size();
    }

    public synchronized void clear(String table) {
        table(table).clear();
    }

    /** The user with this id, or null. */
    public JsonObject user(String userId) {
        return find("users", "user_id", userId);
    }

    /** Adds a user who can then be named by user_id and token in requests. */
    public JsonObject addUser(String userId, String token, String name, String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId);
        user.addProperty("token", token);
        user.addProperty("user_name", name);
        user.addProperty("phone", phone);
        user.addProperty("head_image", "");
        user.addProperty("accid", "star" + userId);
        user.addProperty("im_code", "star" + userId);
        user.addProperty("partner", "");
        return insert("users", user);
    }

    /** A field as text: "" when the row is null or the field is missing or null. */
    public static String str(JsonObject row, String field) {
        if (row == null) {
            return "";
        }
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the form the tables keep their times in. */
    public static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** A numeric field as an int: 0 when missing or not a number. */
    public static int num(JsonObject row, String field) {
        try {
            return Integer.parseInt(str(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }
}
