// Part of the stand-in backend server (stubs/server): the calls of the app's start and sign-in.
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

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Director (community) look-ups on the auth service, sign-in with a password or a refresh token,
 * the signed-in user, the community with its parts, languages, organization counts and
 * leaderboards. A refused sign-in is a 400: the JVM's HttpURLConnection hides the body of a 401
 * to a POST with a fixed-length body (HttpRetryException), and the app reads the body.
 */
public class StartEndpoints implements Endpoints {
    /** User include name -> user member sent only when it is asked for. */
    private static final String[][] USER_INCLUDES = {
            {"Channels", "channels"}, {"Images", "profilePictureImages"},
            {"Affiliations", "affiliations"}, {"ScheduleSettings", "scheduleSettings"}};

    /** Community include name -> community member. */
    private static final String[][] COMMUNITY_INCLUDES = {
            {"Info", "info"}, {"Settings", "settings"}, {"Theme", "theme"}, {"Registration", "registration"},
            {"Legal", "legal"}, {"Localizations", "localizations"}, {"Security", "security"},
            {"OtherSharingOptions", "otherSharingOptions"}, {"Languages", "languages"}, {"Providers", "providers"},
            {"DedicatedAreas", "dedicatedAreas"}, {"Links", "links"}};

    @Override
    public void register(StandInServer server) {
        server.auth("GET", "director/getbycode/{code}", call -> {
            if (!call.param("code").equalsIgnoreCase(str(sphere(call), "_code"))) throw ApiError.notFound("community code");
            return sphereView(call);
        });
        server.auth("GET", "director/getbyid/{id}", call -> {
            if (call.longParam("id") != sphere(call).get("id").getAsLong()) throw ApiError.notFound("community");
            return sphereView(call);
        });
        server.auth("GET", "director/match/{term}", call -> {
            if (!matchesSphere(call, call.param("term").trim().toLowerCase())) {
                // The reason the app reads to tell the member that no community has the code or email.
                JsonObject why = new JsonObject();
                why.addProperty("reason", "search_term_not_found");
                throw ApiError.notFound("community").withData(why);
            }
            return sphereView(call);
        });

        server.publicApi("POST", "login", call -> {
            String login = call.bodyString("email") != null ? call.bodyString("email") : call.bodyString("handle");
            JsonObject user = call.store.userByLogin(login);
            if (user == null || !str(user, "_password").equals(call.bodyString("password"))) {
                throw new ApiError(400, "invalid_credentials", "The email, user name or password is wrong");
            }
            return loginAnswer(call, user, null);
        });
        server.publicApi("POST", "login/token", call -> {
            JsonObject user = call.store.takeRefreshToken(call.bodyString("token"));
            if (user == null) throw new ApiError(400, "invalid_refresh_token", "The sign-in has expired");
            return loginAnswer(call, user, call.bodyString("deviceId"));
        });

        server.api("GET", "user", call -> userView(call.requireUser(), call.queryList("include")));
        server.api("GET", "user/{id}", call -> userView(call.store.user(call.longParam("id")), call.queryList("include")));

        // Asked before sign-in too (the community found by code, the single-community app).
        server.publicApi("GET", "community", call -> {
            JsonObject community = call.store.community();
            List<String> include = call.queryList("include");
            JsonObject answer = new JsonObject();
            for (String[] part : COMMUNITY_INCLUDES) {
                if ((include.contains(part[0]) || include.contains("All")) && community.has(part[1])) {
                    JsonElement value = community.get(part[1]);
                    answer.add(part[1], value.isJsonObject() ? Store.publicView(value.getAsJsonObject()) : value.deepCopy());
                }
            }
            return answer;
        });
        server.web("GET", "images/{name}", call -> picture(call.store.get("images", "name", call.param("name"))));
        // A CDN-style address ("/images/<name>/?Size=..."): the app asks for a size by the query.
        server.web("GET", "images/{name}/", call -> picture(call.store.get("images", "name", call.param("name"))));
        server.api("GET", "community/about", call -> call.store.community().get("about"));

        server.api("GET", "utility/languages", call -> {
            JsonObject community = call.store.community();
            JsonArray languages = community.getAsJsonArray("languages");
            JsonObject answer = new JsonObject();
            answer.add("languages", languages.deepCopy());
            answer.addProperty("showUserContentLanguageSelection", languages.size() > 1);
            answer.addProperty("backfillContentLanguage", str(community.getAsJsonObject("info"), "defaultInterfaceLanguage"));
            answer.addProperty("contentLanguagePrompt", str(community.getAsJsonObject("localizations"), "contentLanguagePrompt"));
            answer.add("contentLanguages", call.requireUser().get("languages").deepCopy());
            return answer;
        });

        server.api("GET", "user/{id}/organization/counts", call -> {
            long id = call.store.user(call.longParam("id")).get("id").getAsLong();
            Map<Long, List<Long>> reports = directReports(call);
            int direct = reports.getOrDefault(id, new ArrayList<>()).size();
            int all = countBelow(reports, id);
            JsonObject answer = new JsonObject();
            answer.addProperty("directReports", direct);
            answer.addProperty("extendedReports", all - direct);
            answer.addProperty("fullOrganization", all);
            return answer;
        });

        server.api("GET", "leaderboards", call -> {
            JsonObject map = new JsonObject();
            for (JsonElement e : call.store.table("leaderboards")) {
                JsonObject board = Store.publicView(e.getAsJsonObject());
                board.addProperty("userRanksLastUpdateDate", Store.now());
                map.add(board.get("leaderboardId").getAsString(), board);
            }
            JsonObject answer = new JsonObject();
            answer.add("leaderboards", map);
            return answer;
        });
        server.api("GET", "leaderboard/{id}/rankings", call -> {
            JsonObject board = call.store.get("leaderboards", "leaderboardId", call.param("id"));
            List<JsonObject> ranked = rank(call);
            int skip = call.query("skip") == null ? 0 : Integer.parseInt(call.query("skip"));
            int take = call.query("take") == null ? ranked.size() : Integer.parseInt(call.query("take"));
            JsonArray rankings = new JsonArray();
            for (int i = skip; i < Math.min(ranked.size(), skip + take); i++) {
                JsonObject entry = ranked.get(i);
                JsonObject row = new JsonObject();
                row.add("leaderboardId", board.get("leaderboardId"));
                row.add("title", board.get("title"));
                row.add("user", userView(call.store.user(entry.get("userId").getAsLong()), new ArrayList<>()));
                row.add("rank", entry.get("rank"));
                row.add("points", entry.get("points"));
                rankings.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.add("rankings", rankings);
            answer.addProperty("total", ranked.size());
            answer.addProperty("next", skip + take < ranked.size() ? skip + take : 0);
            return answer;
        });
        server.api("GET", "user/{id}/rankings", call -> {
            long id = call.store.user(call.longParam("id")).get("id").getAsLong();
            JsonArray members = new JsonArray();
            for (JsonElement e : call.store.table("leaderboards")) {
                JsonObject board = e.getAsJsonObject();
                for (JsonObject entry : rank(call)) {
                    if (entry.get("userId").getAsLong() != id) continue;
                    JsonObject member = new JsonObject();
                    member.add("leaderboardId", board.get("leaderboardId"));
                    member.add("title", board.get("title"));
                    member.add("rank", entry.get("rank"));
                    member.add("points", entry.get("points"));
                    members.add(member);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("leaderboards", members);
            return answer;
        });
    }

    private static JsonObject sphere(Call call) {
        return call.store.root.getAsJsonObject("sphere");
    }

    /** The community as the director describes it, on this server's own host:port. */
    private static JsonObject sphereView(Call call) {
        JsonObject view = Store.publicView(sphere(call));
        view.addProperty("hostName", call.server.host());
        return view;
    }

    /** A search term matches the community's code, share host, name, or a member's email domain. */
    private static boolean matchesSphere(Call call, String term) {
        JsonObject sphere = sphere(call);
        if (term.equals(str(sphere, "_code").toLowerCase()) || term.equals(str(sphere, "_shareHost").toLowerCase())
                || str(sphere, "name").toLowerCase().contains(term)) {
            return true;
        }
        for (JsonElement e : call.store.table("users")) {
            String email = str(e.getAsJsonObject(), "email").toLowerCase();
            if (email.endsWith("@" + term) || email.equals(term)) return true;
        }
        return false;
    }

    private static JsonObject loginAnswer(Call call, JsonObject user, String deviceId) {
        JsonObject answer = call.store.issueTokens(user.get("id").getAsLong());
        answer.add("user", userView(user, allUserIncludes()));
        answer.addProperty("deviceId", deviceId != null ? deviceId : UUID.randomUUID().toString());
        answer.add("sphereId", sphere(call).get("id"));
        return answer;
    }

    /**
     * The answer with each picture path of this server ("/images/<name>") as a URL on its own
     * host:port.
     */
    public static JsonElement onHost(Call call, JsonElement answer) {
        if (answer.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : answer.getAsJsonObject().entrySet()) {
                JsonElement value = e.getValue();
                if (value.isJsonPrimitive() && value.getAsString().startsWith("/images/")) {
                    e.setValue(new JsonPrimitive("http://" + call.server.host() + value.getAsString()));
                } else {
                    onHost(call, value);
                }
            }
        } else if (answer.isJsonArray()) {
            for (JsonElement e : answer.getAsJsonArray()) onHost(call, e);
        }
        return answer;
    }

    /** A picture of the seed's images list: a PNG of its size, filled with its colour. */
    private static Reply picture(JsonObject image) throws java.io.IOException {
        BufferedImage picture = new BufferedImage(image.get("width").getAsInt(), image.get("height").getAsInt(),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.decode(str(image, "color")));
        g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    private static List<String> allUserIncludes() {
        List<String> all = new ArrayList<>();
        for (String[] include : USER_INCLUDES) all.add(include[0]);
        return all;
    }

    /** The user without the server's own members and without the parts not asked for. */
    private static JsonObject userView(JsonObject user, List<String> include) {
        JsonObject view = Store.publicView(user);
        for (String[] part : USER_INCLUDES) {
            if (!include.contains(part[0])) view.remove(part[1]);
        }
        return view;
    }

    /** Manager id -> ids of the users who report to them directly. */
    private static Map<Long, List<Long>> directReports(Call call) {
        Map<Long, List<Long>> reports = new HashMap<>();
        for (JsonElement e : call.store.table("users")) {
            JsonObject u = e.getAsJsonObject();
            JsonElement manager = u.get("managerUserId");
            if (manager != null && !manager.isJsonNull()) {
                reports.computeIfAbsent(manager.getAsLong(), k -> new ArrayList<>()).add(u.get("id").getAsLong());
            }
        }
        return reports;
    }

    private static int countBelow(Map<Long, List<Long>> reports, long id) {
        int count = 0;
        for (long report : reports.getOrDefault(id, new ArrayList<>())) {
            count += 1 + countBelow(reports, report);
        }
        return count;
    }

    /**
     * Every user with their points (the share points of each post they shared) and rank, most
     * points first; equal points share a rank.
     */
    private static List<JsonObject> rank(Call call) {
        Map<Long, Long> points = new HashMap<>();
        for (JsonElement e : call.store.table("users")) points.put(e.getAsJsonObject().get("id").getAsLong(), 0L);
        for (JsonElement e : call.store.table("shares")) {
            JsonObject share = e.getAsJsonObject();
            JsonObject post = call.store.find("posts", "postId", str(share, "postId"));
            long value = post == null || !post.has("sharePoints") ? 0 : post.get("sharePoints").getAsLong();
            points.merge(share.get("userId").getAsLong(), value, Long::sum);
        }
        List<JsonObject> ranked = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : points.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", entry.getKey());
            row.addProperty("points", entry.getValue());
            ranked.add(row);
        }
        ranked.sort((a, b) -> {
            int byPoints = Long.compare(b.get("points").getAsLong(), a.get("points").getAsLong());
            return byPoints != 0 ? byPoints : Long.compare(a.get("userId").getAsLong(), b.get("userId").getAsLong());
        });
        long rank = 0;
        long previous = -1;
        for (int i = 0; i < ranked.size(); i++) {
            long p = ranked.get(i).get("points").getAsLong();
            if (p != previous) rank = i + 1;
            previous = p;
            ranked.get(i).addProperty("rank", rank);
        }
        return ranked;
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
