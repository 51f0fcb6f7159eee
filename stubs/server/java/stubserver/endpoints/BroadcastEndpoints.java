// Part of the stand-in backend server (stubs/server): the calls of manager broadcasts and of receiving one.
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
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * A manager's broadcast permissions (by division), the divisions, the manager type-ahead, the
 * broadcast image upload, the post picker's search, sending a broadcast (with its post, image and
 * priority), the manager's list, report and recipients, and the
 * recipient's side: the broadcast, viewing it and acknowledging it (the member's notification
 * preferences, which the pop-up reads, are SettingsEndpoints'). Broadcasts live in "broadcasts" with their recipients in "_recipients"
 * ({userId, notificationId, viewedDate, readConfirmationDate, viewedPost, sharedPost}); each
 * recipient gets a row in "notifications" (a DsApiUserNotification of type ArticleBroadcast, with
 * "_userId"). Division members are listed in a division's "_members".
 */
public class BroadcastEndpoints implements Endpoints {
    /** The member notification preferences and whether each is on by default. */
    private static final String[][] PREFERENCES = {
            {"BroadcastPopup", "Broadcast pop-ups", "Show urgent broadcasts over the app", "true"},
            {"ArticleBroadcast", "Broadcasts", "Messages from your managers", "true"},
            {"ArticleCommentReply", "Replies", "Replies to your comments", "true"},
            {"UserMention", "Mentions", "When someone mentions you", "true"}};

