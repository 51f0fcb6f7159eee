// Part of the stand-in backend server (stubs/server): the calls of submitting a post, sharing one, the member's shares and invites.
package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import stubserver.ApiError;
import stubserver.Call;
import stubserver.Endpoints;
import stubserver.Reply;
import stubserver.StandInServer;
import stubserver.Store;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Post tags, link import (from the web pages the stand-in knows, table "linkPages"), the manager's
 * post configuration, category subscriber counts, creating a post (member or manager) with its
 * cover image, gallery images, documents and video, sharing a post now or scheduled, short links,
 * the member's shares ("shares": one row a share, as the leaderboard counts them) and scheduled
 * shares ("scheduledShares"), default sharing channels, the invite link and invited contacts
 * ("invites"). Uploaded bytes are kept in memory and served back under /media/.
 */
public class SubmitEndpoints implements Endpoints {
    /** Hours between the slots of an automatically scheduled share. */
    private static final long AUTO_SLOT_MS = 24L * 60L * 60L * 1000L;

    /** Uploaded files by name (served at /media/{name}) and video uploads by ticket. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, JsonObject> videoTickets = new HashMap<>();

    @Override
    public void register(StandInServer server) {
        server.api("GET", "posttags", call -> {
            JsonObject tags = new JsonObject();
            for (JsonElement e : call.store.table("postTags")) {
                JsonObject tag = e.getAsJsonObject();
                tags.add(str(tag, "name"), Store.publicView(tag));
            }
            JsonObject answer = new JsonObject();
            answer.add("tags", tags);
            return answer;
        });

        server.api("POST", "post/import", call -> {
            String url = call.bodyString("url");
            if (url == null || url.trim().isEmpty()) throw ApiError.badRequest("url is required");
            JsonObject page = call.store.find("linkPages", "url", url.trim());
            if (page == null) throw new ApiError(400, "import_failed", "The page at " + url + " could not be read");
            JsonObject imported = new JsonObject();
            imported.addProperty("permaLink", str(page, "url"));
            imported.add("title", page.get("title"));
            imported.add("description", page.get("description"));
            imported.addProperty("postType", "Link");
            imported.addProperty("provider", "GenericUrl");
            imported.addProperty("approvalState", "Pending");
            imported.addProperty("displayMode", "OpenExternally");
            imported.addProperty("sharable", true);
            imported.addProperty("currentTime", Store.now());
            JsonObject duplicate = findPostByLink(call, str(page, "url"));
            imported.addProperty("isPotentialDuplicate", duplicate != null);
            JsonArray candidates = new JsonArray();
            if (page.has("imageUrl")) {
                JsonObject image = new JsonObject();
                image.add("url", page.get("imageUrl"));
                image.add("width", page.get("imageWidth"));
                image.add("height", page.get("imageHeight"));
                candidates.add(image);
            }
            imported.add("candidateImages", candidates);
            imported.add("tags", page.has("tags") ? page.get("tags").deepCopy() : new JsonArray());
            JsonObject author = new JsonObject();
            author.add("postSourceName", page.get("siteName"));
            imported.add("author", author);
            return imported;
        });

        server.api("GET", "manage/user/{id}/post/config", call -> {
            JsonObject user = ownUser(call);
            if (!isTrue(user.getAsJsonObject("permissions"), "editPost")) {
                throw new ApiError(403, "forbidden", "Only a manager can create posts for others");
            }
            JsonObject config = new JsonObject();
            config.add("defaults", user.has("defaults") ? user.get("defaults").deepCopy() : new JsonObject());
            config.addProperty("postAutoNotification", "Enabled");
            JsonArray open = new JsonArray();
            JsonArray managed = new JsonArray();
            for (JsonElement e : call.store.table("categories")) {
                JsonObject category = e.getAsJsonObject();
                JsonObject overview = new JsonObject();
                overview.add("id", category.get("id"));
                overview.add("name", category.get("name"));
                overview.add("parentCategoryId", category.get("parentCategoryId"));
                overview.addProperty("isUserSelectable", true);
                (isTrue(category, "isForced") ? managed : open).add(overview);
            }
            config.add("openCategoryPermissions", permissions(open, "Optional"));
            config.add("managedCategoryPermissions", permissions(managed, "Optional"));
            JsonArray targets = new JsonArray();
            for (JsonElement e : call.store.table("targetDefinitions")) {
                JsonObject definition = e.getAsJsonObject();
                JsonObject permission = new JsonObject();
                permission.add("targetDefinitionId", definition.get("targetDefinitionId"));
                permission.add("targetDefinitionName", definition.get("name"));
                permission.addProperty("selectionMode", "Optional");
                JsonArray list = new JsonArray();
                for (JsonElement t : call.store.table("targets")) {
                    JsonObject target = t.getAsJsonObject();
                    if (target.get("targetDefinitionId").getAsLong() == definition.get("targetDefinitionId").getAsLong()) {
                        JsonObject view = Store.publicView(target);
                        view.add("targetDefinitionName", definition.get("name"));
                        list.add(view);
                    }
                }
                permission.add("targets", list);
                targets.add(permission);
            }
            config.add("targetPermissions", targets);
            return config;
        });

        server.api("GET", "manage/categories/subscriptions/counts", call -> {
            long threshold = call.store.community().getAsJsonObject("settings").has("largeCategoryWarningThreshold")
                    ? call.store.community().getAsJsonObject("settings").get("largeCategoryWarningThreshold").getAsLong() : Long.MAX_VALUE;
            JsonObject counts = new JsonObject();
            for (String id : call.queryList("categoryIds")) {
                JsonObject category = call.store.get("categories", "id", id.trim());
                long total = category.has("_subscribers") ? category.getAsJsonArray("_subscribers").size() : 0;
                JsonObject count = new JsonObject();
                count.addProperty("total", total);
                count.addProperty("showLargeCategoryWarning", total >= threshold);
                counts.add(id.trim(), count);
            }
            JsonObject answer = new JsonObject();
            answer.add("counts", counts);
            return answer;
        });

        server.api("POST", "post", call -> {
            JsonObject user = call.requireUser();
            if (!isTrue(user.getAsJsonObject("privileges"), "canSubmitPosts")) {
                throw new ApiError(403, "forbidden", "You may not submit posts");
            }
            boolean approval = isTrue(user, "postsRequireApproval");
            return postView(createPost(call, user, approval ? "Pending" : "Published"));
        });
        server.api("POST", "manage/post", call -> {
            JsonObject user = call.requireUser();
            if (!isTrue(user.getAsJsonObject("permissions"), "editPost")) {
                throw new ApiError(403, "forbidden", "Only a manager can create posts for others");
            }
            JsonObject post = createPost(call, user, call.bodyString("approvalState") != null ? call.bodyString("approvalState") : "Published");
            JsonArray targets = new JsonArray();
            for (String id : split(call.bodyString("targetIds"))) {
                JsonObject target = call.store.get("targets", "id", id);
                JsonObject overview = new JsonObject();
                overview.add("id", target.get("id"));
                targets.add(overview);
            }
            post.add("targets", targets);
            return postView(post);
        });

        server.api("POST", "post/{id}/imageurl", call -> {
            JsonObject post = ownPost(call);
            String url = call.bodyString("url");
            if (url == null || url.isEmpty()) throw ApiError.badRequest("url is required");
            setCoverImage(post, url, "image/jpeg", 0, 0);
            return success();
        });
        server.api("PUT", "post/{id}/image", call -> {
            JsonObject post = ownPost(call);
            String type = contentType(call, "image/");
            String url = keep(call, call.rawBody(), type);
            int[] size = imageSize(call.rawBody());
            setCoverImage(post, url, type, size[0], size[1]);
            return success();
        });
        server.api("POST", "post/{id}/gallery", call -> {
            JsonObject post = ownPost(call);
            JsonObject image = new JsonObject();
            if (call.rawBody().length > 0) {
                String type = contentType(call, "image/");
                int[] size = imageSize(call.rawBody());
                image.addProperty("url", keep(call, call.rawBody(), type));
                image.addProperty("mimeType", type);
                image.addProperty("width", size[0]);
                image.addProperty("height", size[1]);
            } else if (call.query("url") != null) {
                image.addProperty("url", call.query("url"));
            } else {
                throw ApiError.badRequest("an image or its url is required");
            }
            image.addProperty("size", "Original");
            image.addProperty("displayOrder", call.query("displayOrder") == null ? 0 : Integer.parseInt(call.query("displayOrder")));
            if (!post.has("imageGallery")) post.add("imageGallery", new JsonArray());
            post.getAsJsonArray("imageGallery").add(image);
            if (!post.has("images")) setCoverImage(post, str(image, "url"), str(image, "mimeType"), intOf(image, "width"), intOf(image, "height"));
            return success();
        });
        server.api("PUT", "post/{id}/documents", call -> {
            JsonObject post = ownPost(call);
            String fileName = call.query("fileName");
            if (fileName == null || fileName.isEmpty()) throw ApiError.badRequest("fileName is required");
            if (call.rawBody().length == 0) throw ApiError.badRequest("the document is empty");
            String type = call.header("Content-Type");
            JsonObject document = new JsonObject();
            document.addProperty("id", UUID.randomUUID().toString());
            document.addProperty("fileName", fileName);
            int dot = fileName.lastIndexOf('.');
            document.addProperty("extension", dot < 0 ? "" : fileName.substring(dot + 1));
            document.addProperty("mimeType", type);
            document.addProperty("url", keep(call, call.rawBody(), type));
            if (!post.has("documents")) post.add("documents", new JsonArray());
            post.getAsJsonArray("documents").add(document);
            return document;
        });
        server.api("POST", "post/{id}/startvideo", call -> {
            JsonObject post = ownPost(call);
            String type = call.bodyString("contentType");
            if (type == null || !type.startsWith("video/")) throw ApiError.badRequest("contentType must be a video type");
            String ticket = UUID.randomUUID().toString();
            JsonObject upload = new JsonObject();
            upload.add("postId", post.get("postId"));
            upload.addProperty("contentType", type);
            videoTickets.put(ticket, upload);
            JsonObject answer = new JsonObject();
            answer.addProperty("url", "http://" + call.server.host() + "/upload/" + ticket);
            answer.addProperty("ticket", ticket);
            return answer;
        });
        // The storage host the video goes to (here the stand-in itself).
        server.web("PUT", "upload/{ticket}", call -> {
            JsonObject upload = videoTickets.get(call.param("ticket"));
            if (upload == null) return new Reply(404, "text/plain", "No upload " + call.param("ticket"));
            upload.addProperty("url", keep(call, call.rawBody(), str(upload, "contentType")));
            return new Reply(201, "text/plain", "");
        });
        server.api("POST", "post/{id}/completevideo", call -> {
            JsonObject post = ownPost(call);
            JsonObject upload = videoTickets.get(call.bodyString("ticket"));
            if (upload == null || !str(upload, "postId").equals(str(post, "postId"))) throw ApiError.badRequest("unknown ticket");
            if (!upload.has("url")) throw new ApiError(400, "upload_incomplete", "The video has not been uploaded");
            videoTickets.remove(call.bodyString("ticket"));
            JsonObject media = new JsonObject();
            media.add("url", upload.get("url"));
            media.addProperty("mimeType", call.bodyString("mimeType"));
            media.addProperty("width", call.bodyString("width") == null ? 0 : Integer.parseInt(call.bodyString("width")));
            media.addProperty("height", call.bodyString("height") == null ? 0 : Integer.parseInt(call.bodyString("height")));
            media.addProperty("role", "Video");
            media.addProperty("origin", "Upload");
            media.addProperty("hasVideoUrl", true);
            post.getAsJsonArray("media").add(media);
            post.addProperty("postType", "Video");
            return success();
        });
        server.web("GET", "media/{name}", call -> {
            byte[] bytes = files.get(call.param("name"));
            if (bytes == null) return new Reply(404, "text/plain", "No file " + call.param("name"));
            return new Reply(200, fileTypes.get(call.param("name")), bytes);
        });

        server.api("POST", "post/{id}/share", call -> {
            JsonObject user = call.requireUser();
            JsonObject post = sharablePost(call, user);
            List<JsonObject> channels = channels(user, call.bodyString("userChannelIds"));
            String type = call.bodyString("shareType") == null ? "Now" : call.bodyString("shareType");
            String comment = call.bodyString("comment");
            if ("Now".equals(type)) {
                JsonObject share = share(call, user, post, channels, comment, null);
                return shareView(call, share);
            }
            List<String> dates = new ArrayList<>();
            if ("Manual".equals(type)) {
                JsonElement requested = call.json().get("requestedShareDates");
                if (requested == null || !requested.isJsonArray() || requested.getAsJsonArray().size() == 0) {
                    throw ApiError.badRequest("requestedShareDates is required for a manual schedule");
                }
                for (JsonElement d : requested.getAsJsonArray()) {
                    if (parseDate(d.getAsString()).getTime() < System.currentTimeMillis()) {
                        throw new ApiError(400, "share_date_in_past", "A share date is in the past");
                    }
                    dates.add(d.getAsString());
                }
            } else if ("Auto".equals(type)) {
                dates.add(Store.formatDate(nextAutoSlot(call, user)));
            } else {
                throw ApiError.badRequest("unknown shareType " + type);
            }
            int limit = intOf(call.store.community().getAsJsonObject("settings"), "maxNumberOfScheduledShares");
            if (limit > 0 && pendingShares(call, user.get("id").getAsLong()).size() >= limit) {
                throw new ApiError(400, "too_many_scheduled_shares", "You have scheduled as many shares as you may");
            }
            JsonObject scheduled = new JsonObject();
            scheduled.addProperty("id", call.store.nextId("scheduledShares", "id"));
            scheduled.addProperty("comment", comment);
            scheduled.add("postId", post.get("postId"));
            scheduled.add("userId", user.get("id"));
            scheduled.addProperty("nextShareDate", dates.get(0));
            scheduled.addProperty("sharesRequested", dates.size());
            scheduled.addProperty("sharesCompleted", 0);
            scheduled.addProperty("sharesAttempted", 0);
            scheduled.addProperty("scheduleType", type);
            JsonArray ids = new JsonArray();
            for (JsonObject channel : channels) ids.add(channel.get("userChannelId"));
            scheduled.add("userChannelIds", ids);
            JsonArray shareDates = new JsonArray();
            for (String d : dates) shareDates.add(d);
            scheduled.add("shareDates", shareDates);
            scheduled.add("postCommentIds", new JsonArray());
            call.store.table("scheduledShares").add(scheduled);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", 0);
            answer.add("postUserId", user.get("id"));
            answer.add("postId", post.get("postId"));
            answer.addProperty("comment", comment);
            answer.addProperty("status", "Active");
            answer.addProperty("scheduled", true);
            answer.add("shareDate", shareDates.deepCopy());
            answer.add("scheduledShareId", scheduled.get("id"));
            answer.addProperty("createdDate", Store.now());
            return answer;
        });

        server.api("POST", "post/{id}/shorten", call -> {
            JsonObject user = call.requireUser();
            JsonObject post = call.store.get("posts", "postId", call.param("id"));
            String type = call.bodyString("urlType") == null ? "UserChannel" : call.bodyString("urlType");
            JsonObject answer = new JsonObject();
            answer.addProperty("shortUrl", shortLink(call, user, post, type, null));
            if (isTrue(call.json(), "email")) answer.addProperty("emailUrl", shortLink(call, user, post, "Email", null));
            JsonObject perChannel = new JsonObject();
            for (String id : split(call.bodyString("userChannelIds"))) {
                channels(user, id);
                perChannel.addProperty(id, shortLink(call, user, post, "UserChannel", Long.parseLong(id)));
            }
            answer.add("shortUrls", perChannel);
            return answer;
        });
        server.web("GET", "s/{code}", call -> {
            JsonObject link = call.store.find("shortLinks", "code", call.param("code"));
            if (link == null) return new Reply(404, "text/plain", "No link " + call.param("code"));
            link.addProperty("clicks", intOf(link, "clicks") + 1);
            return Reply.redirect(str(link, "_target"));
        });

        server.api("GET", "share/scheduled", call -> {
            long userId = call.query("userId") != null ? Long.parseLong(call.query("userId")) : call.userId();
            if (userId != call.userId()) throw new ApiError(403, "forbidden", "Not your account");
            List<String> ids = call.queryList("ids");
            JsonArray shares = new JsonArray();
            for (JsonObject share : pendingShares(call, userId)) {
                if (ids.isEmpty() || ids.contains(str(share, "id"))) shares.add(Store.publicView(share));
            }
            JsonObject answer = new JsonObject();
            answer.add("shares", shares);
            return answer;
        });
        server.api("POST", "share/scheduled/{id}", call -> {
            JsonObject scheduled = ownScheduledShare(call);
            JsonElement requested = call.json().get("shareDates");
            if (requested == null || !requested.isJsonArray() || requested.getAsJsonArray().size() == 0) {
                throw ApiError.badRequest("shareDates is required");
            }
            JsonArray dates = requested.getAsJsonArray();
            scheduled.add("shareDates", dates.deepCopy());
            scheduled.addProperty("sharesRequested", intOf(scheduled, "sharesCompleted") + dates.size());
            scheduled.add("nextShareDate", dates.get(0));
            // A date that has come goes out now.
            if (parseDate(dates.get(0).getAsString()).getTime() <= System.currentTimeMillis()) {
                JsonObject user = call.requireUser();
                JsonObject post = call.store.get("posts", "postId", str(scheduled, "postId"));
                StringBuilder ids = new StringBuilder();
                for (JsonElement id : scheduled.getAsJsonArray("userChannelIds")) ids.append(ids.length() == 0 ? "" : ",").append(id.getAsString());
                JsonObject share = share(call, user, post, channels(user, ids.toString()), str(scheduled, "comment"), scheduled.get("id").getAsLong());
                scheduled.getAsJsonArray("postCommentIds").add(share.get("id"));
                scheduled.addProperty("sharesCompleted", intOf(scheduled, "sharesCompleted") + 1);
                scheduled.addProperty("sharesAttempted", intOf(scheduled, "sharesAttempted") + 1);
                dates.remove(0);
                scheduled.add("shareDates", dates.deepCopy());
                scheduled.add("nextShareDate", dates.size() == 0 ? null : dates.get(0));
            }
            return Store.publicView(scheduled);
        });
        server.api("POST", "share/{id}/delete", call -> {
            JsonObject scheduled = ownScheduledShare(call);
            call.store.table("scheduledShares").remove(scheduled);
            return success();
        });

        server.api("GET", "user/{id}/comments", call -> {
            long userId = ownUser(call).get("id").getAsLong();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : call.store.table("shares")) {
                JsonObject share = e.getAsJsonObject();
                if (share.get("userId").getAsLong() == userId) mine.add(share);
            }
            mine.sort(Comparator.comparing((JsonObject s) -> str(s, "createdDate")).thenComparing(s -> s.get("id").getAsLong()).reversed());
            int skip = call.query("skip") == null ? 0 : Integer.parseInt(call.query("skip"));
            int take = call.query("take") == null ? 20 : Integer.parseInt(call.query("take"));
            JsonArray comments = new JsonArray();
            for (int i = skip; i < Math.min(mine.size(), skip + take); i++) comments.add(shareView(call, mine.get(i)));
            JsonObject answer = new JsonObject();
            answer.add("comments", comments);
            answer.addProperty("total", mine.size());
            answer.addProperty("next", skip + take < mine.size() ? skip + take : 0);
            return answer;
        });
        server.api("GET", "user/{id}/posts/approved", call -> {
            long userId = call.store.user(call.longParam("id")).get("id").getAsLong();
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement e : call.store.table("posts")) {
                JsonObject post = e.getAsJsonObject();
                if ("Published".equals(str(post, "approvalState")) && post.has("_creatorId")
                        && post.get("_creatorId").getAsLong() == userId) {
                    posts.add(post);
                }
            }
            posts.sort(Comparator.comparing((JsonObject p) -> str(p, "publishDate")).reversed());
            int skip = call.query("skip") == null ? 0 : Integer.parseInt(call.query("skip"));
            int take = call.query("take") == null ? 20 : Integer.parseInt(call.query("take"));
            JsonArray list = new JsonArray();
            for (int i = skip; i < Math.min(posts.size(), skip + take); i++) {
                JsonObject view = postView(posts.get(i));
                JsonArray social = new JsonArray();
                for (JsonElement e : call.store.table("shares")) {
                    JsonObject share = e.getAsJsonObject();
                    if (!str(share, "postId").equals(str(posts.get(i), "postId"))) continue;
                    JsonObject item = new JsonObject();
                    item.add("postUserId", share.get("id"));
                    item.add("userId", share.get("userId"));
                    item.add("comment", share.get("comment"));
                    item.add("createdDate", share.get("createdDate"));
                    item.add("creator", overview(call.store.user(share.get("userId").getAsLong())));
                    item.add("channels", share.get("channels").deepCopy());
                    social.add(item);
                }
                view.add("socialComments", social);
                list.add(view);
            }
            JsonObject answer = new JsonObject();
            answer.add("posts", list);
            answer.addProperty("total", posts.size());
            answer.addProperty("next", skip + take < posts.size() ? skip + take : 0);
            return answer;
        });
        server.api("POST", "user/{id}/defaultsharingchannels", call -> {
            JsonObject user = ownUser(call);
            List<String> ids = split(call.bodyString("userChannelIds"));
            for (String id : ids) channels(user, id);
            for (JsonElement e : user.getAsJsonArray("channels")) {
                JsonObject channel = e.getAsJsonObject();
                channel.addProperty("sharingDefault", ids.contains(str(channel, "userChannelId")));
            }
            return success();
        });

        server.api("GET", "invite/link", call -> {
            JsonObject user = call.requireUser();
            String type = call.query("type") == null ? "Registration" : call.query("type");
            if (!"Registration".equals(type) && !"Downloads".equals(type)) throw ApiError.badRequest("unknown type " + type);
            JsonObject link = new JsonObject();
            link.addProperty("code", UUID.randomUUID().toString().substring(0, 8));
            link.addProperty("type", "Invite" + type);
            link.add("_userId", user.get("id"));
            link.addProperty("_target", "http://" + call.server.host() + "/invite/" + str(link, "code"));
            link.addProperty("createdDate", Store.now());
            call.store.table("shortLinks").add(link);
            JsonObject answer = new JsonObject();
            answer.addProperty("shortUrl", "http://" + call.server.host() + "/s/" + str(link, "code"));
            return answer;
        });
        server.api("POST", "private/mobile/invitecontacts", call -> {
            JsonObject user = call.requireUser();
            List<String> emails = split(call.bodyString("emails"));
            if (emails.isEmpty()) throw ApiError.badRequest("emails is required");
            for (String email : emails) {
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "invalid_email", email + " is not an email address");
            }
            for (String email : emails) {
                JsonObject invite = new JsonObject();
                invite.addProperty("id", call.store.nextId("invites", "id"));
                invite.addProperty("email", email.toLowerCase(Locale.ROOT));
                invite.add("invitedBy", user.get("id"));
                invite.addProperty("member", call.store.userByLogin(email) != null);
                invite.addProperty("createdDate", Store.now());
                call.store.table("invites").add(invite);
            }
            return success();
        });
    }

    // --- posts

    /** A new post from the body of POST post / manage/post, by the signed-in member. */
    private static JsonObject createPost(Call call, JsonObject user, String approvalState) {
        String title = call.bodyString("title");
        if (title == null || title.trim().isEmpty()) throw new ApiError(400, "title_required", "A post needs a title");
        JsonObject body = call.json();
        JsonObject post = new JsonObject();
        post.addProperty("postId", "p-" + (2000 + call.store.table("posts").size() + 1));
        post.addProperty("postSourceId", 1);
        post.addProperty("title", title.trim());
        for (String field : new String[]{"description", "content", "creatorComments", "permaLink", "language", "provider",
                "suggestedShareText", "shortSuggestedShareText", "memberVideoUrl"}) {
            if (body.has(field)) post.add(field, body.get(field).deepCopy());
        }
        if (!post.has("description") && post.has("content")) post.add("description", post.get("content"));
        post.addProperty("postType", call.bodyString("postType") != null ? call.bodyString("postType") : "Text");
        post.addProperty("approvalState", approvalState);
        post.addProperty("status", "Active");
        post.addProperty("displayMode", call.bodyString("displayMode") != null ? call.bodyString("displayMode") : "DisplayInApp");
        boolean sharable = !body.has("sharable") || body.get("sharable").getAsBoolean();
        post.addProperty("sharable", sharable);
        post.addProperty("userShareable", sharable);
        post.addProperty("userCommentable", true);
        post.addProperty("userLikeable", true);
        post.addProperty("visible", true);
        post.addProperty("isLikeable", !body.has("isLikeable") || body.get("isLikeable").getAsBoolean());
        post.addProperty("internalDiscussionsEnabled", !body.has("internalDiscussionsEnabled") || body.get("internalDiscussionsEnabled").getAsBoolean());
        String now = Store.now();
        post.addProperty("publishDate", now);
        post.addProperty("createdDate", now);
        post.addProperty("modifiedDate", now);
        post.addProperty("sharePoints", body.has("sharePoints") ? body.get("sharePoints").getAsInt() : 10);
        post.addProperty("clickPoints", body.has("clickPoints") ? body.get("clickPoints").getAsInt() : 2);
        if (!post.has("permaLink")) post.addProperty("permaLink", "http://" + call.server.host() + "/p/" + str(post, "postId"));
        post.add("_creatorId", user.get("id"));
        JsonArray categoryIds = new JsonArray();
        for (String id : split(call.bodyString("categoryIds"))) {
            JsonObject category = call.store.get("categories", "id", id);
            categoryIds.add(category.get("id"));
        }
        // A post without a category goes to the landing category, as the community's first one.
        if (categoryIds.size() == 0) categoryIds.add(call.store.table("categories").get(0).getAsJsonObject().get("id"));
        post.add("_categoryIds", categoryIds);
        JsonArray tags = new JsonArray();
        if (body.has("tags") && body.get("tags").isJsonArray()) {
            for (JsonElement t : body.getAsJsonArray("tags")) {
                JsonObject tag = t.getAsJsonObject();
                JsonObject known = call.store.find("postTags", "urlSafeName", str(tag, "urlSafeName"));
                tags.add(known != null ? Store.publicView(known) : tag.deepCopy());
            }
        }
        post.add("tags", tags);
        JsonObject author = new JsonObject();
        author.add("author", user.get("displayName"));
        author.add("postSourceName", call.store.community().getAsJsonObject("info").get("name"));
        if (body.has("author") && body.get("author").isJsonObject()) author = body.getAsJsonObject("author").deepCopy();
        post.add("author", author);
        JsonObject creator = overview(user);
        post.add("creatorInfo", creator);
        post.add("media", new JsonArray());
        JsonObject statistics = new JsonObject();
        for (String counter : new String[]{"likeCount", "commentCount", "reactionCount", "impressionCount", "clickCount", "shareCount"}) {
            statistics.addProperty(counter, 0);
        }
        post.add("statistics", statistics);
        call.store.table("posts").add(post);
        return post;
    }

