// Part of the stand-in backend server (stubs/server): direct messages, the relay, post discussions,
// likes, who shared a post, and the member type-ahead.
package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import stubserver.ApiError;
import stubserver.Call;
import stubserver.Endpoints;
import stubserver.MessagingState;
import stubserver.RelayHub;
import stubserver.StandInServer;
import stubserver.Store;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * conversations (list, count, get, create, reply, read, archive, unarchive), relay/auth with the
 * relay stream ({@link RelayHub}), post/{id}/discussion (list, get, add, edit, delete, like and
 * its list), post/{id}/like and its list, post/{id}/shares/users and typeahead. Members and posts
 * come from the store; a post's likes are kept on it (_likedBy) and its comment and like counts
 * in its statistics. Parameters are read from the query or the JSON body.
 */
public class MessagingEndpoints implements Endpoints {
    private static final Map<StandInServer, MessagingEndpoints> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    public RelayHub relay;
    public MessagingState state;

    /** The messaging part of a running stand-in (its relay and state). */
    public static MessagingEndpoints of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    @Override
    public void stop() {
        relay.close();
    }

    @Override
    public void register(StandInServer server) {
        try {
            relay = new RelayHub(20);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        state = new MessagingState(new StoreDirectory(server.store), relay, server.store);
        BY_SERVER.put(server, this);

        server.api("GET", "relay/auth", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("token", relay.issueToken(call.userId()));
            answer.addProperty("url", relay.url());
            return answer;
        });

        server.api("GET", "conversations/count", call -> json(state.conversationsCount(call.userId())));
        server.api("GET", "conversations", call -> json(state.listConversations(call.userId(),
                bool(call, "archived"), integer(call, "skip", 0), integer(call, "take", 20), arg(call, "query"))));
        server.api("GET", "conversations/{id}", call -> json(found(state.getConversation(call.userId(), call.param("id"),
                integer(call, "skip", 0), integer(call, "take", 20), Boolean.TRUE.equals(bool(call, "markAsRead"))), "conversation")));
        server.api("POST", "conversations", call -> {
            List<Long> userIds = new ArrayList<>();
            String ids = arg(call, "userIds");
            if (ids != null) {
                for (String id : ids.split(",")) {
                    if (!id.trim().isEmpty()) userIds.add(Long.parseLong(id.trim()));
                }
            }
            List<String> emails = new ArrayList<>();
            String invite = arg(call, "inviteEmails");
            if (invite != null) {
                for (String email : invite.split(",")) {
                    if (!email.trim().isEmpty()) emails.add(email.trim());
                }
            }
            return json(found(state.createConversation(call.userId(), arg(call, "conversationType"), arg(call, "messageText"),
                    arg(call, "messageTextWithEntities"), arg(call, "postId"), userIds, emails, integer(call, "take", 20)), "member"));
        });
        server.api("POST", "conversations/{id}/reply", call -> {
            String text = arg(call, "messageText");
            if (text == null || text.trim().isEmpty()) throw ApiError.badRequest("messageText is empty");
            return json(found(state.reply(call.userId(), call.param("id"), text, arg(call, "messageTextWithEntities"),
                    arg(call, "postId")), "conversation"));
        });
        server.api("POST", "conversations/{id}/read", call -> success(state.markRead(call.userId(), call.param("id"))));
        server.api("POST", "conversations/{id}/archive", call -> success(state.setArchived(call.userId(), call.param("id"), true)));
        server.api("POST", "conversations/{id}/unarchive", call -> success(state.setArchived(call.userId(), call.param("id"), false)));

        server.api("GET", "post/{id}/discussion", call -> {
            post(call);
            return json(state.listComments(call.userId(), call.param("id"), longArg(call, "parentCommentId", 0L),
                    longArg(call, "before", null), longArg(call, "after", null), integer(call, "limit", 10)));
        });
        server.api("GET", "post/{id}/discussion/{cid}", call ->
                json(found(state.getComment(call.userId(), call.param("id"), call.longParam("cid")), "comment")));
        server.api("POST", "post/{id}/discussion", call -> {
            post(call);
            String text = arg(call, "commentText");
            if (text == null || text.trim().isEmpty()) throw ApiError.badRequest("commentText is empty");
            long parentId = longArg(call, "parentCommentId", 0L);
            JsonElement added = json(found(state.addComment(call.userId(), call.param("id"), parentId,
                    text, arg(call, "commentTextWithEntities")), "comment"));
            notifyComment(call, added.getAsJsonObject(), parentId);
            return added;
        });
        server.api("PUT", "post/{id}/discussion/{cid}", call -> json(found(state.editComment(call.userId(), call.param("id"),
                call.longParam("cid"), arg(call, "commentText"), arg(call, "commentTextWithEntities")), "comment")));
        server.api("DELETE", "post/{id}/discussion/{cid}", call ->
                success(state.deleteComment(call.userId(), call.param("id"), call.longParam("cid"))));
        server.api("POST", "post/{id}/discussion/{cid}/like", call -> {
            JsonObject answer = success(state.likeComment(call.userId(), call.param("id"), call.longParam("cid"), true));
            notifyLike(call, call.longParam("cid"));
            return answer;
        });
        server.api("DELETE", "post/{id}/discussion/{cid}/like", call ->
                success(state.likeComment(call.userId(), call.param("id"), call.longParam("cid"), false)));
        server.api("GET", "post/{id}/discussion/{cid}/like/list", call ->
                json(found(state.commentLikes(call.param("id"), call.longParam("cid"), integer(call, "limit", 20)), "comment")));

        server.api("POST", "post/{id}/like", call -> success(state.likePost(call.userId(), call.param("id"), true)));
        server.api("DELETE", "post/{id}/like", call -> success(state.likePost(call.userId(), call.param("id"), false)));
        server.api("GET", "post/{id}/like/list", call -> json(found(state.postLikes(call.param("id"), integer(call, "limit", 20)), "post")));
        server.api("GET", "post/{id}/shares/users", call ->
                json(found(state.postSharers(call.param("id"), integer(call, "skip", 0), integer(call, "take", 20)), "post")));

        server.api("POST", "typeahead", call -> "Post".equals(arg(call, "type"))
                ? postTypeahead(call, arg(call, "term"), integer(call, "take", 10))
                : json(state.typeahead(arg(call, "term"), arg(call, "type"), integer(call, "take", 10))));
    }

