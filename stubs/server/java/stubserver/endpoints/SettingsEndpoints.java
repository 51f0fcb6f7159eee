// Part of the stand-in backend server (stubs/server): the calls of the settings screens.
package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import stubserver.ApiError;
import stubserver.Call;
import stubserver.Endpoints;
import stubserver.StandInServer;
import stubserver.Store;

import java.util.Random;
import java.util.UUID;

/**
 * A member's own profile fields and languages (POST user/{id}), their email address (a new one is
 * checked with a six-digit PIN mailed to it, kept in the "outbox"), their password (held to the
 * community's password complexity), their notification preferences (the community's list
 * "notificationPreferences", each on unless the member turned it off in "notificationChoices"),
 * and the deletion of their account. A member changes only their own account.
 */
public class SettingsEndpoints implements Endpoints {
    private static final String[] TEXT_FIELDS = {"firstName", "lastName", "title", "location", "timeZone", "primaryLanguage"};
    private final Random random = new Random();

    @Override
    public void register(StandInServer server) {
        server.api("POST", "user/{id}", call -> {
            JsonObject user = self(call);
            for (String field : TEXT_FIELDS) {
                String value = call.bodyString(field);
                if (value != null) user.addProperty(field, value);
            }
            String languages = call.bodyString("languages");
            if (languages != null) {
                JsonArray list = new JsonArray();
                for (String language : languages.split(",")) {
                    if (!language.trim().isEmpty()) list.add(language.trim());
                }
                user.add("languages", list);
            }
            user.addProperty("displayName", LoginEndpoints.str(user, "firstName") + " " + LoginEndpoints.str(user, "lastName"));
            String email = call.bodyString("email");
            if (email != null && !email.equalsIgnoreCase(LoginEndpoints.str(user, "email"))) {
                checkFree(call, user, email);
                user.addProperty("email", email);
                user.addProperty("isEmailVerified", false);
                sendPin(call, user, email);
            }
            return Store.publicView(user);
        });

        server.api("DELETE", "user/{id}/email", call -> {
            JsonObject user = self(call);
            user.add("email", null);
            user.addProperty("isEmailVerified", false);
            return Store.publicView(user);
        });

        server.api("POST", "register/sendverifyemail", call -> {
            JsonObject user = self(call, call.json().get("id").getAsLong());
            String email = call.bodyString("email") != null ? call.bodyString("email") : LoginEndpoints.str(user, "email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiError(400, "invalid_email", "The email address is not valid");
            }
            checkFree(call, user, email);
            sendPin(call, user, email);
            return LoginEndpoints.success();
        });

        server.api("POST", "register/verifyaccount", call -> {
            JsonObject user = self(call, call.json().get("id").getAsLong());
            JsonObject pin = null;
            for (JsonElement e : call.store.table("outbox")) {
                JsonObject mail = e.getAsJsonObject();
                if (mail.get("userId").getAsLong() == user.get("id").getAsLong() && "VerifyEmail".equals(LoginEndpoints.str(mail, "kind"))) {
                    pin = mail;
                }
            }
            if (pin == null || pin.has("_usedDate") || !LoginEndpoints.str(pin, "code").equals(call.bodyString("verificationCode"))) {
                throw new ApiError(400, "invalid_verification_code", "The verification code is not valid");
            }
            JsonElement checkOnly = call.json().get("checkOnly");
            if (checkOnly == null || !checkOnly.getAsBoolean()) {
                pin.addProperty("_usedDate", Store.now());
                user.addProperty("email", LoginEndpoints.str(pin, "to"));
                user.addProperty("isEmailVerified", true);
            }
            return LoginEndpoints.success();
        });

        server.api("POST", "login/changepassword", call -> {
            JsonObject user = call.requireUser();
            if (!LoginEndpoints.str(user, "_password").equals(call.bodyString("currentPassword"))) {
                throw new ApiError(400, "invalid_password", "The current password is wrong");
            }
            String password = call.bodyString("newPassword");
            String broken = complexityBroken(call, password == null ? "" : password);
            if (broken != null) throw new ApiError(400, "password_complexity", broken);
            user.addProperty("_password", password);
            JsonObject answer = call.store.issueTokens(user.get("id").getAsLong());
            answer.add("user", Store.publicView(user));
            answer.addProperty("deviceId", UUID.randomUUID().toString());
            answer.add("sphereId", call.store.root.getAsJsonObject("sphere").get("id"));
            return answer;
        });

        server.api("GET", "user/{id}/notifications/preferences", call -> preferences(call, self(call)));
        server.api("POST", "user/{id}/notifications/preferences", call -> {
            JsonObject user = self(call);
            JsonElement changes = call.json().get("preferences");
            if (changes != null && changes.isJsonObject()) {
                for (String id : changes.getAsJsonObject().keySet()) {
                    if (call.store.find("notificationPreferences", "id", id) == null) throw ApiError.notFound("notification preference " + id);
                    JsonObject choice = choice(call, user, id);
                    choice.addProperty("enabled", changes.getAsJsonObject().get(id).getAsBoolean());
                }
            }
            return preferences(call, user);
        });

        server.api("DELETE", "user/{id}", call -> {
            JsonObject user = self(call);
            call.store.table("users").remove(user);
            return LoginEndpoints.success();
        });
    }