    @Override
    public void register(StandInServer server) {
        server.api("GET", "manage/user/{id}/permissions", call -> {
            JsonObject user = call.store.user(call.longParam("id"));
            if (user.get("id").getAsLong() != call.userId()) throw new ApiError(403, "forbidden", "Not your account");
            JsonObject permissions = user.getAsJsonObject("permissions");
            JsonArray all = new JsonArray();
            for (JsonElement e : call.store.table("divisions")) all.add(e.getAsJsonObject().get("divisionId"));
            JsonObject answer = new JsonObject();
            boolean broadcasts = SubmitEndpoints.isTrue(permissions, "editBroadcast");
            boolean posts = SubmitEndpoints.isTrue(permissions, "editPost");
            for (String name : new String[]{"viewBroadcast", "listBroadcast", "editBroadcast", "viewBroadcastStats"}) {
                answer.add(name, broadcasts ? all.deepCopy() : new JsonArray());
            }
            for (String name : new String[]{"viewPost", "listPost", "editPost", "viewPostStats"}) {
                answer.add(name, posts ? all.deepCopy() : new JsonArray());
            }
            for (String name : new String[]{"viewSurvey", "listSurvey", "editSurvey"}) answer.add(name, new JsonArray());
            answer.add("communitySettings", SubmitEndpoints.isTrue(permissions, "communitySettings") ? all.deepCopy() : new JsonArray());
            return answer;
        });

        server.api("GET", "divisions", call -> {
            long userId = call.userId();
            JsonObject settings = call.store.community().getAsJsonObject("settings");
            JsonArray divisions = new JsonArray();
            for (JsonElement e : call.store.table("divisions")) divisions.add(Store.publicView(e.getAsJsonObject()));
            JsonObject answer = new JsonObject();
            answer.addProperty("prompt", "Which part of the workshop are you in?");
            answer.add("divisions", divisions);
            answer.addProperty("showUserDivisionSelection", SubmitEndpoints.isTrue(settings, "enableDivisions"));
            answer.addProperty("requireUserDivisionSelection", false);
            answer.addProperty("allowMultipleDivisions", true);
            JsonArray mine = new JsonArray();
            for (JsonObject division : divisionsOf(call, userId)) mine.add(division.get("divisionId"));
            answer.add("userDivisionIds", mine);
            return answer;
        });

        server.api("POST", "manage/typeahead", call -> {
            JsonObject user = call.requireUser();
            if (!SubmitEndpoints.isTrue(user.getAsJsonObject("permissions"), "editBroadcast")) {
                throw new ApiError(403, "forbidden", "Only a manager can search members here");
            }
            String term = call.bodyString("term");
            if (term == null || term.trim().isEmpty()) throw ApiError.badRequest("term is required");
            String needle = term.trim().toLowerCase(Locale.ROOT);
            int take = call.bodyString("take") == null ? 10 : Integer.parseInt(call.bodyString("take"));
            // The broadcast's post picker searches posts here.
            if ("Post".equals(call.bodyString("type"))) return MessagingEndpoints.postTypeahead(call, term, take);
            List<String> limit = SubmitEndpoints.split(call.bodyString("limitToDivisionIds"));
            JsonArray results = new JsonArray();
            for (JsonElement e : call.store.table("users")) {
                JsonObject member = e.getAsJsonObject();
                String name = SubmitEndpoints.str(member, "displayName");
                String email = SubmitEndpoints.str(member, "email");
                if (!name.toLowerCase(Locale.ROOT).contains(needle) && !email.toLowerCase(Locale.ROOT).startsWith(needle)) continue;
                if (!limit.isEmpty() && !inAnyDivision(call, member.get("id").getAsLong(), limit)) continue;
                if (results.size() >= take) break;
                JsonObject result = new JsonObject();
                result.addProperty("id", member.get("id").getAsString());
                result.addProperty("type", "User");
                result.addProperty("name", name);
                result.addProperty("email", email);
                result.add("userId", member.get("id"));
                result.add("images", member.has("profilePictureImages") ? member.get("profilePictureImages").deepCopy() : new JsonObject());
                result.addProperty("isWhitelisted", true);
                results.add(result);
            }
            JsonObject answer = new JsonObject();
            answer.add("results", results);
            return answer;
        });

        server.api("PUT", "manage/broadcast/image", call -> {
            manager(call);
            String type = call.header("Content-Type");
            if (call.rawBody().length == 0) throw ApiError.badRequest("the image is empty");
            if (type == null || !type.startsWith("image/")) throw new ApiError(415, "unsupported_media_type", "Expected an image, got " + type);
            JsonObject image = new JsonObject();
            image.addProperty("imageIdentifier", UUID.randomUUID().toString());
            image.addProperty("mimeType", type);
            image.addProperty("_data", java.util.Base64.getEncoder().encodeToString(call.rawBody()));
            call.store.table("broadcastImages").add(image);
            JsonObject answer = new JsonObject();
            answer.add("imageIdentifier", image.get("imageIdentifier"));
            return answer;
        });

        server.web("GET", "broadcast-image/{id}", call -> {
            JsonObject image = call.store.find("broadcastImages", "imageIdentifier", call.param("id"));
            if (image == null) return new stubserver.Reply(404, "text/plain", "No image " + call.param("id"));
            return new stubserver.Reply(200, SubmitEndpoints.str(image, "mimeType"),
                    java.util.Base64.getDecoder().decode(SubmitEndpoints.str(image, "_data")));
        });

        server.api("POST", "manage/broadcast", call -> {
            JsonObject sender = manager(call);
            String subject = call.bodyString("subject");
            String message = call.bodyString("message");
            if ((subject == null || subject.trim().isEmpty()) && (message == null || message.trim().isEmpty())) {
                throw new ApiError(400, "broadcast_empty", "A broadcast needs a subject or a message");
            }
            Set<Long> recipients = recipients(call, sender);
            if (recipients.isEmpty()) throw new ApiError(400, "no_recipients", "The broadcast reaches no one");
            JsonObject broadcast = new JsonObject();
            broadcast.addProperty("id", call.store.nextId("broadcasts", "id"));
            broadcast.addProperty("subject", subject);
            broadcast.addProperty("headline", call.bodyString("heading"));
            broadcast.addProperty("customMessage", message);
            broadcast.add("_senderId", sender.get("id"));
            broadcast.addProperty("sentDate", call.bodyString("sendDate") != null ? call.bodyString("sendDate") : Store.now());
            broadcast.addProperty("priority", call.bodyString("priority") != null ? call.bodyString("priority") : "Normal");
            broadcast.addProperty("readConfirmationRequested", SubmitEndpoints.isTrue(call.json(), "readConfirmationRequested"));
            if (call.bodyString("postId") != null) {
                call.store.get("posts", "postId", call.bodyString("postId"));
                broadcast.addProperty("postId", call.bodyString("postId"));
            }
            if (call.bodyString("imageIdentifier") != null) {
                JsonObject image = call.store.find("broadcastImages", "imageIdentifier", call.bodyString("imageIdentifier"));
                if (image == null) throw ApiError.badRequest("unknown imageIdentifier");
                broadcast.add("imageIdentifier", image.get("imageIdentifier"));
            }
            for (String list : new String[]{"userIds", "groupIds", "divisionIds", "tagIds"}) {
                JsonArray ids = new JsonArray();
                for (String id : SubmitEndpoints.split(call.bodyString(list))) ids.add(Long.parseLong(id));
                broadcast.add(list, ids);
            }
            if (call.json().has("organizationalHierarchyRecipients")) {
                broadcast.add("organizationalHierarchyRecipients", call.json().get("organizationalHierarchyRecipients").deepCopy());
            }
            JsonArray rows = new JsonArray();
            for (long userId : recipients) {
                JsonObject notification = new JsonObject();
                notification.addProperty("id", call.store.nextId("notifications", "id"));
                notification.addProperty("_userId", userId);
                JsonArray ids = new JsonArray();
                ids.add(notification.get("id"));
                notification.add("notificationIds", ids);
                notification.addProperty("notificationType", "ArticleBroadcast");
                notification.add("groupedCreatedDate", broadcast.get("sentDate"));
                notification.add("priority", broadcast.get("priority"));
                notification.add("readConfirmationRequested", broadcast.get("readConfirmationRequested"));
                notification.add("broadcast", notificationBroadcast(call, broadcast, notification.get("id").getAsLong()));
                call.store.table("notifications").add(notification);
                JsonObject row = new JsonObject();
                row.addProperty("userId", userId);
                row.add("notificationId", notification.get("id"));
                rows.add(row);
            }
            broadcast.add("_recipients", rows);
            call.store.table("broadcasts").add(broadcast);
            return info(call, broadcast, null);
        });

        server.api("GET", "manage/broadcasts", call -> {
            manager(call);
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : call.store.table("broadcasts")) all.add(e.getAsJsonObject());
            all.sort(Comparator.comparing((JsonObject b) -> SubmitEndpoints.str(b, "sentDate"))
                    .thenComparing(b -> b.get("id").getAsLong()).reversed());
            int skip = call.query("skip") == null ? 0 : Integer.parseInt(call.query("skip"));
            int take = call.query("take") == null ? 20 : Integer.parseInt(call.query("take"));
            JsonArray list = new JsonArray();
            for (int i = skip; i < Math.min(all.size(), skip + take); i++) list.add(info(call, all.get(i), null));
            JsonObject answer = new JsonObject();
            answer.add("broadcasts", list);
            answer.addProperty("total", all.size());
            answer.addProperty("next", skip + take < all.size() ? skip + take : 0);
            return answer;
        });
        server.api("GET", "manage/broadcast/{id}", call -> {
            manager(call);
            JsonObject broadcast = call.store.get("broadcasts", "id", call.param("id"));
            JsonObject details = info(call, broadcast, null);
            JsonArray divisions = new JsonArray();
            for (JsonElement id : broadcast.getAsJsonArray("divisionIds")) {
                JsonObject division = call.store.find("divisions", "divisionId", id.getAsString());
                if (division != null) divisions.add(Store.publicView(division));
            }
            details.add("divisions", divisions);
            JsonObject recipients = new JsonObject();
            recipients.add("userIds", broadcast.get("userIds").deepCopy());
            recipients.add("groupIds", broadcast.get("groupIds").deepCopy());
            recipients.add("tagIds", broadcast.get("tagIds").deepCopy());
            recipients.addProperty("total", broadcast.getAsJsonArray("_recipients").size());
            if (broadcast.has("organizationalHierarchyRecipients")) {
                JsonObject hierarchy = broadcast.getAsJsonObject("organizationalHierarchyRecipients");
                recipients.add("orgHierarchyManager", SubmitEndpoints.overview(call.store.user(hierarchy.get("managerId").getAsLong())));
                recipients.add("orgHierarchyType", hierarchy.get("searchType"));
            }
            details.add("recipients", recipients);
            details.add("stats", stats(broadcast));
            return details;
        });
        server.api("GET", "manage/broadcast/{id}/recipients", call -> {
            manager(call);
            JsonObject broadcast = call.store.get("broadcasts", "id", call.param("id"));
            List<JsonObject> matching = new ArrayList<>();
            for (JsonElement e : broadcast.getAsJsonArray("_recipients")) {
                JsonObject row = e.getAsJsonObject();
                if (filter(call, "hasViewed", row.has("viewedDate")) && filter(call, "hasReadConfirmed", row.has("readConfirmationDate"))
                        && filter(call, "hasViewedPost", SubmitEndpoints.isTrue(row, "viewedPost"))
                        && filter(call, "hasSharedPost", SubmitEndpoints.isTrue(row, "sharedPost"))) {
                    matching.add(row);
                }
            }
            int skip = call.query("skip") == null ? 0 : Integer.parseInt(call.query("skip"));
            int take = call.query("take") == null ? 20 : Integer.parseInt(call.query("take"));
            JsonArray list = new JsonArray();
            for (int i = skip; i < Math.min(matching.size(), skip + take); i++) {
                JsonObject row = matching.get(i);
                JsonObject recipient = new JsonObject();
                recipient.add("user", SubmitEndpoints.overview(call.store.user(row.get("userId").getAsLong())));
                recipient.addProperty("hasViewed", row.has("viewedDate"));
                recipient.addProperty("hasReadConfirmed", row.has("readConfirmationDate"));
                recipient.addProperty("hasViewedPost", SubmitEndpoints.isTrue(row, "viewedPost"));
                recipient.addProperty("hasSharedPost", SubmitEndpoints.isTrue(row, "sharedPost"));
                list.add(recipient);
            }
            JsonObject answer = new JsonObject();
            answer.add("recipients", list);
            answer.addProperty("total", matching.size());
            answer.addProperty("next", skip + take < matching.size() ? skip + take : 0);
            answer.add("stats", stats(broadcast));
            return answer;
        });