    /** DsApiTypeAhead for a Post search (the search-posts picker): published posts whose title holds the term. */
    static JsonObject postTypeahead(Call call, String term, int take) {
        call.requireUser();
        String q = term == null ? "" : term.trim().toLowerCase(Locale.ROOT);
        JsonArray results = new JsonArray();
        for (JsonElement e : call.store.table("posts")) {
            JsonObject post = e.getAsJsonObject();
            String title = post.has("title") ? post.get("title").getAsString() : "";
            if (q.isEmpty() || results.size() >= take || !"Published".equals(post.has("approvalState") ? post.get("approvalState").getAsString() : null)
                    || !title.toLowerCase(Locale.ROOT).contains(q)) continue;
            JsonObject result = new JsonObject();
            result.add("id", post.get("postId"));
            result.addProperty("name", title);
            result.addProperty("type", "Post");
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return answer;
    }

    /**
     * The notifications a new comment gives (NotificationEndpoints): each member it mentions, and
     * the writer of the comment it replies to, other than its own writer.
     */
    private void notifyComment(Call call, JsonObject comment, long parentId) {
        String postId = call.param("id");
        long writer = call.userId();
        for (long mentioned : state.mentions(postId, comment.get("commentId").getAsLong())) {
            if (mentioned == writer) continue;
            JsonObject mention = new JsonObject();
            mention.add("originalComment", comment);
            mention.add("post", postBase(post(call)));
            NotificationEndpoints.add(call.store, mentioned, "UserMention", "mention", mention, Map.of(
                    "type", "Mention", "articleId", postId, "articleCommentId", comment.get("commentId").getAsString(),
                    "title", comment.getAsJsonObject("creatorInfo").get("displayName").getAsString() + " mentioned you"));
        }
        if (parentId != 0) {
            JsonObject parent = json(state.getComment(writer, postId, parentId)).getAsJsonObject().getAsJsonObject("comment");
            long parentWriter = parent.getAsJsonObject("creatorInfo").get("userId").getAsLong();
            if (parentWriter != writer) {
                JsonObject reply = postBase(post(call));
                reply.add("originalComment", parent);
                JsonArray replies = new JsonArray();
                replies.add(comment);
                reply.add("replies", replies);
                NotificationEndpoints.add(call.store, parentWriter, "ArticleCommentReply", "replyToComment", reply, Map.of(
                        "type", "Mention", "articleId", postId, "articleCommentId", comment.get("commentId").getAsString(),
                        "title", comment.getAsJsonObject("creatorInfo").get("displayName").getAsString() + " replied to your comment"));
            }
        }
    }

    /** A like of a member's comment notifies its writer (not a like of one's own). */
    private void notifyLike(Call call, long commentId) {
        String postId = call.param("id");
        JsonObject comment = json(state.getComment(call.userId(), postId, commentId)).getAsJsonObject().getAsJsonObject("comment");
        long writer = comment.getAsJsonObject("creatorInfo").get("userId").getAsLong();
        if (writer == call.userId()) return;
        JsonObject like = postBase(post(call));
        like.add("originalComment", comment);
        JsonArray likes = new JsonArray();
        likes.add(json(new StoreDirectory(call.store).userOverview(call.userId())));
        like.add("likes", likes);
        like.addProperty("totalPointValue", 0);
        NotificationEndpoints.add(call.store, writer, "ArticleCommentLike", "likeOnComment", like, Map.of(
                "type", "Article", "articleId", postId, "title", call.requireUser().get("displayName").getAsString() + " likes your comment"));
    }

    /** The post as DsApiNotificationPostBase. */
    private static JsonObject postBase(JsonObject post) {
        JsonObject base = new JsonObject();
        for (String field : new String[]{"postId", "title", "description", "userShareable", "displayMode", "author"}) {
            if (post.has(field)) base.add(field, post.get(field).deepCopy());
        }
        base.addProperty("isSocialPost", false);
        return base;
    }

    private static JsonObject post(Call call) {
        return call.store.get("posts", "postId", call.param("id"));
    }

    private static JsonElement json(Object answer) {
        return MessagingState.toJson(answer);
    }

    private static <T> T found(T answer, String what) {
        if (answer == null) throw ApiError.notFound(what);
        return answer;
    }

    private static JsonObject success(boolean done) {
        if (!done) throw ApiError.notFound("item");
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "Success");
        return answer;
    }

