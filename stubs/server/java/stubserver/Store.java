// Part of the stand-in backend server (stubs/server): its state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The server's state: a JSON tree seeded from stubs/server/seed.json (objects in the DsApi
 * shapes, field names as the app's Kotlin properties), changed by the calls, plus the tokens
 * handed out. Members whose name starts with "_" (passwords...) are the server's own and never
 * sent: {@link #publicView} drops them. Handlers run one at a time (the server holds this
 * object's lock around each), so they read and change the tree freely.
 */
public class Store {
    /** How long an access token lasts. */
    public static final long TOKEN_LIFETIME_MS = 60L * 60L * 1000L;

    public final JsonObject root;
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Map<String, Long> accessExpiries = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();

    private Store(JsonObject root) {
        this.root = root;
    }

    /** The areas whose own seed (stubs/server/seed-<area>.json, when present) joins seed.json. */
    private static final String[] SEED_PARTS = {"start", "login", "feed", "profile", "submit", "messaging", "infra", "media", "poll"};

    static Store seeded() {
        JsonObject root = read("stubs/server/seed.json");
        if (root == null) throw new IllegalStateException("stubs/server/seed.json not on the class path");
        for (String part : SEED_PARTS) {
            JsonObject more = read("stubs/server/seed-" + part + ".json");
            if (more == null) continue;
            // A list gets the part's elements, an object its members; anything else is the part's.
            for (Map.Entry<String, JsonElement> e : more.entrySet()) {
                JsonElement have = root.get(e.getKey());
                if (have != null && have.isJsonArray() && e.getValue().isJsonArray()) {
                    have.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
                } else if (have != null && have.isJsonObject() && e.getValue().isJsonObject()) {
                    merge(have.getAsJsonObject(), e.getValue().getAsJsonObject());
                } else {
                    root.add(e.getKey(), e.getValue());
                }
            }
        }
        return new Store(root);
    }

    /** An object member of a part joins the seed's object of the same name member by member (a nested object likewise). */
    private static void merge(JsonObject into, JsonObject part) {
        for (Map.Entry<String, JsonElement> m : part.entrySet()) {
            JsonElement have = into.get(m.getKey());
            if (have != null && have.isJsonObject() && m.getValue().isJsonObject()) {
                merge(have.getAsJsonObject(), m.getValue().getAsJsonObject());
            } else {
                into.add(m.getKey(), m.getValue());
            }
        }
    }

    private static JsonObject read(String resource) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(resource)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A top-level list of the seed ("users", "posts"...); created empty when absent. */
    public synchronized JsonArray table(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    /** The element of a list whose idField equals id, or null. */
    public synchronized JsonObject find(String table, String idField, String id) {
        for (JsonElement e : table(table)) {
            JsonElement value = e.getAsJsonObject().get(idField);
            if (value != null && !value.isJsonNull() && value.getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Like find, or a 404 DsApiError naming what was looked for. */
    public synchronized JsonObject get(String table, String idField, String id) {
        JsonObject found = find(table, idField, id);
        if (found == null) throw ApiError.notFound(table + " " + id);
        return found;
    }

    /** One more than the highest numeric idField in the list. */
    public synchronized long nextId(String table, String idField) {
        long max = 0;
        for (JsonElement e : table(table)) {
            JsonElement value = e.getAsJsonObject().get(idField);
            if (value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
                max = Math.max(max, value.getAsLong());
            }
        }
        return max + 1;
    }

    public JsonObject community() {
        return root.getAsJsonObject("community");
    }

    public JsonObject user(long id) {
        return get("users", "id", String.valueOf(id));
    }

    /** The user whose email or handle is login (case-insensitive), or null. */
    public synchronized JsonObject userByLogin(String login) {
        if (login == null) return null;
        for (JsonElement e : table("users")) {
            JsonObject u = e.getAsJsonObject();
            for (String field : new String[]{"email", "handle"}) {
                JsonElement value = u.get(field);
                if (value != null && !value.isJsonNull() && value.getAsString().equalsIgnoreCase(login)) return u;
            }
        }
        return null;
    }

    /** New access and refresh tokens for the user; returns {token, expiration, refreshToken}. */
    public synchronized JsonObject issueTokens(long userId) {
        String token = UUID.randomUUID().toString();
        long expires = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(token, userId);
        accessExpiries.put(token, expires);
        refreshTokens.put(refresh, userId);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("token", token);
        tokens.addProperty("expiration", formatDate(new Date(expires)));
        tokens.addProperty("refreshToken", refresh);
        return tokens;
    }

    /** The user of a current access token, or null for an unknown or expired one. */
    public synchronized JsonObject userForAccessToken(String token) {
        Long userId = accessTokens.get(token);
        if (userId == null || accessExpiries.get(token) < System.currentTimeMillis()) return null;
        return find("users", "id", String.valueOf(userId));
    }

    /** Ends an access token's life now (a token that has run out). */
    public synchronized void expireAccessToken(String token) {
        accessExpiries.put(token, 0L);
    }

    /** The user of a refresh token, which is used up; null for an unknown one. */
    public synchronized JsonObject takeRefreshToken(String refreshToken) {
        Long userId = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        return userId == null ? null : find("users", "id", String.valueOf(userId));
    }

    /** A deep copy without the server's own "_" members. */
    public static JsonObject publicView(JsonObject object) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            JsonElement value = e.getValue();
            copy.add(e.getKey(), value.isJsonObject() ? publicView(value.getAsJsonObject()) : value.deepCopy());
        }
        return copy;
    }

    /** Dates as the app sends and reads them: "yyyy-MM-dd'T'HH:mm:ss'Z'", UTC. */
    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    public static String now() {
        return formatDate(new Date());
    }
}
