// Part of the stand-in backend server (stubs/server): the calls of the post view's media area (translation, documents).
package stubserver.endpoints;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.ApiError;
import stubserver.Call;
import stubserver.Endpoints;
import stubserver.Reply;
import stubserver.StandInServer;

import java.nio.charset.StandardCharsets;

/**
 * A post's translation into the signed-in member's primary language (from the post's
 * "_translations" per language; a post without one for that language is refused), and a post's
 * documents: the "documents" table holds each {id, fileName, mimeType, _text, _downloads}; asking
 * for a document records the member in its "_downloads" and answers the URL its file is served at.
 */
public class MediaEndpoints implements Endpoints {

    @Override
    public void register(StandInServer server) {
        server.api("POST", "post/{id}/translate", call -> {
            JsonObject post = call.store.get("posts", "postId", call.param("id"));
            String language = str(call.requireUser(), "primaryLanguage");
            JsonObject translations = post.getAsJsonObject("_translations");
            if (!post.has("userTranslatable") || !post.get("userTranslatable").getAsBoolean()
                    || translations == null || !translations.has(language)) {
                throw new ApiError(400, "TranslationNotAvailable", "This post cannot be translated into " + language);
            }
            JsonObject text = translations.getAsJsonObject(language);
            JsonObject answer = new JsonObject();
            answer.add("postId", post.get("postId"));
            answer.addProperty("fromLang", str(post, "language"));
            answer.addProperty("toLang", language);
            for (String field : new String[]{"title", "description", "content", "tagline"}) {
                if (text.has(field)) answer.add(field, text.get(field));
            }
            return answer;
        });
        server.api("GET", "documents/{id}", call -> {
            JsonObject document = call.store.get("documents", "id", call.param("id"));
            JsonObject download = new JsonObject();
            download.addProperty("userId", call.userId());
            download.addProperty("activitySource", call.query("activitySource"));
            document.getAsJsonArray("_downloads").add(download);
            JsonObject answer = new JsonObject();
            answer.addProperty("url", "http://" + call.server.host() + "/files/documents/" + str(document, "id") + "/" + str(document, "fileName"));
            return answer;
        });
        server.web("GET", "files/documents/{id}/{name}", call -> {
            JsonObject document = call.store.get("documents", "id", call.param("id"));
            if (!call.param("name").equals(str(document, "fileName"))) throw ApiError.notFound("file " + call.param("name"));
            return new Reply(200, str(document, "mimeType"), str(document, "_text").getBytes(StandardCharsets.UTF_8));
        });
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
