package util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.garlevio.dsapi.v1.DsApiError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import java.util.Arrays;
import java.util.List;

/**
 * The text shown for a failed server call, and the error codes the app reacts to. The server's own messages
 * (sent in the user's language) come first; without them the caller's fallback text, else the generic error.
 */
public final class ErrorMessages {

    /** The member must accept the community's usage terms (data holds the page to show). */
    public static final String MEMBER_USAGE_COMPLIANCE = "member_usage_compliance";
    public static final String SHARING_CAPPED = "sharing_capped";
    /** Session errors: the app cannot go on for this user until they sign in again. */
    private static final List<String> SESSION_ERRORS = Arrays.asList("user_id_unknown", "no_access_token", "access_token_expired");

    private ErrorMessages() {
    }

    /**
     * The message of the first error that carries messages (joined one a line); else fallback, which is a
     * string resource id, a text or null for the generic error. Arguments that are not errors are skipped.
     */
    public static String getErrorMessage(Context context, @Nullable Object fallback, Object... errors) {
        if (errors != null) {
            for (Object error : errors) {
                if (error instanceof DsApiError) {
                    List<String> messages = ((DsApiError) error).messages;
                    if (messages != null && !messages.isEmpty() && !TextUtils.isEmpty(TextUtils.join("", messages))) {
                        return TextUtils.join("\n", messages);
                    }
                }
            }
        }
        if (fallback instanceof Integer) return context.getString((Integer) fallback);
        if (fallback instanceof CharSequence) return fallback.toString();
        return context.getString(R.string.error_default);
    }

    /** The server's messages of error, or null. */
    @Nullable
    public static String getErrorMessage(@Nullable DsApiError error) {
        if (error == null || error.messages == null || error.messages.isEmpty()) return null;
        return TextUtils.join("\n", error.messages);
    }

    public static boolean isMucError(@Nullable DsApiError error) {
        return error != null && MEMBER_USAGE_COMPLIANCE.equals(error.code);
    }

    /** An error that carries details (the compliance page) in its data. */
    public static boolean hasDetails(@Nullable DsApiError error) {
        return error != null && error.data != null;
    }

    /** No retry helps: the session is gone or the member must first accept the usage terms. */
    public static boolean isFatal(@Nullable DsApiError error) {
        return error != null && (SESSION_ERRORS.contains(error.code) || isMucError(error));
    }

    public static boolean isSharingCapped(@Nullable DsApiError error) {
        return error != null && SHARING_CAPPED.equals(error.code);
    }

    /** Renames the code from to to, so observers see the more specific code. */
    public static void remapError(@Nullable DsApiError error, String from, String to) {
        if (error != null && from.equals(error.code)) {
            error.code = to;
        }
    }

    /** The text under key in a JSON object, or null when it is absent or not a value. */
    @Nullable
    public static String getString(@Nullable JsonObject object, String key) {
        if (object == null) return null;
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    /** The reason in an error's data, or null. */
    @Nullable
    public static String getReason(@Nullable JsonObject data) {
        return getString(data, "reason");
    }
}
