// Part of the stand-in backend server (stubs/server): the calls of sign-in, recovery, compliance,
// sign-out and device registration, and the web sign-in page.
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

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Password recovery (a mail in the server's "outbox"), the usage-compliance answer, sign-out (the
 * access token ends, kept in "signOuts"), the member's devices ("devices"), and the web sign-in page Auth/LogIn: a
 * form that signs a member in (SSO and the web sign-in), completes a member's profile, or registers
 * an invited member ("invites"), and then sends the browser to the app's return URL with the
 * token, its expiry, a refresh token and a device id in its query. Refusals are 400s (the JVM hides
 * the body of a 401 to a POST).
 */
public class LoginEndpoints implements Endpoints {

    @Override
    public void register(StandInServer server) {
        server.publicApi("POST", "login/forgotpassword", call -> {
            JsonObject user = call.store.userByLogin(call.bodyString("email"));
            String handle = call.bodyString("handle");
            if (user == null || (handle != null && !handle.equalsIgnoreCase(str(user, "handle")))) {
                throw new ApiError(404, "user_not_found", "No member has this email address");
            }
            JsonObject mail = mail(call, user, str(user, "email"), "PasswordReset");
            mail.addProperty("code", UUID.randomUUID().toString());
            return success();
        });

        server.api("POST", "login/compliance", call -> {
            JsonObject user = call.requireUser();
            JsonElement accept = call.json().get("accept");
            if (accept != null && accept.getAsBoolean()) {
                user.remove("_mustAgree");
                user.addProperty("_agreedDate", Store.now());
            } else {
                user.addProperty("_declinedDate", Store.now());
            }
            return success();
        });

        server.api("POST", "logout", call -> {
            JsonObject user = call.requireUser();
            call.store.expireAccessToken(call.header("Authorization").substring("AccessToken ".length()).trim());
            JsonObject signOut = new JsonObject();
            signOut.add("userId", user.get("id"));
            signOut.addProperty("date", Store.now());
            call.store.table("signOuts").add(signOut);
            return success();
        });

        server.api("POST", "private/mobile/device", call -> {
            JsonObject device = new JsonObject();
            device.addProperty("userId", call.userId());
            device.addProperty("deviceType", call.bodyString("deviceType"));
            device.addProperty("token", call.bodyString("token"));
            device.addProperty("appId", call.bodyString("appId"));
            removeDevice(call);
            call.store.table("devices").add(device);
            return success();
        });
        server.api("POST", "private/mobile/device/remove", call -> {
            removeDevice(call);
            return success();
        });

        server.web("GET", "Auth/LogIn", call -> {
            Map<String, String> form = new HashMap<>();
            form.put("returnUrl", call.query("returnUrl"));
            String login = call.query("username") != null ? call.query("username") : call.query("email");
            form.put("email", login);
            String code = call.query("verificationCode");
            if (code != null && invite(call, code) != null) {
                form.put("verificationCode", code);
                form.put("email", str(invite(call, code), "email"));
                return page("Join " + communityName(call), null, form, "firstName", "lastName", "password");
            }
            return page("Sign in to " + communityName(call), null, form, "password");
        });
        server.web("POST", "Auth/LogIn", call -> {
            Map<String, String> form = parseForm(call.rawBody());
            JsonObject user;
            String code = form.get("verificationCode");
            if (code != null && !code.isEmpty()) {
                JsonObject invite = invite(call, code);
                if (invite == null) return page("Join " + communityName(call), "This invitation is no longer valid", form);
                if (blank(form.get("firstName")) || blank(form.get("lastName")) || blank(form.get("password"))) {
                    return page("Join " + communityName(call), "Enter your name and a password", form, "firstName", "lastName", "password");
                }
                user = newMember(call, str(invite, "email"), form);
                invite.addProperty("_usedDate", Store.now());
            } else {
                user = call.store.userByLogin(form.get("email"));
                if (user == null || !str(user, "_password").equals(form.get("password"))) {
                    return page("Sign in to " + communityName(call), "The email, user name or password is wrong", form, "password");
                }
                if (!user.get("profileCompleted").getAsBoolean()) {
                    if (blank(form.get("firstName")) || blank(form.get("lastName"))) {
                        return page("Complete your profile", null, form, "firstName", "lastName");
                    }
                    user.addProperty("firstName", form.get("firstName").trim());
                    user.addProperty("lastName", form.get("lastName").trim());
                    user.addProperty("displayName", form.get("firstName").trim() + " " + form.get("lastName").trim());
                    user.addProperty("profileCompleted", true);
                }
            }
            JsonObject tokens = call.store.issueTokens(user.get("id").getAsLong());
            String returnUrl = form.get("returnUrl");
            return Reply.redirect(returnUrl + (returnUrl.contains("?") ? "&" : "?")
                    + "token=" + enc(str(tokens, "token")) + "&expiration=" + enc(str(tokens, "expiration"))
                    + "&refreshToken=" + enc(str(tokens, "refreshToken")) + "&deviceId=" + enc(UUID.randomUUID().toString()));
        });
    }

