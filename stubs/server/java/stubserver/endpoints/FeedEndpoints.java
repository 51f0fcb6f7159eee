// Part of the stand-in backend server (stubs/server): the calls of the feed, posts, categories, bookmarks and pages.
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
import java.util.List;
import java.util.Locale;

/**
 * Posts by category (newest first, paged by skip/take), recommended posts (paged by an "after"
 * token), trending posts (most liked and shared first), one post or several by id, the public
 * posts of logged-out members, categories with the signed-in member's subscriptions, the latest
 * post of each category, subscribing and unsubscribing, bookmarks, post search by words of the
 * title and body, reactions, custom page sections and their scripts. Posts carry their category
 * ids in "_categoryIds"; categories their subscribers in "_subscribers"; bookmarks live in the
 * "bookmarks" table as {bookmarkId, _userId, postId, bookmarkDate}.
 */
public class FeedEndpoints implements Endpoints {

    @Override
    public void register(StandInServer server) {
        server.api("GET", "posts/categories/latestpost", call -> {
            List<String> ids = call.queryList("categoryIds");
            JsonObject latest = new JsonObject();
            for (JsonElement e : call.store.table("categories")) {
                JsonObject category = e.getAsJsonObject();
                String id = category.get("id").getAsString();
                if (!ids.isEmpty() && !ids.contains(id)) continue;
                List<JsonObject> posts = postsOfCategory(call, category.get("id").getAsLong());
                if (posts.isEmpty()) continue;
                JsonObject post = new JsonObject();
                post.add("id", posts.get(0).get("postId"));
                post.add("orderDate", posts.get(0).get("publishDate"));
                latest.add(id, post);
            }
            JsonObject answer = new JsonObject();
            answer.add("latestPosts", latest);
            return answer;
        });
        server.api("GET", "posts/categories/{id}", call -> {
            call.store.get("categories", "id", call.param("id"));
            return postList("posts", page(call, postsOfCategory(call, call.longParam("id"))), call);
        });
        server.api("GET", "posts/recommended", call -> {
            List<JsonObject> posts = published(call);
            int start = 0;
            if (call.query("after") != null) {
                start = indexOfPost(posts, call.query("after")) + 1;
            }
            int take = intQuery(call, "take", 20);
            int end = Math.min(posts.size(), start + take);
            JsonObject answer = postList("posts", posts.subList(Math.min(start, end), end), call);
            if (end < posts.size()) answer.addProperty("next", posts.get(end - 1).get("postId").getAsString());
            return answer;
        });
        server.api("GET", "posts/trending", call -> {
            List<JsonObject> posts = published(call);
            posts.sort(Comparator.comparingLong(FeedEndpoints::popularity).reversed());
            return postList("posts", page(call, posts), call);
        });
        server.publicApi("GET", "posts/public", call -> {
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject post : published(call)) {
                if (isPublic(call, post)) posts.add(post);
            }
            return postList("posts", page(call, posts), call);
        });
        server.api("GET", "posts", call -> {
            List<JsonObject> posts = new ArrayList<>();
            for (String id : call.queryList("ids")) {
                JsonObject post = call.store.find("posts", "postId", id);
                if (post != null) posts.add(post);
            }
            return postList("posts", posts, call);
        });
        server.publicApi("GET", "post/{id}", call -> {
            JsonObject post = call.store.get("posts", "postId", call.param("id"));
            // Without a sign-in only a post of a public category is shown.
            if (optionalUserId(call) == null && !isPublic(call, post)) call.requireUser();
            return postView(call, post);
        });
        server.api("POST", "post/{id}/reaction/{type}", call -> {
            JsonObject post = call.store.get("posts", "postId", call.param("id"));
            JsonObject statistics = post.getAsJsonObject("statistics");
            statistics.addProperty("reactionCount", statistics.get("reactionCount").getAsLong() + 1);
            if (call.param("type").toLowerCase(Locale.ROOT).contains("share")) {
                statistics.addProperty("shareCount", statistics.get("shareCount").getAsLong() + 1);
            }
            return success();
        });

