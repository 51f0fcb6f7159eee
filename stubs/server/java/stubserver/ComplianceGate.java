// Part of the stand-in backend server (stubs/server): the member usage compliance gate.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * A member marked "_mustAgree" has to accept the community's usage terms (the page in
 * community._memberUsageCompliance) before any other call: until then each call answers the
 * DsApiError "member_usage_compliance" with the page as its data. Agreeing (POST login/compliance)
 * clears the mark; signing out, removing the device and reading one's own record stay open.
 */
final class ComplianceGate {
    private static final List<String> OPEN = Arrays.asList("login/compliance", "logout", "private/mobile/device/remove");

    private ComplianceGate() {
    }

    static void check(Call call, JsonObject user) {
        JsonElement mustAgree = user.get("_mustAgree");
        if (mustAgree == null || !mustAgree.getAsBoolean()) return;
        String path = call.exchange.getRequestURI().getPath();
        if (path.startsWith(StandInServer.API) && OPEN.contains(path.substring(StandInServer.API.length()))) return;
        // The member's own record stays readable: the app signs in with it and meets the gate at
        // the calls that follow (the relay, notifications, the feed).
        if ("GET".equals(call.exchange.getRequestMethod()) && path.equals(StandInServer.API + "user")) return;
        JsonObject page = call.store.community().getAsJsonObject("_memberUsageCompliance");
        throw new ApiError(403, "member_usage_compliance", "The community's usage terms must be accepted first")
                .withData(page == null ? new JsonObject() : page.deepCopy());
    }
}