    private static JsonObject postView(JsonObject post) {
        return Store.publicView(post);
    }

    /** The post of a post/{id}/... upload; only its creator adds to it. */
    private static JsonObject ownPost(Call call) {
        JsonObject post = call.store.get("posts", "postId", call.param("id"));
        if (!post.has("_creatorId") || post.get("_creatorId").getAsLong() != call.userId()) {
            throw new ApiError(403, "forbidden", "Not your post");
        }
        return post;
    }

    private static void setCoverImage(JsonObject post, String url, String mimeType, int width, int height) {
        JsonObject image = new JsonObject();
        image.addProperty("size", "Original");
        image.addProperty("url", url);
        image.addProperty("width", width);
        image.addProperty("height", height);
        image.addProperty("mimeType", mimeType);
        JsonObject images = new JsonObject();
        images.add("Original", image);
        post.add("images", images);
        JsonArray media = post.getAsJsonArray("media");
        for (int i = media.size() - 1; i >= 0; i--) {
            if ("Image".equals(str(media.get(i).getAsJsonObject(), "role"))) media.remove(i);
        }
        JsonObject item = new JsonObject();
        item.addProperty("url", url);
        item.addProperty("mimeType", mimeType);
        item.addProperty("width", width);
        item.addProperty("height", height);
        item.addProperty("role", "Image");
        item.addProperty("origin", "Upload");
        item.addProperty("hasVideoUrl", false);
        media.add(item);
        if ("Text".equals(str(post, "postType"))) post.addProperty("postType", "Gallery");
    }

