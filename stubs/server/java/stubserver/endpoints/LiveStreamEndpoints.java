// Part of the stand-in backend server (stubs/server): the live-stream calls.
package stubserver.endpoints;

import com.google.gson.JsonObject;

import stubserver.ApiError;
import stubserver.Endpoints;
import stubserver.StandInServer;
import stubserver.StreamServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * POST livestream/startview: where a member watches a live-stream post. The answer
 * (DsApiStartLiveStream) names this server's stand-in stream server on loopback (its host, its
 * port under "rtsp", its licence key), the post's stream and a token for this view. The stream
 * server is started with the first view; a post whose state is Running is published on it, so
 * playing it starts; one that is not running yet has no media; a completed one is refused with
 * "already_completed". Each view is kept in the table liveStreamViews (its id, post, member, token).
 */
public class LiveStreamEndpoints implements Endpoints {
    private static final Map<StandInServer, LiveStreamEndpoints> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private StreamServer streams;

    /** The live-stream part of a running stand-in (its stream server). */
    public static LiveStreamEndpoints of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    @Override
    public void register(StandInServer server) {
        BY_SERVER.put(server, this);
        server.api("POST", "livestream/startview", call -> {
            long userId = call.userId();
            String postId = call.bodyString("id");
            JsonObject post = postId == null ? null : call.store.find("posts", "postId", postId);
            if (post == null) throw ApiError.notFound("post");
            if (!post.has("isLiveStream") || !post.get("isLiveStream").getAsBoolean()) {
                throw new ApiError(400, "not_live_stream", "The post is not a live stream");
            }
            String state = post.has("liveStreamState") ? post.get("liveStreamState").getAsString() : "Pending";
            if ("Completed".equals(state)) {
                throw new ApiError(400, "already_completed", "The live stream has ended");
            }
            StreamServer streams = streams();
            if ("Running".equals(state) && !streams.isPublished(postId)) {
                JsonObject size = post.has("_liveStream") ? post.getAsJsonObject("_liveStream") : new JsonObject();
                streams.publish(postId,
                        size.has("width") ? size.get("width").getAsInt() : 1280,
                        size.has("height") ? size.get("height").getAsInt() : 720,
                        size.has("orientation") ? size.get("orientation").getAsInt() : 0);
            }
            Map<String, Object> answer = new TreeMap<>();
            answer.put("id", UUID.randomUUID().toString());
            answer.put("host", streams.getHost());
            answer.put("ports", Map.of("rtsp", streams.getPort()));
            answer.put("streamName", postId);
            answer.put("contextName", "live");
            answer.put("bufferTimeSeconds", 2);
            answer.put("licenseKey", streams.getLicenseKey());
            answer.put("token", UUID.randomUUID().toString());
            JsonObject view = new JsonObject();
            view.addProperty("id", (String) answer.get("id"));
            view.addProperty("postId", postId);
            view.addProperty("userId", userId);
            view.addProperty("token", (String) answer.get("token"));
            call.store.table("liveStreamViews").add(view);
            return answer;
        });
    }

    /** Closes the stream server, if one was started, with its sessions. */
    @Override
    public synchronized void stop() {
        if (streams != null) {
            try {
                streams.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** This server's stream server, started on first use. */
    public synchronized StreamServer streams() throws IOException {
        if (streams == null) {
            streams = new StreamServer(UUID.randomUUID().toString());
        }
        return streams;
    }
}
