// Part of the stand-in backend server (stubs/server): the calls of the settings screens.
package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.ApiError;
import stubserver.Call;
import stubserver.Endpoints;
import stubserver.StandInServer;
import stubserver.Store;

import java.util.Random;
import java.util.UUID;

/**
 * A member's email address (a new one, set through the profile update POST user/{id} that
 * ProfileEndpoints answers, is checked with a six-digit PIN mailed to it, kept in the "outbox"),
 * their password (held to the community's password complexity), the saving of their notification
 * preferences (kept in the user's "_notificationPreferences", which BroadcastEndpoints reads back),
 * and the deletion of their account. A member changes only their own account.
 */
public class SettingsEndpoints implements Endpoints {
    private static final Random random = new Random();

    @Override
    public void register(StandInServer server) {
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

        server.api("POST", "user/{id}/notifications/preferences", call -> {
            JsonObject user = self(call);
            JsonObject chosen = user.has("_notificationPreferences") ? user.getAsJsonObject("_notificationPreferences") : new JsonObject();
            JsonElement changes = call.json().get("preferences");
            if (changes != null && changes.isJsonObject()) {
                JsonArray known = BroadcastEndpoints.notificationPreferences(user).getAsJsonArray("preferences");
                for (String id : changes.getAsJsonObject().keySet()) {
                    boolean found = false;
                    for (JsonElement e : known) found |= id.equals(LoginEndpoints.str(e.getAsJsonObject(), "id"));
                    if (!found) throw ApiError.notFound("notification preference " + id);
                    chosen.addProperty(id, changes.getAsJsonObject().get(id).getAsBoolean());
                }
            }
            user.add("_notificationPreferences", chosen);
            return BroadcastEndpoints.notificationPreferences(user);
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

    /**
     * A member's email address changed by a profile update (POST user/{id}, answered by
     * ProfileEndpoints): another member's address is refused; a new address is unverified until the
     * member enters the PIN mailed to it.
     */
    public static void changeEmail(Call call, JsonObject user, String email) {
        if (email.isEmpty() || email.equalsIgnoreCase(LoginEndpoints.str(user, "email"))) return;
        checkFree(call, user, email);
        user.addProperty("isEmailVerified", false);
        sendPin(call, user, email);
    }

    private static void checkFree(Call call, JsonObject user, String email) {
        JsonObject other = call.store.userByLogin(email);
        if (other != null && other != user) throw new ApiError(400, "email_in_use", "Another member has this email address");
    }

    private static void sendPin(Call call, JsonObject user, String email) {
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
}
