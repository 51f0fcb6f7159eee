// Part of the stand-in backend server (stubs/server): the activity events and the logging upload.
package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.ApiError;
import stubserver.Call;
import stubserver.Endpoints;
import stubserver.StandInServer;
import stubserver.Store;

import java.util.Map;

/**
 * The event/* calls (post, discussion, media and document views, view durations, sessions, clicks,
 * invite shares, biometric sign-ins) are recorded in the list "activityEvents", one entry a call:
 * its kind, what it is about, the signed-in user, the time and the activity fields the app sent.
 * The logs of logging/integration are kept in "integrationLogs", one entry a log.
 */
public class AnalyticsEndpoints implements Endpoints {
    @Override
    public void register(StandInServer server) {
        server.api("POST", "event/post/{id}/postview", call -> record(call, "postview", "postId", post(call)));
        server.api("POST", "event/post/{id}/discussionview", call -> record(call, "discussionview", "postId", post(call)));
        server.api("POST", "event/post/{id}/mediaview", call -> record(call, "mediaview", "postId", post(call)));
        server.api("PUT", "event/post/{id}/duration/{durationId}", call -> {
            if (!call.json().has("seconds")) throw ApiError.badRequest("seconds is required");
            JsonObject event = event(call, "duration", "postId", post(call));
            event.addProperty("durationId", call.longParam("durationId"));
            return success();
        });
        server.api("POST", "event/documents/{id}/track", call -> record(call, "documentview", "documentId", call.param("id")));
        server.api("POST", "event/session", call -> record(call, "session", null, null));
        server.api("POST", "event/click", call -> record(call, "click", null, null));
        server.api("POST", "event/click/community/link/{id}", call -> {
            if (!call.json().has("location")) throw ApiError.badRequest("location is required");
            return record(call, "communitylinkclick", "linkId", String.valueOf(call.longParam("id")));
        });
        server.api("POST", "event/invite/share", call -> record(call, "inviteshare", null, null));
        server.api("POST", "event/login/biometric", call -> {
            if (call.bodyString("deviceId") == null) throw ApiError.badRequest("deviceId is required");
            return record(call, "biometriclogin", null, null);
        });

        // Logs may come before anyone has signed in: the user is kept when the call names one.
        server.publicApi("POST", "logging/integration", call -> {
            String type = call.bodyString("type");
            JsonElement logs = call.json().get("logs");
            if (type == null) throw ApiError.badRequest("type is required");
            if (logs == null || !logs.isJsonArray() || logs.getAsJsonArray().size() == 0) throw ApiError.badRequest("logs are required");
            JsonArray table = call.store.table("integrationLogs");
            Long userId = call.header("Authorization") == null ? null : call.userId();
            for (JsonElement log : logs.getAsJsonArray()) {
                if (!log.isJsonObject() || !log.getAsJsonObject().has("message")) throw ApiError.badRequest("a log has no message");
                JsonObject entry = log.getAsJsonObject().deepCopy();
                entry.addProperty("id", call.store.nextId("integrationLogs", "id"));
                entry.addProperty("type", type);
                entry.addProperty("userId", userId);
                entry.addProperty("receivedDate", Store.now());
                table.add(entry);
            }
            return success();
        });
    }

    /** The id of the post the call names; a 404 when there is no such post. */
    private static String post(Call call) {
        return call.store.get("posts", "postId", call.param("id")).get("postId").getAsString();
    }

    private static Object record(Call call, String kind, String subjectField, String subject) {
        event(call, kind, subjectField, subject);
        return success();
    }

    private static JsonObject event(Call call, String kind, String subjectField, String subject) {
        JsonObject event = new JsonObject();
        event.addProperty("id", call.store.nextId("activityEvents", "id"));
        event.addProperty("kind", kind);
        if (subjectField != null) event.addProperty(subjectField, subject);
        event.addProperty("userId", call.userId());
        event.addProperty("date", Store.now());
        for (Map.Entry<String, JsonElement> field : call.json().entrySet()) {
            if (!event.has(field.getKey())) event.add(field.getKey(), field.getValue());
        }
        call.store.table("activityEvents").add(event);
        return event;
    }

    /** DsApiSuccess: the call was taken. */
    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "success");
        return answer;
    }
}