        server.api("GET", "broadcast/{id}", call -> {
            JsonObject broadcast = call.store.get("broadcasts", "id", call.param("id"));
            JsonObject row = recipientRow(broadcast, call.userId());
            if (row == null && broadcast.get("_senderId").getAsLong() != call.userId()) throw ApiError.notFound("broadcast " + call.param("id"));
            return info(call, broadcast, row);
        });
        server.api("POST", "broadcast/{id}/view", call -> {
            JsonObject row = ownRow(call);
            if (!row.has("viewedDate")) row.addProperty("viewedDate", Store.now());
            return SubmitEndpoints.success();
        });
        server.api("POST", "broadcast/{id}/readconfirmation", call -> {
            JsonObject broadcast = call.store.get("broadcasts", "id", call.param("id"));
            JsonObject row = ownRow(call);
            if (!SubmitEndpoints.isTrue(broadcast, "readConfirmationRequested")) {
                throw new ApiError(400, "read_confirmation_not_requested", "This broadcast asks for no acknowledgement");
            }
            if (!row.has("viewedDate")) row.addProperty("viewedDate", Store.now());
            if (!row.has("readConfirmationDate")) row.addProperty("readConfirmationDate", Store.now());
            JsonObject notification = call.store.find("notifications", "id", row.get("notificationId").getAsString());
            if (notification != null) notification.add("readConfirmationDate", row.get("readConfirmationDate"));
            return SubmitEndpoints.success();
        });