    /** The user of the path's {id}, who must be the caller. */
    private static JsonObject self(Call call) {
        return self(call, call.longParam("id"));
    }

    private static JsonObject self(Call call, long id) {
        JsonObject user = call.store.user(id);
        if (user.get("id").getAsLong() != call.userId()) {
            throw new ApiError(403, "forbidden", "A member can change only their own account");
        }
        return user;
    }

    private static void checkFree(Call call, JsonObject user, String email) {
        JsonObject other = call.store.userByLogin(email);
        if (other != null && other != user) throw new ApiError(400, "email_in_use", "Another member has this email address");
    }

    private void sendPin(Call call, JsonObject user, String email) {
        JsonObject mail = LoginEndpoints.mail(call, user, email, "VerifyEmail");
        mail.addProperty("code", String.format("%06d", random.nextInt(1000000)));
    }

    /** The first password rule of the community that the password breaks, or null. */
    private static String complexityBroken(Call call, String password) {
        JsonObject security = call.store.community().getAsJsonObject("security");
        JsonObject rules = security == null ? null : security.getAsJsonObject("passwordComplexity");
        if (rules == null) return null;
        if (password.length() < rules.get("minLength").getAsInt()) {
            return "The password needs at least " + rules.get("minLength").getAsInt() + " characters";
        }
        String[][] classes = {{"minUpper", "[A-Z]", "upper-case letters"}, {"minLower", "[a-z]", "lower-case letters"},
                {"minNumber", "[0-9]", "numbers"}, {"minSpecial", "[^A-Za-z0-9]", "special characters"}};
        for (String[] c : classes) {
            int need = rules.has(c[0]) ? rules.get(c[0]).getAsInt() : 0;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile(c[1]).matcher(password);
            int have = 0;
            while (m.find()) have++;
            if (have < need) {
                return "The password needs at least " + need + " " + c[2];
            }
        }
        return null;
    }

    private static JsonObject choice(Call call, JsonObject user, String id) {
        for (JsonElement e : call.store.table("notificationChoices")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsLong() == user.get("id").getAsLong() && LoginEndpoints.str(c, "id").equals(id)) return c;
        }
        JsonObject c = new JsonObject();
        c.add("userId", user.get("id"));
        c.addProperty("id", id);
        c.addProperty("enabled", true);
        call.store.table("notificationChoices").add(c);
        return c;
    }

    private static JsonObject preferences(Call call, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : call.store.table("notificationPreferences")) {
            JsonObject preference = Store.publicView(e.getAsJsonObject());
            boolean enabled = true;
            for (JsonElement c : call.store.table("notificationChoices")) {
                JsonObject choice = c.getAsJsonObject();
                if (choice.get("userId").getAsLong() == user.get("id").getAsLong()
                        && LoginEndpoints.str(choice, "id").equals(LoginEndpoints.str(preference, "id"))) {
                    enabled = choice.get("enabled").getAsBoolean();
                }
            }
            preference.add("enabled", new JsonPrimitive(enabled));
            list.add(preference);
        }
        JsonObject answer = new JsonObject();
        answer.add("id", user.get("id"));
        answer.add("preferences", list);
        answer.addProperty("subscribeToEmails", true);
        return answer;
    }
}