    private static JsonObject findPostByLink(Call call, String url) {
        for (JsonElement e : call.store.table("posts")) {
            if (url.equals(str(e.getAsJsonObject(), "permaLink"))) return e.getAsJsonObject();
        }
        return null;
    }

    // --- shares

    /** The post to share: it must exist, be published and shareable, and the member may share. */
    private static JsonObject sharablePost(Call call, JsonObject user) {
        JsonObject post = call.store.get("posts", "postId", call.param("id"));
        if (!isTrue(user.getAsJsonObject("privileges"), "canSharePosts")) {
            throw new ApiError(403, "forbidden", "You may not share posts");
        }
        if (!"Published".equals(str(post, "approvalState")) || !isTrue(post, "sharable")) {
            throw new ApiError(400, "post_not_sharable", "This post cannot be shared");
        }
        return post;
    }

    /** The member's active channels of a comma-joined id list; 400 for none or one not theirs. */
    private static List<JsonObject> channels(JsonObject user, String ids) {
        List<String> wanted = split(ids);
        if (wanted.isEmpty()) throw new ApiError(400, "no_channels", "Choose where to share");
        List<JsonObject> found = new ArrayList<>();
        for (String id : wanted) {
            JsonObject match = null;
            for (JsonElement e : user.getAsJsonArray("channels")) {
                JsonObject channel = e.getAsJsonObject();
                if (str(channel, "userChannelId").equals(id)) match = channel;
            }
            if (match == null) throw new ApiError(400, "unknown_channel", "Channel " + id + " is not yours");
            if (!"Active".equals(str(match, "status"))) {
                throw new ApiError(400, "channel_needs_reauthorization", "Reconnect " + str(match, "displayName") + " to share");
            }
            found.add(match);
        }
        return found;
    }

