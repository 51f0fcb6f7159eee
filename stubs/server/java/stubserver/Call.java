// Part of the stand-in backend server (stubs/server): one incoming call.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * One call: path captures ({id}), query, body (JSON or raw bytes), headers and the signed-in user
 * that the access token names.
 */
public class Call {
    public final StandInServer server;
    public final Store store;
    public final HttpExchange exchange;
    private final Map<String, String> params;
    private final Map<String, String> query;
    private final byte[] body;
    private JsonObject json;
    private JsonObject user;

    Call(StandInServer server, HttpExchange exchange, Map<String, String> params, Map<String, String> query, byte[] body) {
        this.server = server;
        this.store = server.store;
        this.exchange = exchange;
        this.params = params;
        this.query = query;
        this.body = body;
    }

    /** A path capture, e.g. {id}. */
    public String param(String name) {
        return params.get(name);
    }

    public long longParam(String name) {
        try {
            return Long.parseLong(params.get(name));
        } catch (NumberFormatException e) {
            throw ApiError.badRequest(name + " is not a number");
        }
    }

    /** A query value, or null. */
    public String query(String name) {
        return query.get(name);
    }

    /** A comma-joined query value as a list; empty when absent. */
    public List<String> queryList(String name) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(value.split(",")));
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public byte[] rawBody() {
        return body;
    }

    /** The JSON body; an empty object for an empty body. */
    public JsonObject json() {
        if (json == null) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) {
                json = new JsonObject();
            } else {
                JsonElement parsed = JsonParser.parseString(text);
                if (!parsed.isJsonObject()) throw ApiError.badRequest("body is not a JSON object");
                json = parsed.getAsJsonObject();
            }
        }
        return json;
    }

    /** A string member of the JSON body, or null. */
    public String bodyString(String name) {
        JsonElement value = json().get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The user that the Authorization header's access token names; 401 without a valid one. */
    public JsonObject requireUser() {
        if (user == null) {
            String header = header("Authorization");
            if (header == null || !header.startsWith("AccessToken ")) {
                throw new ApiError(401, "no_access_token", "An access token is required");
            }
            user = store.userForAccessToken(header.substring("AccessToken ".length()).trim());
            if (user == null) {
                throw new ApiError(401, "access_token_expired", "The access token is not valid");
            }
            ComplianceGate.check(this, user);
        }
        return user;
    }

    public long userId() {
        return requireUser().get("id").getAsLong();
    }
}
