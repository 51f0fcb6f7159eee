// Part of the stand-in backend server (stubs/server): a member's notifications and the pushes
// they send.
package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.ApiError;
import stubserver.Call;
import stubserver.Endpoints;
import stubserver.StandInServer;
import stubserver.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * user/notifications (list by state with before/after cursors, one, count by state, summary of
 * the new ones by priority, read, read confirmation). Notifications are kept in the store's
 * "notifications" list as DsApiUserNotification objects with an id (id), the member (_userId) and
 * state (_state: New, Read, Acknowledged, Hidden; a row without one, as the broadcast calls add
 * them, is New); the discussion calls add them (a mention, a reply to
 * a member's comment, a like of it). Each one added also leaves the push that the real server
 * sends through Firebase in the store's "pushes" list (_userId and the data map of the
 * RemoteMessage), as a host would deliver it.
 */
public class NotificationEndpoints implements Endpoints {

    @Override
    public void register(StandInServer server) {
        server.api("GET", "user/notifications", call -> {
            List<String> states = states(call);
            Long before = longArg(call, "before");
            Long after = longArg(call, "after");
            int limit = call.query("limit") == null ? 15 : Integer.parseInt(call.query("limit"));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : call.store.table("notifications")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("_userId").getAsLong() == call.userId() && states.contains(state(n))) {
                    mine.add(0, n); // newest first
                }
            }
            List<JsonObject> window = new ArrayList<>();
            for (JsonObject n : mine) {
                long id = id(n);
                if ((before == null || id < before) && (after == null || id > after)) {
                    window.add(n);
                }
            }
            List<JsonObject> page = window.subList(0, Math.min(limit, window.size()));
            JsonArray list = new JsonArray();
            for (JsonObject n : page) {
                list.add(Store.publicView(n));
            }
            JsonObject cursors = new JsonObject();
            cursors.addProperty("beforeId", window.size() > page.size() ? id(page.get(page.size() - 1)) : 0);
            cursors.addProperty("afterId", page.isEmpty() || id(page.get(0)) == id(mine.get(0)) ? 0 : id(page.get(0)));
            JsonObject answer = new JsonObject();
            answer.add("notifications", list);
            answer.add("cursors", cursors);
            return answer;
        });
        server.api("GET", "user/notifications/count", call -> {
            Map<String, Integer> totals = new LinkedHashMap<>();
            for (String state : states(call)) {
                totals.put(state, 0);
            }
            for (JsonObject n : mine(call)) {
                totals.computeIfPresent(state(n), (k, v) -> v + 1);
            }
            JsonObject answer = new JsonObject();
            answer.add("totals", call.server.gson.toJsonTree(totals));
            return answer;
        });
        server.api("GET", "user/notifications/summary", call -> {
            Map<String, JsonArray> byPriority = new LinkedHashMap<>();
            for (JsonObject n : mine(call)) {
                if ("New".equals(state(n))) {
                    byPriority.computeIfAbsent(n.get("priority").getAsString(), k -> new JsonArray()).add(id(n));
                }
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byPriority.entrySet()) {
                JsonObject summary = new JsonObject();
                summary.addProperty("priority", e.getKey());
                summary.add("ids", e.getValue());
                list.add(summary);
            }
            JsonObject answer = new JsonObject();
            answer.add("notifications", list);
            return answer;
        });
        server.api("GET", "user/notifications/{id}", call -> Store.publicView(own(call, call.longParam("id"))));
        server.api("POST", "user/notifications/read", call -> {
            List<String> ids = call.queryList("ids");
            if (ids.isEmpty() && call.bodyString("ids") != null) {
                ids = Arrays.asList(call.bodyString("ids").split(","));
            }
            long newest = 0;
            for (String id : ids) {
                newest = Math.max(newest, Long.parseLong(id.trim()));
            }
            boolean previous = "true".equals(arg(call, "includePrevious"));
            for (JsonObject n : mine(call)) {
                if (ids.contains(String.valueOf(id(n))) || (previous && id(n) <= newest)) {
                    if ("New".equals(state(n))) {
                        n.addProperty("_state", "Read");
                        n.addProperty("groupedReadDate", Store.now());
                    }
                }
            }
            return success();
        });
        server.api("POST", "user/notifications/readconfirmation", call -> {
            String ids = arg(call, "ids");
            if (ids == null || ids.isEmpty()) throw ApiError.badRequest("ids is empty");
            for (String id : ids.split(",")) {
                JsonObject n = own(call, Long.parseLong(id.trim()));
                n.addProperty("readConfirmationDate", Store.now());
            }
            return success();
        });
    }

    /**
     * Adds a notification for the member: its type (a NotificationEventType name), the member
     * that holds its content (mention, replyToComment, likeOnComment...) and the push data; returns
     * its id.
     */
    public static long add(Store store, long userId, String type, String field, JsonObject content, Map<String, String> push) {
        long id = store.nextId("notifications", "id");
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("_userId", userId);
        n.addProperty("_state", "New");
        JsonArray ids = new JsonArray();
        ids.add(id);
        n.add("notificationIds", ids);
        n.addProperty("notificationType", type);
        n.addProperty("groupedCreatedDate", Store.now());
        n.addProperty("priority", "Normal");
        n.addProperty("readConfirmationRequested", false);
        n.addProperty("isPinned", false);
        n.add(field, content);
        store.table("notifications").add(n);

        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> e : push.entrySet()) {
            data.addProperty(e.getKey(), e.getValue());
        }
        data.addProperty("appNotifyId", String.valueOf(id));
        data.addProperty("userId", String.valueOf(userId));
        data.addProperty("sId", store.root.getAsJsonObject("sphere").get("id").getAsString());
        JsonObject pushed = new JsonObject();
        pushed.addProperty("_userId", userId);
        pushed.add("data", data);
        store.table("pushes").add(pushed);
        return id;
    }

    /** The push data maps sent to the member, oldest first. */
    public static List<Map<String, String>> pushesFor(Store store, long userId) {
        List<Map<String, String>> pushes = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.table("pushes")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("_userId").getAsLong() == userId) {
                    Map<String, String> data = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> d : p.getAsJsonObject("data").entrySet()) {
                        data.put(d.getKey(), d.getValue().getAsString());
                    }
                    pushes.add(data);
                }
            }
        }
        return pushes;
    }

    private static long id(JsonObject n) {
        return n.get("id").getAsLong();
    }

    /** A row added without a state (by another area's calls) is new. */
    private static String state(JsonObject n) {
        return n.has("_state") ? n.get("_state").getAsString() : "New";
    }

    private static List<JsonObject> mine(Call call) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : call.store.table("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("_userId").getAsLong() == call.userId()) {
                mine.add(n);
            }
        }
        return mine;
    }

    private static JsonObject own(Call call, long id) {
        for (JsonObject n : mine(call)) {
            if (id(n) == id) return n;
        }
        throw ApiError.notFound("notification " + id);
    }

    /** The states asked for; all but Hidden when none is named. */
    private static List<String> states(Call call) {
        List<String> states = call.queryList("states");
        return states.isEmpty() ? Arrays.asList("New", "Read", "Acknowledged") : states;
    }

    private static String arg(Call call, String name) {
        String value = call.query(name);
        return value != null ? value : call.bodyString(name);
    }

    private static Long longArg(Call call, String name) {
        String value = call.query(name);
        return value == null ? null : Long.valueOf(value);
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "Success");
        return answer;
    }
}