    /** Shares the post now to the channels: a row in "shares", the post's share count and points. */
    private JsonObject share(Call call, JsonObject user, JsonObject post, List<JsonObject> channels, String comment, Long scheduledShareId) {
        JsonObject share = new JsonObject();
        share.addProperty("id", call.store.nextId("shares", "id"));
        share.add("postId", post.get("postId"));
        share.add("userId", user.get("id"));
        share.addProperty("comment", comment);
        share.addProperty("createdDate", Store.now());
        if (scheduledShareId != null) share.addProperty("scheduledShareId", scheduledShareId);
        JsonArray list = new JsonArray();
        for (JsonObject channel : channels) {
            JsonObject item = new JsonObject();
            item.add("feedCommentShareId", share.get("id"));
            item.add("userChannelId", channel.get("userChannelId"));
            item.add("displayName", channel.get("displayName"));
            item.add("provider", channel.get("provider"));
            item.addProperty("permalink", shortLink(call, user, post, "UserChannel", channel.get("userChannelId").getAsLong()));
            item.addProperty("pointsAwarded", true);
            item.add("rewardPointValue", post.get("sharePoints"));
            item.addProperty("createdDate", Store.now());
            item.addProperty("succeeded", true);
            list.add(item);
        }
        share.add("channels", list);
        call.store.table("shares").add(share);
        JsonObject statistics = post.getAsJsonObject("statistics");
        statistics.addProperty("shareCount", statistics.get("shareCount").getAsLong() + 1);
        long points = post.has("sharePoints") ? post.get("sharePoints").getAsLong() : 0;
        user.addProperty("pointBalance", (user.has("pointBalance") ? user.get("pointBalance").getAsLong() : 0) + points);
        return share;
    }