    /** A parameter from the query, else from the JSON body. */
    private static String arg(Call call, String name) {
        String value = call.query(name);
        return value != null ? value : call.bodyString(name);
    }

    private static Boolean bool(Call call, String name) {
        String value = arg(call, name);
        return value == null ? null : Boolean.valueOf(value);
    }

    private static int integer(Call call, String name, int absent) {
        String value = arg(call, name);
        try {
            return value == null ? absent : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw ApiError.badRequest(name + " is not a number");
        }
    }

    private static Long longArg(Call call, String name, Long absent) {
        String value = arg(call, name);
        try {
            return value == null ? absent : Long.valueOf(value);
        } catch (NumberFormatException e) {
            throw ApiError.badRequest(name + " is not a number");
        }
    }

    /** Members and posts as the store holds them. */
    private static final class StoreDirectory implements MessagingState.Directory {
        private final Store store;

        StoreDirectory(Store store) {
            this.store = store;
        }

        private JsonObject user(long id) {
            return store.find("users", "id", String.valueOf(id));
        }

        private static String str(JsonObject object, String name) {
            JsonElement value = object == null ? null : object.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        @Override
        public boolean userExists(long userId) {
            return user(userId) != null;
        }

        @Override
        public List<Long> userIds() {
            List<Long> ids = new ArrayList<>();
            for (JsonElement e : store.table("users")) ids.add(e.getAsJsonObject().get("id").getAsLong());
            return ids;
        }

        @Override
        public Map<String, Object> userOverview(long userId) {
            JsonObject user = user(userId);
            Map<String, Object> overview = new LinkedHashMap<>();
            overview.put("id", userId);
            overview.put("userId", userId);
            overview.put("displayName", str(user, "displayName"));
            JsonObject images = user != null && user.has("profilePictureImages") ? user.getAsJsonObject("profilePictureImages") : null;
            if (images != null && images.has("Original")) {
                // The sizes a member's picture is served in, as the app asks for them.
                JsonObject sizes = images.deepCopy();
                for (String size : new String[]{"Square40", "Square80"}) {
                    if (!sizes.has(size)) {
                        JsonObject square = images.getAsJsonObject("Original").deepCopy();
                        square.addProperty("size", size);
                        sizes.add(size, square);
                    }
                }
                overview.put("profilePictureImages", sizes);
            }
            overview.put("isActive", "Active".equals(str(user, "status")));
            return overview;
        }

        @Override
        public String displayName(long userId) {
            String name = str(user(userId), "displayName");
            return name == null ? "" : name;
        }

        @Override
        public String firstName(long userId) {
            return str(user(userId), "firstName");
        }

        @Override
        public String email(long userId) {
            return str(user(userId), "email");
        }

        @Override
        public String status(long userId) {
            return str(user(userId), "status");
        }

        @Override
        public boolean isManager(long userId) {
            JsonObject user = user(userId);
            JsonObject privileges = user == null || !user.has("privileges") ? null : user.getAsJsonObject("privileges");
            return privileges != null && privileges.has("canManageUsers") && privileges.get("canManageUsers").getAsBoolean();
        }

        @Override
        public boolean postExists(String postId) {
            return store.find("posts", "postId", postId) != null;
        }

        @Override
        public void addToPostStatistic(String postId, String counter, int delta) {
            JsonObject post = store.get("posts", "postId", postId);
            if (!post.has("statistics")) post.add("statistics", new JsonObject());
            JsonObject statistics = post.getAsJsonObject("statistics");
            long current = statistics.has(counter) ? statistics.get(counter).getAsLong() : 0;
            statistics.addProperty(counter, Math.max(0, current + delta));
        }

        @Override
        public List<Long> postSharers(String postId) {
            List<Long> sharers = new ArrayList<>();
            for (JsonElement e : store.table("shares")) {
                JsonObject share = e.getAsJsonObject();
                if (postId.equals(str(share, "postId"))) {
                    long userId = share.get("userId").getAsLong();
                    sharers.remove(userId);
                    sharers.add(0, userId);
                }
            }
            return sharers;
        }

        private JsonArray likedBy(String postId) {
            JsonObject post = store.get("posts", "postId", postId);
            if (!post.has("_likedBy")) post.add("_likedBy", new JsonArray());
            return post.getAsJsonArray("_likedBy");
        }

        @Override
        public List<Long> postLikers(String postId) {
            List<Long> likers = new ArrayList<>();
            for (JsonElement e : likedBy(postId)) likers.add(e.getAsLong());
            return likers;
        }

        @Override
        public Object post(String postId) {
            JsonObject post = store.find("posts", "postId", postId);
            if (post == null) return null;
            JsonObject view = new JsonObject();
            for (Map.Entry<String, JsonElement> e : post.entrySet()) {
                if (!e.getKey().startsWith("_")) view.add(e.getKey(), e.getValue().deepCopy());
            }
            return view;
        }

        @Override
        public boolean invitable(String email) {
            JsonObject settings = store.community().getAsJsonObject("settings");
            String domain = email.substring(email.indexOf('@') + 1);
            if (settings == null || !settings.has("whiteListDomains")) return false;
            for (JsonElement allowed : settings.getAsJsonArray("whiteListDomains")) {
                if (allowed.getAsString().equalsIgnoreCase(domain)) return true;
            }
            return false;
        }

        @Override
        public boolean setPostLiked(String postId, long userId, boolean liked) {
            JsonArray likes = likedBy(postId);
            JsonPrimitive id = new JsonPrimitive(userId);
            if (liked == likes.contains(id)) return false;
            if (liked) likes.add(id); else likes.remove(id);
            return true;
        }
    }
}
