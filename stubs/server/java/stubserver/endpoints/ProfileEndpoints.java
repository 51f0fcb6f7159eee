// Part of the stand-in backend server (stubs/server): the calls of profiles and the people screens.
package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.ApiError;
import stubserver.Call;
import stubserver.Endpoints;
import stubserver.Reply;
import stubserver.StandInServer;
import stubserver.Store;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A member's profile (the details others see, awards), updating the signed-in member and their
 * photo, profile questions and answers, divisions, time zones, targets, the user directory, the
 * member's approved posts, connected social accounts and their removal, and the pages of the
 * connect flow that stand in for a social network's sign-in.
 * <p>
 * State: users carry "divisions", "channels" and, once uploaded, "_profileImage" (base64 JPEG) and
 * "_profileImageVersion"; the lists "profileQuestions" and "profileAnswers" {userId, answerId,
 * freeText}; the list "divisions" (shared with the broadcast area: DsApiDivision rows with "_members"); "timeZones"; "profileTargetDefinitions" (the member targets, apart from the post
 * targets of the submit area's "targetDefinitions") and
 * "userTargets" {userId, targetId}; "awards" (DsApiUserAward with "_userId").
 */
public class ProfileEndpoints implements Endpoints {
    /** Fields of a user update that are stored as they come. */
    private static final String[] PLAIN_FIELDS = {"address", "affiliations", "apiInfo", "birthday", "email",
            "externalApiUserId", "firstName", "gender", "lastName", "location", "managerUserId", "phoneNumber",
            "primaryLanguage", "timeZone", "title", "scheduleSettings"};

    @Override
    public void register(StandInServer server) {
        server.api("POST", "user/{id}", call -> {
            JsonObject user = call.store.user(ownUser(call));
            JsonObject body = call.json();
            for (String field : new String[]{"firstName", "lastName"}) {
                if (body.has(field) && str(body, field).trim().isEmpty()) {
                    throw new ApiError(400, "invalid_user", field + " may not be empty");
                }
            }
            if (body.has("timeZone") && findTimeZone(call, str(body, "timeZone")) == null) {
                throw new ApiError(400, "invalid_time_zone", "Unknown time zone " + str(body, "timeZone"));
            }
            if (body.has("divisions")) {
                user.add("divisions", divisionsOf(call, body.getAsJsonArray("divisions")));
                // The division list keeps its members ("_members") as the divisions call reads them.
                for (JsonElement d : call.store.table("divisions")) {
                    JsonArray members = d.getAsJsonObject().getAsJsonArray("_members");
                    if (members == null) d.getAsJsonObject().add("_members", members = new JsonArray());
                    members.remove(user.get("id"));
                    for (JsonElement chosen : user.getAsJsonArray("divisions")) {
                        if (chosen.getAsJsonObject().get("divisionId").equals(d.getAsJsonObject().get("divisionId"))) members.add(user.get("id"));
                    }
                }
            }
            // A new email address is checked with a PIN (the settings screens' part of the update).
            if (body.has("email")) SettingsEndpoints.changeEmail(call, user, str(body, "email"));
            for (String field : PLAIN_FIELDS) {
                if (body.has(field)) user.add(field, body.get(field).deepCopy());
            }
            for (String field : new String[]{"languages", "profileUrls"}) {
                if (body.has(field)) user.add(field, commaList(str(body, field)));
            }
            user.addProperty("displayName", (str(user, "firstName") + " " + str(user, "lastName")).trim());
            return userView(user);
        });
        server.api("PUT", "user/{id}/profileimage", call -> {
            JsonObject user = call.store.user(ownUser(call));
            byte[] data = call.rawBody();
            BufferedImage image = data.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(data));
            if (image == null) throw new ApiError(400, "invalid_image", "The body is not an image");
            int version = user.has("_profileImageVersion") ? user.get("_profileImageVersion").getAsInt() + 1 : 1;
            user.addProperty("_profileImageVersion", version);
            user.addProperty("_profileImage", Base64.getEncoder().encodeToString(data));
            JsonObject original = new JsonObject();
            original.addProperty("size", "Original");
            original.addProperty("url", "http://" + call.server.host() + "/images/users/" + user.get("id").getAsString() + "/" + version);
            original.addProperty("width", image.getWidth());
            original.addProperty("height", image.getHeight());
            original.addProperty("mimeType", call.header("Content-Type"));
            JsonObject images = new JsonObject();
            images.add("Original", original);
            user.add("profilePictureImages", images);
            return success();
        });
        server.web("GET", "images/users/{id}/{version}", call -> {
            JsonObject user = call.store.user(call.longParam("id"));
            if (!user.has("_profileImage") || !call.param("version").equals(user.get("_profileImageVersion").getAsString())) {
                throw ApiError.notFound("image");
            }
            return new Reply(200, "image/jpeg", Base64.getDecoder().decode(user.get("_profileImage").getAsString()));
        });
        server.api("GET", "user/{id}/profile", call -> profile(call, call.store.user(call.longParam("id"))));

        server.api("GET", "providers", call -> {
            JsonObject providers = new JsonObject();
            String type = call.query("type");
            JsonObject all = call.store.community().getAsJsonObject("providers");
            for (String name : all.keySet()) {
                JsonObject provider = all.getAsJsonObject(name);
                if (type == null || "All".equals(type) || hasDisposition(provider, type)) providers.add(name, provider.deepCopy());
            }
            JsonObject answer = new JsonObject();
            answer.add("providers", providers);
            answer.add("displayLanguage", call.requireUser().get("primaryLanguage"));
            return answer;
        });

        server.api("GET", "profilequestions", call -> {
            JsonObject answer = new JsonObject();
            answer.add("profileQuestions", call.store.table("profileQuestions").deepCopy());
            return answer;
        });
        server.api("GET", "user/{id}/profilequestions", call -> userQuestions(call, ownUser(call)));
        // {id} is the question answered; the signed-in member's answers to it become the ones sent.
        server.api("POST", "user/profilequestions/{id}", call -> {
            long userId = call.userId();
            long questionId = call.longParam("id");
            JsonElement answers = call.json().get("answers");
            if (answers == null || !answers.isJsonArray()) throw ApiError.badRequest("answers is required");
            JsonObject question = null;
            for (JsonElement e : call.store.table("profileQuestions")) {
                if (e.getAsJsonObject().getAsJsonObject("question").get("questionId").getAsLong() == questionId) question = e.getAsJsonObject();
            }
            if (question == null) throw ApiError.notFound("profile question " + questionId);
            for (JsonElement e : answers.getAsJsonArray()) {
                if (questionOf(call, e.getAsJsonObject().get("answerId").getAsLong()).get("questionId").getAsLong() != questionId) {
                    throw ApiError.badRequest("answer " + e.getAsJsonObject().get("answerId") + " is not of question " + questionId);
                }
            }
            if ("SingleAnswer".equals(str(question.getAsJsonObject("question"), "questionType")) && answers.getAsJsonArray().size() > 1) {
                throw ApiError.badRequest("question " + questionId + " takes one answer");
            }
            JsonArray table = call.store.table("profileAnswers");
            for (int i = table.size() - 1; i >= 0; i--) {
                JsonObject row = table.get(i).getAsJsonObject();
                if (row.get("userId").getAsLong() == userId && questionOf(call, row.get("answerId").getAsLong()).get("questionId").getAsLong() == questionId) {
                    table.remove(i);
                }
            }
            for (JsonElement e : answers.getAsJsonArray()) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", userId);
                row.add("answerId", e.getAsJsonObject().get("answerId"));
                if (e.getAsJsonObject().has("freeText")) row.add("freeText", e.getAsJsonObject().get("freeText"));
                table.add(row);
            }
            return userQuestions(call, userId);
        });

        // GET divisions is served by BroadcastEndpoints from the same "divisions" list.

        server.api("GET", "utility/timezones", call -> {
            JsonObject answer = new JsonObject();
            answer.add("timeZones", call.store.table("timeZones").deepCopy());
            return answer;
        });

        server.api("GET", "targets", call -> {
            JsonObject answer = new JsonObject();
            answer.add("definitions", call.store.table("profileTargetDefinitions").deepCopy());
            return answer;
        });
        server.api("GET", "user/{id}/targets", call -> {
            JsonObject answer = new JsonObject();
            answer.add("targets", userTargets(call, ownUser(call)));
            return answer;
        });
        server.api("PUT", "user/{id}/targets", call -> {
            long userId = ownUser(call);
            List<String> definitionIds = commaValues(call.bodyString("definitionIds"));
            List<String> targetIds = commaValues(call.bodyString("targetIds"));
            for (String targetId : targetIds) {
                JsonObject target = findTarget(call, Long.parseLong(targetId));
                if (target == null) throw ApiError.notFound("target " + targetId);
                if (call.bodyString("definitionIds") != null && !definitionIds.contains(target.get("definitionId").getAsString())) {
                    throw ApiError.badRequest("target " + targetId + " is not of the definitions given");
                }
            }
            JsonArray table = call.store.table("userTargets");
            for (int i = table.size() - 1; i >= 0; i--) {
                JsonObject row = table.get(i).getAsJsonObject();
                if (row.get("userId").getAsLong() != userId) continue;
                JsonObject target = findTarget(call, row.get("targetId").getAsLong());
                if (call.bodyString("definitionIds") == null || target == null || definitionIds.contains(target.get("definitionId").getAsString())) {
                    table.remove(i);
                }
            }
            for (String targetId : targetIds) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", userId);
                row.addProperty("targetId", Long.parseLong(targetId));
                table.add(row);
            }
            return success();
        });

        server.api("POST", "directory/search", call -> {
            String term = call.bodyString("term") == null ? "" : call.bodyString("term").trim().toLowerCase(Locale.ROOT);
            boolean startsWith = "StartsWith".equals(call.bodyString("searchType"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : call.store.table("users")) {
                JsonObject user = e.getAsJsonObject();
                if (!"Active".equals(str(user, "status"))) continue;
                String first = str(user, "firstName").toLowerCase(Locale.ROOT);
                String last = str(user, "lastName").toLowerCase(Locale.ROOT);
                boolean match = startsWith
                        ? first.startsWith(term) || last.startsWith(term)
                        : (first + " " + last).contains(term) || str(user, "email").toLowerCase(Locale.ROOT).contains(term);
                if (match) found.add(user);
            }
            found.sort(Comparator.comparing((JsonObject u) -> str(u, "lastName")).thenComparing(u -> str(u, "firstName")));
            int skip = intArg(call, "skip", 0);
            int take = intArg(call, "take", 20);
            JsonArray users = new JsonArray();
            for (int i = skip; i < Math.min(found.size(), skip + take); i++) {
                JsonObject profile = profile(call, found.get(i));
                profile.remove("awards");
                users.add(profile);
            }
            JsonObject answer = new JsonObject();
            answer.add("users", users);
            answer.addProperty("total", found.size());
            answer.addProperty("next", skip + take < found.size() ? skip + take : 0);
            return answer;
        });

        server.api("GET", "user/{id}/posts/approved", call -> {
            long userId = ownUser(call);
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement e : call.store.table("posts")) {
                JsonObject post = e.getAsJsonObject();
                if (post.has("_creatorId") && post.get("_creatorId").getAsLong() == userId
                        && "Published".equals(str(post, "approvalState"))) {
                    posts.add(post);
                }
            }
            posts.sort(Comparator.comparing((JsonObject p) -> str(p, "publishDate")).reversed());
            int skip = intArg(call, "skip", 0);
            int take = intArg(call, "take", 20);
            JsonArray page = new JsonArray();
            for (int i = skip; i < Math.min(posts.size(), skip + take); i++) {
                JsonObject view = Store.publicView(posts.get(i));
                view.add("socialComments", new JsonArray());
                page.add(view);
            }
            JsonObject answer = new JsonObject();
            answer.add("posts", page);
            answer.addProperty("total", posts.size());
            answer.addProperty("next", skip + take < posts.size() ? skip + take : 0);
            return answer;
        });

        server.api("POST", "user/{id}/removechannel/{channelId}", call -> {
            JsonObject user = call.store.user(ownUser(call));
            JsonArray channels = user.getAsJsonArray("channels");
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).getAsJsonObject().get("userChannelId").getAsLong() == call.longParam("channelId")) {
                    channels.remove(i);
                    return success();
                }
            }
            throw ApiError.notFound("channel " + call.param("channelId"));
        });

        // The connect flow: the social network's sign-in page (here a page of this server) asks the
        // member to allow the app; allowing adds the channel and returns to the app's address with
        // "#VoiceStormSocialCallback&userChannelId=..." (or "&error=..." when it cannot be added).
        // The app encodes the selector twice (it travels on inside the provider's return address).
        server.web("GET", "SocialProvider/Popup/{provider}", call ->
                signInPage(call, call.param("provider"), cookie(call, "Fluent_UI_Auth"), call.query("selector") == null
                        ? null : java.net.URLDecoder.decode(call.query("selector"), "UTF-8")));
        server.web("GET", "Api/MobileSocialPopup", call ->
                signInPage(call, call.query("channel"), call.query("accessToken"), call.query("returnUrl")));
        server.web("POST", "SocialProvider/Allow/{provider}", call -> {
            String form = new String(call.rawBody(), StandardCharsets.UTF_8);
            String returnTo = formValue(form, "returnTo");
            JsonObject user = call.store.userForAccessToken(formValue(form, "token"));
            String handle = formValue(form, "handle");
            JsonObject provider = call.store.community().getAsJsonObject("providers").getAsJsonObject(call.param("provider"));
            String result;
            if (user == null) {
                result = "&error=" + URLEncoder.encode("{\"messages\":[\"The sign-in has expired\"]}", "UTF-8");
            } else if (provider == null || !hasDisposition(provider, "AddChannel")) {
                result = "&error=" + URLEncoder.encode("{\"messages\":[\"" + call.param("provider") + " accounts cannot be connected\"]}", "UTF-8");
            } else if (handle == null || handle.trim().isEmpty()) {
                result = "&error=" + URLEncoder.encode("{\"messages\":[\"Sign in to " + str(provider, "displayName") + " first\"]}", "UTF-8");
            } else {
                long id = 0;
                for (JsonElement e : call.store.table("users")) {
                    JsonArray channels = e.getAsJsonObject().getAsJsonArray("channels");
                    if (channels == null) continue;
                    for (JsonElement c : channels) id = Math.max(id, c.getAsJsonObject().get("userChannelId").getAsLong());
                }
                JsonObject channel = new JsonObject();
                channel.addProperty("userChannelId", id + 1);
                channel.add("userId", user.get("id"));
                channel.addProperty("provider", call.param("provider"));
                channel.addProperty("status", "Active");
                channel.addProperty("displayName", handle.trim());
                channel.addProperty("sharable", true);
                channel.addProperty("sharingDefault", false);
                channel.addProperty("authRequired", false);
                if (!user.has("channels")) user.add("channels", new JsonArray());
                user.getAsJsonArray("channels").add(channel);
                result = "&userChannelId=" + (id + 1);
            }
            return Reply.redirect(returnTo + "#VoiceStormSocialCallback" + result);
        });
    }

    /** The provider's sign-in page: a form that allows the app for the member that token names. */
    private static Reply signInPage(Call call, String provider, String token, String returnTo) throws IOException {
        if (returnTo == null || returnTo.isEmpty()) throw ApiError.badRequest("no address to return to");
        return Reply.html("<html><body><h1>Sign in to " + provider + "</h1>"
                + "<form method=\"post\" action=\"/SocialProvider/Allow/" + provider + "\">"
                + "<input name=\"handle\" value=\"\">"
                + "<input type=\"hidden\" name=\"token\" value=\"" + (token == null ? "" : token) + "\">"
                + "<input type=\"hidden\" name=\"returnTo\" value=\"" + returnTo.replace("\"", "&quot;") + "\">"
                + "<button type=\"submit\">Allow</button></form></body></html>");
    }

    /** The profile of a member as others see it (DsApiProfile). */
    private static JsonObject profile(Call call, JsonObject user) {
        long id = user.get("id").getAsLong();
        JsonObject profile = new JsonObject();
        profile.addProperty("userId", id);
        profile.add("firstName", user.get("firstName"));
        profile.add("lastName", user.get("lastName"));
        profile.add("email", user.get("email"));
        JsonArray phones = new JsonArray();
        String phone = user.has("phoneNumber") && user.get("phoneNumber").isJsonObject()
                ? str(user.getAsJsonObject("phoneNumber"), "primaryNumber") : "";
        if (!phone.isEmpty()) phones.add(phone);
        profile.add("phoneNumbers", phones);
        profile.add("profilePictureImages", user.has("profilePictureImages") ? user.get("profilePictureImages").deepCopy() : new JsonObject());
        profile.addProperty("userMessageable", isTrue(call.store.community().getAsJsonObject("settings"), "enableMemberToMemberMessages"));

        JsonArray details = new JsonArray();
        details.add(detail("Email", "email", user.get("email")));
        if (phones.size() > 0) details.add(detail("PhoneNumber", "phoneNumbers", phones));
        if (user.has("timeZone")) details.add(detail("TimeZone", "timeZone", user.get("timeZone")));
        if (user.has("managerUserId") && !user.get("managerUserId").isJsonNull()) {
            JsonObject manager = call.store.find("users", "id", user.get("managerUserId").getAsString());
            if (manager != null) {
                JsonObject d = detail("OrganizationalManager", "userId", manager.get("id"));
                d.add("displayName", manager.get("displayName"));
                details.add(d);
            }
        }
        JsonArray reports = new JsonArray();
        for (JsonElement e : call.store.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("managerUserId") && !u.get("managerUserId").isJsonNull() && u.get("managerUserId").getAsLong() == id) {
                JsonObject report = new JsonObject();
                report.add("userId", u.get("id"));
                report.add("displayName", u.get("displayName"));
                reports.add(report);
            }
        }
        if (reports.size() > 0) details.add(detail("OrganizationalReports", "reports", reports));
        JsonArray divisionNames = new JsonArray();
        if (user.has("divisions") && user.get("divisions").isJsonArray()) {
            for (JsonElement d : user.getAsJsonArray("divisions")) {
                if (!isTrue(d.getAsJsonObject(), "memberHidden")) divisionNames.add(d.getAsJsonObject().get("name"));
            }
        }
        if (divisionNames.size() > 0) details.add(detail("Division", "divisions", divisionNames));
        for (JsonElement e : call.store.table("profileTargetDefinitions")) {
            JsonObject definition = e.getAsJsonObject();
            JsonArray names = new JsonArray();
            for (JsonElement t : userTargets(call, id)) {
                if (t.getAsJsonObject().get("definitionId").getAsLong() == definition.get("id").getAsLong()) names.add(t.getAsJsonObject().get("name"));
            }
            if (names.size() == 0) continue;
            JsonObject d = detail("Target", "values", names);
            d.add("id", definition.get("id"));
            d.add("name", definition.get("name"));
            details.add(d);
        }
        for (JsonElement e : userQuestions(call, id).getAsJsonArray("profileQuestions")) {
            JsonObject question = e.getAsJsonObject().getAsJsonObject("question");
            if (!isTrue(question, "isPubliclyVisible")) continue;
            JsonArray texts = new JsonArray();
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("answers")) {
                JsonObject answer = a.getAsJsonObject();
                texts.add(answer.has("freeText") ? answer.get("freeText") : answer.get("answer"));
            }
            JsonObject d = detail("ProfileQuestion", "answers", texts);
            d.add("id", question.get("questionId"));
            d.add("name", question.get("name"));
            details.add(d);
        }
        profile.add("details", details);

        JsonArray awards = new JsonArray();
        for (JsonElement e : call.store.table("awards")) {
            if (e.getAsJsonObject().get("_userId").getAsLong() == id) awards.add(Store.publicView(e.getAsJsonObject()));
        }
        profile.add("awards", awards);
        return profile;
    }

    private static JsonObject detail(String type, String member, JsonElement value) {
        JsonObject detail = new JsonObject();
        detail.addProperty("type", type);
        detail.add(member, value.deepCopy());
        return detail;
    }

    /** The questions that the member answered, each with the member's answers. */
    private static JsonObject userQuestions(Call call, long userId) {
        JsonArray questions = new JsonArray();
        for (JsonElement e : call.store.table("profileQuestions")) {
            JsonObject question = e.getAsJsonObject();
            JsonArray answers = new JsonArray();
            for (JsonElement a : question.getAsJsonArray("answers")) {
                for (JsonElement r : call.store.table("profileAnswers")) {
                    JsonObject row = r.getAsJsonObject();
                    if (row.get("userId").getAsLong() == userId && row.get("answerId").getAsLong() == a.getAsJsonObject().get("answerId").getAsLong()) {
                        JsonObject answer = a.getAsJsonObject().deepCopy();
                        if (row.has("freeText")) answer.add("freeText", row.get("freeText"));
                        answers.add(answer);
                    }
                }
            }
            if (answers.size() == 0) continue;
            JsonObject answered = new JsonObject();
            answered.add("question", question.get("question").deepCopy());
            answered.add("answers", answers);
            questions.add(answered);
        }
        JsonObject answer = new JsonObject();
        answer.add("profileQuestions", questions);
        return answer;
    }

    /** The question an answer id belongs to; 400 for an unknown answer. */
    private static JsonObject questionOf(Call call, long answerId) {
        for (JsonElement e : call.store.table("profileQuestions")) {
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("answers")) {
                if (a.getAsJsonObject().get("answerId").getAsLong() == answerId) return e.getAsJsonObject().getAsJsonObject("question");
            }
        }
        throw ApiError.badRequest("unknown answer " + answerId);
    }

    /** The member's targets (DsApiTargetInfo), in the order of the definitions. */
    private static JsonArray userTargets(Call call, long userId) {
        JsonArray targets = new JsonArray();
        for (JsonElement r : call.store.table("userTargets")) {
            JsonObject row = r.getAsJsonObject();
            if (row.get("userId").getAsLong() != userId) continue;
            JsonObject target = findTarget(call, row.get("targetId").getAsLong());
            if (target != null) targets.add(target.deepCopy());
        }
        return targets;
    }

    private static JsonObject findTarget(Call call, long targetId) {
        for (JsonElement e : call.store.table("profileTargetDefinitions")) {
            JsonObject found = findTarget(e.getAsJsonObject().getAsJsonArray("childTargets"), targetId);
            if (found != null) return found;
        }
        return null;
    }

    private static JsonObject findTarget(JsonArray targets, long targetId) {
        if (targets == null) return null;
        for (JsonElement e : targets) {
            JsonObject target = e.getAsJsonObject();
            if (target.get("id").getAsLong() == targetId) return target;
            JsonObject child = findTarget(target.getAsJsonArray("childTargets"), targetId);
            if (child != null) return child;
        }
        return null;
    }

    private static JsonObject findTimeZone(Call call, String id) {
        return call.store.find("timeZones", "id", id);
    }

    /** The divisions sent, as the community names them; 400 for one it does not have. */
    private static JsonArray divisionsOf(Call call, JsonArray sent) {
        JsonArray divisions = new JsonArray();
        for (JsonElement e : sent) {
            long id = e.getAsJsonObject().get("divisionId").getAsLong();
            JsonObject found = null;
            for (JsonElement d : call.store.table("divisions")) {
                if (d.getAsJsonObject().get("divisionId").getAsLong() == id) found = Store.publicView(d.getAsJsonObject());
            }
            if (found == null) throw ApiError.badRequest("unknown division " + id);
            divisions.add(found.deepCopy());
        }
        return divisions;
    }

    private static boolean hasDisposition(JsonObject provider, String disposition) {
        JsonArray dispositions = provider.getAsJsonArray("dispositions");
        if (dispositions == null) return false;
        for (JsonElement e : dispositions) {
            if (e.getAsString().equals(disposition)) return true;
        }
        return false;
    }

    /** The user as the app reads it, without the server's own members. */
    private static JsonObject userView(JsonObject user) {
        return Store.publicView(user);
    }

    /** The {id} of a user call; a member reaches only their own. */
    private static long ownUser(Call call) {
        long id = call.longParam("id");
        if (id != call.userId()) throw new ApiError(403, "forbidden", "Not your account");
        return id;
    }

    private static String cookie(Call call, String name) {
        String header = call.header("Cookie");
        if (header == null) return null;
        for (String part : header.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(name)) return pair[1];
        }
        return null;
    }

    /** A value of a form body (application/x-www-form-urlencoded), or null. */
    private static String formValue(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static JsonArray commaList(String value) {
        JsonArray list = new JsonArray();
        for (String item : commaValues(value)) list.add(item);
        return list;
    }

    private static List<String> commaValues(String value) {
        List<String> values = new ArrayList<>();
        if (value == null) return values;
        for (String item : value.split(",")) {
            if (!item.trim().isEmpty()) values.add(item.trim());
        }
        return values;
    }

    private static int intArg(Call call, String name, int def) {
        String value = call.query(name) != null ? call.query(name) : call.bodyString(name);
        return value == null ? def : Integer.parseInt(value);
    }

    private static boolean isTrue(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "success");
        return answer;
    }
}