    /** A share as a DsApiPostComment. */
    private static JsonObject shareView(Call call, JsonObject share) {
        JsonObject view = new JsonObject();
        view.add("id", share.get("id"));
        view.add("postUserId", share.get("userId"));
        view.add("postId", share.get("postId"));
        view.add("comment", share.get("comment"));
        view.addProperty("status", "Active");
        view.addProperty("sharableItemType", "Post");
        JsonObject post = call.store.find("posts", "postId", str(share, "postId"));
        int points = post != null && post.has("sharePoints") ? post.get("sharePoints").getAsInt() : 0;
        view.addProperty("totalPoints", points * share.getAsJsonArray("channels").size());
        view.add("postUser", overview(call.store.user(share.get("userId").getAsLong())));
        view.addProperty("scheduled", share.has("scheduledShareId"));
        view.add("createdDate", share.get("createdDate"));
        view.add("modifiedDate", share.get("createdDate"));
        view.add("channels", share.get("channels").deepCopy());
        JsonArray dates = new JsonArray();
        dates.add(share.get("createdDate"));
        view.add("shareDate", dates);
        view.add("scheduledShareId", share.has("scheduledShareId") ? share.get("scheduledShareId") : new JsonPrimitive(0));
        return view;
    }

    private static List<JsonObject> pendingShares(Call call, long userId) {
        List<JsonObject> pending = new ArrayList<>();
        for (JsonElement e : call.store.table("scheduledShares")) {
            JsonObject share = e.getAsJsonObject();
            if (share.get("userId").getAsLong() == userId && share.getAsJsonArray("shareDates").size() > 0) pending.add(share);
        }
        pending.sort(Comparator.comparing((JsonObject s) -> str(s, "nextShareDate")));
        return pending;
    }