        server.api("POST", "search", call -> {
            String term = arg(call, "term");
            if (term == null || term.trim().isEmpty()) throw ApiError.badRequest("term is required");
            String[] words = term.toLowerCase(Locale.ROOT).trim().split("\\s+");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject post : published(call)) {
                String text = (str(post, "title") + " " + str(post, "description") + " " + str(post, "content")).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : words) all &= text.contains(word);
                if (all) found.add(post);
            }
            int skip = intArg(call, "skip", 0);
            List<JsonObject> page = page(found, skip, intArg(call, "take", 20));
            JsonArray results = new JsonArray();
            for (JsonObject post : page) {
                JsonObject result = new JsonObject();
                result.addProperty("type", "Post");
                result.add("post", postView(call, post));
                results.add(result);
            }
            JsonObject answer = new JsonObject();
            answer.add("results", results);
            answer.addProperty("next", skip + page.size());
            return answer;
        });

        server.publicApi("GET", "categories", call -> {
            Long userId = optionalUserId(call);
            if (userId == null && !"true".equals(call.query("publicOnly"))) call.requireUser();
            return categories(call, userId == null ? -1 : userId, null, "true".equals(call.query("publicOnly")));
        });
        server.api("GET", "categories/{id}", call -> categoryView(call.store.get("categories", "id", call.param("id")), call.userId()));
        server.api("GET", "user/{id}/subscriptions", call -> categories(call, ownUser(call), true, false));
        server.api("POST", "user/{id}/subscriptions", call -> {
            long userId = ownUser(call);
            String ids = arg(call, "categoryIds");
            if (ids == null || ids.isEmpty()) throw ApiError.badRequest("categoryIds is required");
            for (String id : ids.split(",")) {
                JsonArray subscribers = call.store.get("categories", "id", id.trim()).getAsJsonArray("_subscribers");
                if (!contains(subscribers, userId)) subscribers.add(userId);
            }
            return categories(call, userId, true, false);
        });
        server.api("DELETE", "user/{id}/subscriptions/{categoryId}", call -> {
            long userId = ownUser(call);
            JsonObject category = call.store.get("categories", "id", call.param("categoryId"));
            if (category.get("isForced").getAsBoolean()) {
                throw new ApiError(400, "subscription_required", "This category is required");
            }
            remove(category.getAsJsonArray("_subscribers"), userId);
            return categories(call, userId, true, false);
        });

        server.api("GET", "user/{id}/bookmarks", call -> {
            long userId = ownUser(call);
            JsonArray bookmarks = new JsonArray();
            for (JsonElement e : call.store.table("bookmarks")) {
                JsonObject bookmark = e.getAsJsonObject();
                if (bookmark.get("_userId").getAsLong() != userId) continue;
                JsonObject post = call.store.find("posts", "postId", str(bookmark, "postId"));
                if (post == null) continue;
                JsonObject view = new JsonObject();
                view.add("bookmarkId", bookmark.get("bookmarkId"));
                view.add("bookmarkDate", bookmark.get("bookmarkDate"));
                view.addProperty("type", "Post");
                JsonObject postInfo = new JsonObject();
                postInfo.add("postId", post.get("postId"));
                postInfo.add("title", post.get("title"));
                postInfo.add("permaLink", post.get("permaLink"));
                view.add("post", postInfo);
                bookmarks.add(view);
            }
            JsonObject answer = new JsonObject();
            answer.add("bookmarks", bookmarks);
            return answer;
        });
        server.api("POST", "user/{id}/bookmarks", call -> {
            long userId = ownUser(call);
            String postId = arg(call, "postId");
            call.store.get("posts", "postId", postId);
            if (findBookmark(call, userId, postId) == null) {
                JsonObject bookmark = new JsonObject();
                bookmark.addProperty("bookmarkId", call.store.nextId("bookmarks", "bookmarkId"));
                bookmark.addProperty("_userId", userId);
                bookmark.addProperty("postId", postId);
                bookmark.addProperty("bookmarkDate", Store.now());
                call.store.table("bookmarks").add(bookmark);
            }
            return success();
        });
        server.api("DELETE", "user/{id}/bookmarks/posts/{postId}", call -> {
            JsonObject bookmark = findBookmark(call, ownUser(call), call.param("postId"));
            if (bookmark == null) throw ApiError.notFound("bookmark of post " + call.param("postId"));
            call.store.table("bookmarks").remove(bookmark);
            return success();
        });
        server.api("DELETE", "user/{id}/bookmarks/{bookmarkId}", call -> {
            long userId = ownUser(call);
            JsonObject bookmark = call.store.get("bookmarks", "bookmarkId", call.param("bookmarkId"));
            if (bookmark.get("_userId").getAsLong() != userId) throw ApiError.notFound("bookmark " + call.param("bookmarkId"));
            call.store.table("bookmarks").remove(bookmark);
            return success();
        });

        server.publicApi("GET", "pages/{id}/sections", call -> {
            JsonObject page = call.store.get("pages", "id", call.param("id"));
            // Without a sign-in only the page that the public feed shows (the feed showcase).
            JsonObject areas = call.store.community().getAsJsonObject("dedicatedAreas");
            if (optionalUserId(call) == null && (areas == null || !call.param("id").equals(str(areas, "MobileFeedShowcase")))) {
                call.requireUser();
            }
            return Store.publicView(page);
        });
        server.api("POST", "scripts/{id}/run", call -> {
            JsonObject script = call.store.get("scripts", "id", call.param("id"));
            JsonObject data = call.json().has("data") && call.json().get("data").isJsonObject()
                    ? call.json().getAsJsonObject("data") : new JsonObject();
            script.add("_lastRun", data.deepCopy());
            JsonObject answer = new JsonObject();
            answer.addProperty("executionHistoryId", String.valueOf(call.store.nextId("scriptRuns", "id")));
            JsonObject result = new JsonObject();
            result.add("cards", script.get("cards").deepCopy());
            result.add("inputs", data);
            answer.add("data", result);
            call.store.table("scriptRuns").add(answer.deepCopy());
            return answer;
        });
    }

    // --- posts

    /** The published posts, newest first. */
    private static List<JsonObject> published(Call call) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : call.store.table("posts")) {
            JsonObject post = e.getAsJsonObject();
            if ("Published".equals(str(post, "approvalState"))) posts.add(post);
        }
        posts.sort(Comparator.comparing((JsonObject p) -> str(p, "publishDate")).reversed());
        return posts;
    }

    private static List<JsonObject> postsOfCategory(Call call, long categoryId) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : published(call)) {
            if (contains(post.getAsJsonArray("_categoryIds"), categoryId)) posts.add(post);
        }
        return posts;
    }

    private static int indexOfPost(List<JsonObject> posts, String postId) {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).get("postId").getAsString().equals(postId)) return i;
        }
        throw ApiError.badRequest("unknown after token " + postId);
    }

    private static long popularity(JsonObject post) {
        JsonObject statistics = post.getAsJsonObject("statistics");
        return statistics.get("likeCount").getAsLong() + statistics.get("shareCount").getAsLong()
                + statistics.get("commentCount").getAsLong();
    }

    /** The post as the signed-in member sees it: its categories, and whether they bookmarked it. */
    private static JsonObject postView(Call call, JsonObject post) {
        JsonObject view = Store.publicView(post);
        // A post of the community itself (not brought in from a social channel) has no channel.
        if (!view.has("provider") || view.get("provider").isJsonNull()) view.addProperty("provider", "None");
        // Shown from its publish date unless it was given another start.
        if (!view.has("startDate") || view.get("startDate").isJsonNull()) view.add("startDate", post.get("publishDate"));
        JsonArray categories = new JsonArray();
        for (JsonElement id : post.getAsJsonArray("_categoryIds")) {
            JsonObject category = call.store.find("categories", "id", id.getAsString());
            if (category != null) {
                JsonObject overview = new JsonObject();
                overview.add("id", category.get("id"));
                overview.add("name", category.get("name"));
                categories.add(overview);
            }
        }
        view.add("categories", categories);
        // The share screen reads the comment rules of the channels a post goes to (Twitter's length)
        // and the list of suggested share texts (none unless the post has some).
        if (!view.has("shareCommentRules")) view.add("shareCommentRules", com.google.gson.JsonParser.parseString("[{\"provider\":\"Twitter\",\"shareMaxCharacterLimit\":280}]"));
        if (!view.has("suggestedShareTextList")) view.add("suggestedShareTextList", new JsonArray());
        Long userId = optionalUserId(call);
        SurveyEndpoints.addSurvey(call, view, userId);
        if (userId != null) {
            view.addProperty("isBookmarkedByUser", findBookmark(call, userId, str(post, "postId")) != null);
            addMemberActivity(call, post, view, userId);
        }
        return view;
    }

    /**
     * What the member did with the post (the discussion screens read it): whether they like it
     * (its "_likedBy"), and their shares of it (the "shares" rows) as DsApiPostUserShareInfo.
     */
    private static void addMemberActivity(Call call, JsonObject post, JsonObject view, long userId) {
        view.addProperty("isLikedByUser", post.has("_likedBy") && post.getAsJsonArray("_likedBy").contains(new com.google.gson.JsonPrimitive(userId)));
        int shares = 0;
        JsonElement last = null;
        for (JsonElement e : call.store.table("shares")) {
            JsonObject share = e.getAsJsonObject();
            if (str(post, "postId").equals(str(share, "postId")) && share.get("userId").getAsLong() == userId) {
                shares++;
                last = share.get("createdDate");
            }
        }
        JsonObject shareInfo = new JsonObject();
        shareInfo.addProperty("shareCount", shares);
        shareInfo.addProperty("pointsEarned", shares * (post.has("sharePoints") ? post.get("sharePoints").getAsInt() : 0));
        shareInfo.add("mostRecentShareDate", last);
        view.add("userShareInfo", shareInfo);
        view.addProperty("isSharedByUser", shares > 0);
    }

    private static JsonObject postList(String member, List<JsonObject> posts, Call call) {
        JsonArray array = new JsonArray();
        for (JsonObject post : posts) array.add(postView(call, post));
        JsonObject answer = new JsonObject();
        answer.add(member, array);
        return answer;
    }

    private static List<JsonObject> page(Call call, List<JsonObject> items) {
        return page(items, intQuery(call, "skip", 0), intQuery(call, "take", 20));
    }

    private static List<JsonObject> page(List<JsonObject> items, int skip, int take) {
        int start = Math.min(Math.max(skip, 0), items.size());
        return new ArrayList<>(items.subList(start, Math.min(items.size(), start + Math.max(take, 0))));
    }

    // --- categories

    /** All categories (subscribedOnly null), the public ones, or the member's subscriptions, with isSubscribed set. */
    private static JsonObject categories(Call call, long userId, Boolean subscribedOnly, boolean publicOnly) {
        JsonArray array = new JsonArray();
        for (JsonElement e : call.store.table("categories")) {
            JsonObject category = e.getAsJsonObject();
            boolean subscribed = contains(category.getAsJsonArray("_subscribers"), userId);
            if (subscribedOnly != null && subscribedOnly && !subscribed) continue;
            if (publicOnly && !isTrue(category, "isPublic")) continue;
            array.add(categoryView(category, userId));
        }
        JsonObject answer = new JsonObject();
        answer.add("categories", array);
        if (array.size() > 0) answer.add("landingPageDefaultCategory", array.get(0).getAsJsonObject().get("id"));
        return answer;
    }

    private static JsonObject categoryView(JsonObject category, long userId) {
        JsonObject view = Store.publicView(category);
        view.addProperty("isSubscribed", contains(category.getAsJsonArray("_subscribers"), userId));
        return view;
    }

    // --- bookmarks

    private static JsonObject findBookmark(Call call, long userId, String postId) {
        for (JsonElement e : call.store.table("bookmarks")) {
            JsonObject bookmark = e.getAsJsonObject();
            if (bookmark.get("_userId").getAsLong() == userId && str(bookmark, "postId").equals(postId)) return bookmark;
        }
        return null;
    }

    // --- helpers

    /** The signed-in member of a call that may come without a sign-in; null without one. */
    private static Long optionalUserId(Call call) {
        return call.header("Authorization") == null ? null : call.userId();
    }

    /** A post is public when one of its categories is. */
    private static boolean isPublic(Call call, JsonObject post) {
        for (JsonElement id : post.getAsJsonArray("_categoryIds")) {
            JsonObject category = call.store.find("categories", "id", id.getAsString());
            if (category != null && isTrue(category, "isPublic")) return true;
        }
        return false;
    }

    private static boolean isTrue(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    /** The {id} of a user/{id}/... call; a member reaches only their own. */
    private static long ownUser(Call call) {
        long id = call.longParam("id");
        if (id != call.userId()) throw new ApiError(403, "forbidden", "Not your account");
        return id;
    }

    /** A query value, or else the member of the JSON body. */
    private static String arg(Call call, String name) {
        String value = call.query(name);
        return value != null ? value : call.bodyString(name);
    }

    private static int intArg(Call call, String name, int def) {
        String value = arg(call, name);
        return value == null ? def : Integer.parseInt(value);
    }

    private static int intQuery(Call call, String name, int def) {
        String value = call.query(name);
        return value == null ? def : Integer.parseInt(value);
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean contains(JsonArray array, long id) {
        if (array == null) return false;
        for (JsonElement e : array) {
            if (e.getAsLong() == id) return true;
        }
        return false;
    }

    private static void remove(JsonArray array, long id) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (array.get(i).getAsLong() == id) array.remove(i);
        }
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }
}
