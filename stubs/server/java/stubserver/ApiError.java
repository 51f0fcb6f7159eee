// Part of the stand-in backend server (stubs/server): an error answer.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Thrown by a handler to answer with an HTTP error status and a DsApiError body
 * {"code": ..., "messages": [...]}.
 */
public class ApiError extends RuntimeException {
    public final int status;
    public final String code;
    public final String[] messages;
    /** Details the app reads from the error (e.g. the compliance page); null when there are none. */
    public JsonObject data;

    public ApiError(int status, String code, String... messages) {
        super(code);
        this.status = status;
        this.code = code;
        this.messages = messages;
    }

    public static ApiError notFound(String what) {
        return new ApiError(404, "not_found", what + " not found");
    }

    public static ApiError badRequest(String message) {
        return new ApiError(400, "invalid_request", message);
    }

    public ApiError withData(JsonObject data) {
        this.data = data;
        return this;
    }

    JsonObject toJson() {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        JsonArray list = new JsonArray();
        for (String message : messages) {
            list.add(message);
        }
        error.add("messages", list);
        if (data != null) error.add("data", data);
        return error;
    }
}