    /** The first daily slot after the member's last pending share (or after now). */
    private static Date nextAutoSlot(Call call, JsonObject user) {
        long last = System.currentTimeMillis();
        for (JsonObject share : pendingShares(call, user.get("id").getAsLong())) {
            for (JsonElement d : share.getAsJsonArray("shareDates")) last = Math.max(last, parseDate(d.getAsString()).getTime());
        }
        return new Date(last + AUTO_SLOT_MS);
    }

    private static JsonObject ownScheduledShare(Call call) {
        JsonObject scheduled = call.store.get("scheduledShares", "id", call.param("id"));
        if (scheduled.get("userId").getAsLong() != call.userId()) throw ApiError.notFound("scheduledShares " + call.param("id"));
        return scheduled;
    }

    /** A short link to the post for one kind of share (and channel), recorded in "shortLinks". */
    private static String shortLink(Call call, JsonObject user, JsonObject post, String type, Long userChannelId) {
        JsonObject link = new JsonObject();
        link.addProperty("code", UUID.randomUUID().toString().substring(0, 8));
        link.addProperty("type", type);
        link.add("postId", post.get("postId"));
        link.add("_userId", user.get("id"));
        if (userChannelId != null) link.addProperty("userChannelId", userChannelId);
        link.add("_target", post.get("permaLink"));
        link.addProperty("createdDate", Store.now());
        call.store.table("shortLinks").add(link);
        return "http://" + call.server.host() + "/s/" + str(link, "code");
    }