        server.api("GET", "user/{id}/notifications/preferences", call -> {
            JsonObject user = call.store.user(call.longParam("id"));
            if (user.get("id").getAsLong() != call.userId()) throw new ApiError(403, "forbidden", "Not your account");
            return notificationPreferences(user);
        });
    }

    /** The member's notification preferences as GET user/{id}/notifications/preferences answers them. */
    static JsonObject notificationPreferences(JsonObject user) {
        JsonObject chosen = user.has("_notificationPreferences") ? user.getAsJsonObject("_notificationPreferences") : new JsonObject();
        JsonArray preferences = new JsonArray();
        for (String[] p : PREFERENCES) {
            JsonObject preference = new JsonObject();
            preference.addProperty("id", p[0]);
            preference.addProperty("displayName", p[1]);
            preference.addProperty("description", p[2]);
            preference.addProperty("category", "Mobile");
            preference.addProperty("enabled", chosen.has(p[0]) ? chosen.get(p[0]).getAsBoolean() : Boolean.parseBoolean(p[3]));
            preferences.add(preference);
        }
        JsonObject answer = new JsonObject();
        answer.add("id", user.get("id"));
        answer.add("preferences", preferences);
        for (String flag : new String[]{"subscribeToSms", "smsVerified", "subscribeToEmails", "subscribeToDigests", "subscribeToShareFollowup"}) {
            answer.addProperty(flag, chosen.has(flag) && chosen.get(flag).getAsBoolean());
        }
        return answer;
    }

    /** The signed-in member, who must be allowed to broadcast. */
    private static JsonObject manager(Call call) {
        JsonObject user = call.requireUser();
        if (!SubmitEndpoints.isTrue(user.getAsJsonObject("permissions"), "editBroadcast")) {
            throw new ApiError(403, "forbidden", "Only a manager can broadcast");
        }
        return user;
    }

    /** Everyone the broadcast reaches: the members named, the divisions' members, the hierarchy's reports; not the sender. */
    private static Set<Long> recipients(Call call, JsonObject sender) {
        Set<Long> ids = new LinkedHashSet<>();
        for (String id : SubmitEndpoints.split(call.bodyString("userIds"))) {
            ids.add(call.store.user(Long.parseLong(id)).get("id").getAsLong());
        }
        for (String id : SubmitEndpoints.split(call.bodyString("divisionIds"))) {
            JsonObject division = call.store.get("divisions", "divisionId", id);
            for (JsonElement member : division.getAsJsonArray("_members")) ids.add(member.getAsLong());
        }
        JsonElement hierarchy = call.json().get("organizationalHierarchyRecipients");
        if (hierarchy != null && hierarchy.isJsonObject()) {
            long managerId = hierarchy.getAsJsonObject().get("managerId").getAsLong();
            String type = SubmitEndpoints.str(hierarchy.getAsJsonObject(), "searchType");
            List<Long> level = new ArrayList<>();
            level.add(managerId);
            for (int depth = 1; !level.isEmpty(); depth++) {
                List<Long> next = new ArrayList<>();
                for (JsonElement e : call.store.table("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (u.has("managerUserId") && level.contains(u.get("managerUserId").getAsLong())) next.add(u.get("id").getAsLong());
                }
                // Direct reports are the first level; extended reports the levels below it.
                if (!"ExtendedReports".equals(type) || depth > 1) ids.addAll(next);
                if ("DirectReports".equals(type)) break;
                level = next;
            }
        }
        ids.remove(sender.get("id").getAsLong());
        return ids;
    }

    private static List<JsonObject> divisionsOf(Call call, long userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : call.store.table("divisions")) {
            JsonObject division = e.getAsJsonObject();
            for (JsonElement member : division.getAsJsonArray("_members")) {
                if (member.getAsLong() == userId) found.add(division);
            }
        }
        return found;
    }

    private static boolean inAnyDivision(Call call, long userId, List<String> divisionIds) {
        for (JsonObject division : divisionsOf(call, userId)) {
            if (divisionIds.contains(division.get("divisionId").getAsString())) return true;
        }
        return false;
    }

    /** A broadcast as DsApiBroadcastInfo; with a recipient's row, as that recipient sees it. */
    private static JsonObject info(Call call, JsonObject broadcast, JsonObject row) {
        JsonObject info = new JsonObject();
        info.add("id", broadcast.get("id"));
        info.add("customMessage", broadcast.get("customMessage"));
        info.add("headline", broadcast.get("headline"));
        info.add("subject", broadcast.get("subject"));
        info.add("senderInfo", SubmitEndpoints.overview(call.store.user(broadcast.get("_senderId").getAsLong())));
        info.add("sentDate", broadcast.get("sentDate"));
        info.add("priority", broadcast.get("priority"));
        info.add("readConfirmationRequested", broadcast.get("readConfirmationRequested"));
        if (row != null && row.has("readConfirmationDate")) info.add("readConfirmationDate", row.get("readConfirmationDate"));
        JsonArray posts = new JsonArray();
        if (broadcast.has("postId")) {
            JsonObject post = call.store.find("posts", "postId", broadcast.get("postId").getAsString());
            if (post != null) posts.add(Store.publicView(post));
        }
        // Lists a broadcast does not carry are left out: the app tells a post or survey broadcast
        // by their presence.
        if (posts.size() > 0) info.add("posts", posts);
        if (broadcast.has("imageIdentifier")) info.add("images", images(call, broadcast));
        info.add("documents", new JsonArray());
        info.addProperty("currentTime", Store.now());
        return info;
    }

    /** The broadcast's image, as the Original size of an images map. */
    private static JsonObject images(Call call, JsonObject broadcast) {
        JsonObject image = new JsonObject();
        image.addProperty("size", "Original");
        image.addProperty("url", "http://" + call.server.host() + "/broadcast-image/" + broadcast.get("imageIdentifier").getAsString());
        JsonObject images = new JsonObject();
        images.add("Original", image);
        return images;
    }

    /** The broadcast part of a recipient's notification. */
    private static JsonObject notificationBroadcast(Call call, JsonObject broadcast, long notificationId) {
        JsonObject part = new JsonObject();
        part.add("senderInfo", SubmitEndpoints.overview(call.store.user(broadcast.get("_senderId").getAsLong())));
        part.add("customMessage", broadcast.get("customMessage"));
        part.add("headline", broadcast.get("headline"));
        part.add("subject", broadcast.get("subject"));
        part.addProperty("applicationNotificationId", notificationId);
        part.add("broadcastId", broadcast.get("id"));
        if (broadcast.has("postId")) {
            JsonObject post = new JsonObject();
            post.add("postId", broadcast.get("postId"));
            part.add("post", post);
        }
        if (broadcast.has("imageIdentifier")) part.add("images", images(call, broadcast));
        return part;
    }

    private static JsonObject stats(JsonObject broadcast) {
        long views = 0;
        long confirmations = 0;
        long postViews = 0;
        long postShares = 0;
        JsonArray rows = broadcast.getAsJsonArray("_recipients");
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (row.has("viewedDate")) views++;
            if (row.has("readConfirmationDate")) confirmations++;
            if (SubmitEndpoints.isTrue(row, "viewedPost")) postViews++;
            if (SubmitEndpoints.isTrue(row, "sharedPost")) postShares++;
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("views", views);
        stats.addProperty("readConfirmations", confirmations);
        stats.addProperty("totalMobileSent", rows.size());
        stats.addProperty("totalMobileOpens", views);
        stats.addProperty("postViews", postViews);
        stats.addProperty("uniquePostViews", postViews);
        stats.addProperty("postShares", postShares);
        stats.addProperty("uniquePostShares", postShares);
        return stats;
    }

    private static JsonObject recipientRow(JsonObject broadcast, long userId) {
        for (JsonElement e : broadcast.getAsJsonArray("_recipients")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) return e.getAsJsonObject();
        }
        return null;
    }

    /** The signed-in member's recipient row of broadcast/{id}; 404 when they did not receive it. */
    private static JsonObject ownRow(Call call) {
        JsonObject row = recipientRow(call.store.get("broadcasts", "id", call.param("id")), call.userId());
        if (row == null) throw ApiError.notFound("broadcast " + call.param("id"));
        return row;
    }

    /** A true/false query filter holds when absent or equal to the value. */
    private static boolean filter(Call call, String name, boolean value) {
        String wanted = call.query(name);
        return wanted == null || Boolean.parseBoolean(wanted) == value;
    }
}