    /** A mail the server sent: kept in the "outbox" list, newest last. */
    static JsonObject mail(Call call, JsonObject user, String to, String kind) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", to);
        mail.add("userId", user.get("id"));
        mail.addProperty("kind", kind);
        mail.addProperty("sentDate", Store.now());
        call.store.table("outbox").add(mail);
        return mail;
    }

    static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    private static void removeDevice(Call call) {
        JsonArray devices = call.store.table("devices");
        String token = call.bodyString("token");
        for (int i = devices.size() - 1; i >= 0; i--) {
            JsonObject d = devices.get(i).getAsJsonObject();
            if (d.get("userId").getAsLong() == call.userId() && str(d, "token").equals(token == null ? "" : token)) {
                devices.remove(i);
            }
        }
    }

    private static JsonObject invite(Call call, String code) {
        JsonObject invite = call.store.find("invites", "_verificationCode", code);
        return invite == null || invite.has("_usedDate") ? null : invite;
    }

    /** An invited member, with the name and password of the registration form. */
    private static JsonObject newMember(Call call, String email, Map<String, String> form) {
        JsonObject user = new JsonObject();
        user.addProperty("id", call.store.nextId("users", "id"));
        user.addProperty("handle", email.substring(0, email.indexOf('@')));
        user.addProperty("email", email);
        user.addProperty("_password", form.get("password"));
        user.addProperty("isEmailVerified", true);
        user.addProperty("profileCompleted", true);
        user.addProperty("firstName", form.get("firstName").trim());
        user.addProperty("lastName", form.get("lastName").trim());
        user.addProperty("displayName", form.get("firstName").trim() + " " + form.get("lastName").trim());
        user.addProperty("status", "Active");
        String language = str(call.store.community().getAsJsonObject("info"), "defaultInterfaceLanguage");
        user.addProperty("primaryLanguage", language);
        JsonArray languages = new JsonArray();
        languages.add(language);
        user.add("languages", languages);
        user.addProperty("createdDate", Store.now());
        JsonObject privileges = new JsonObject();
        for (String p : new String[]{"canSubmitPosts", "canSharePosts", "canCommentPosts", "canLikePosts"}) {
            privileges.addProperty(p, true);
        }
        user.add("privileges", privileges);
        user.add("permissions", new JsonObject());
        user.add("channels", new JsonArray());
        call.store.table("users").add(user);
        return user;
    }

    /** The sign-in page: a form posting back to Auth/LogIn with the given fields. */
    private static Reply page(String title, String error, Map<String, String> form, String... fields) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><title>").append(esc(title))
                .append("</title></head><body><h1>").append(esc(title)).append("</h1>");
        if (error != null) html.append("<p class=\"error\">").append(esc(error)).append("</p>");
        html.append("<form method=\"post\" action=\"/Auth/LogIn\">");
        for (String hidden : new String[]{"returnUrl", "verificationCode"}) {
            if (form.get(hidden) != null) {
                html.append("<input type=\"hidden\" name=\"").append(hidden).append("\" value=\"").append(esc(form.get(hidden))).append("\">");
            }
        }
        html.append("<input type=\"text\" name=\"email\" value=\"").append(esc(form.getOrDefault("email", ""))).append("\">");
        for (String field : fields) {
            if (field.equals("password")) {
                html.append("<input type=\"password\" name=\"password\">");
            } else {
                html.append("<input type=\"text\" name=\"").append(field).append("\" value=\"")
                        .append(esc(form.getOrDefault(field, ""))).append("\">");
            }
        }
        if (form.get("password") != null && !java.util.Arrays.asList(fields).contains("password")) {
            html.append("<input type=\"hidden\" name=\"password\" value=\"").append(esc(form.get("password"))).append("\">");
        }
        html.append("<button type=\"submit\">Continue</button></form></body></html>");
        return Reply.html(html.toString());
    }

    private static String communityName(Call call) {
        return str(call.store.community().getAsJsonObject("info"), "name");
    }

    private static Map<String, String> parseForm(byte[] body) {
        Map<String, String> form = new HashMap<>();
        String text = new String(body, StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    static String str(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