    // --- helpers

    private static JsonObject permissions(JsonArray categories, String mode) {
        JsonObject permission = new JsonObject();
        permission.add("categories", categories);
        permission.addProperty("selectionMode", mode);
        return permission;
    }

    static JsonObject overview(JsonObject user) {
        JsonObject overview = new JsonObject();
        overview.add("id", user.get("id"));
        overview.add("userId", user.get("id"));
        overview.add("displayName", user.get("displayName"));
        JsonObject images = user.has("profilePictureImages") ? user.getAsJsonObject("profilePictureImages").deepCopy() : new JsonObject();
        // The server sends each picture in its standard sizes too; the lists show Square80.
        if (images.has("Original") && !images.has("Square80")) {
            JsonObject square = images.getAsJsonObject("Original").deepCopy();
            square.addProperty("size", "Square80");
            square.addProperty("width", 80);
            square.addProperty("height", 80);
            images.add("Square80", square);
        }
        overview.add("profilePictureImages", images);
        overview.addProperty("isActive", "Active".equals(str(user, "status")));
        overview.add("createdDate", user.get("createdDate"));
        return overview;
    }

    /** Keeps uploaded bytes and returns the URL they are served at. */
    private String keep(Call call, byte[] bytes, String type) {
        String name = UUID.randomUUID().toString();
        files.put(name, bytes);
        fileTypes.put(name, type == null ? "application/octet-stream" : type);
        return "http://" + call.server.host() + "/media/" + name;
    }

    private static String contentType(Call call, String prefix) {
        String type = call.header("Content-Type");
        if (call.rawBody().length == 0) throw ApiError.badRequest("the upload is empty");
        if (type == null || !type.startsWith(prefix)) throw new ApiError(415, "unsupported_media_type", "Expected " + prefix + "*, got " + type);
        return type;
    }

    /** Width and height of an image (0 when it cannot be read). */
    private static int[] imageSize(byte[] bytes) {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new ByteArrayInputStream(bytes));
            return image == null ? new int[]{0, 0} : new int[]{image.getWidth(), image.getHeight()};
        } catch (java.io.IOException e) {
            return new int[]{0, 0};
        }
    }

    /** The {id} of a user/{id}/... call; a member reaches only their own. */
    private static JsonObject ownUser(Call call) {
        if (call.longParam("id") != call.userId()) throw new ApiError(403, "forbidden", "Not your account");
        return call.requireUser();
    }

    static Date parseDate(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // next pattern
            }
        }
        throw ApiError.badRequest("not a date: " + text);
    }

    static List<String> split(String ids) {
        List<String> list = new ArrayList<>();
        if (ids == null) return list;
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) list.add(id.trim());
        }
        return list;
    }

    static String str(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int intOf(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    static boolean isTrue(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }
}
