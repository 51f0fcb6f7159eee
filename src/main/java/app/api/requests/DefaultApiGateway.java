package app.api.requests;

import com.garlevio.dsapi.v1.DsApiResponse;

import java.util.List;

/**
 * Each method forwards to a single ApiRequestsKt function and returns its response without
 * checking or retrying it. The called function names differ from the method names, so follow the
 * calls.
 */
public class DefaultApiGateway implements ApiGateway {

    @Override
    public DsApiResponse fetchMyUser() {
        return ApiRequestsKt.getHomeFeed();
    }

    @Override
    public DsApiResponse updateNotifications(Boolean prefs) {
        return ApiRequestsKt.getPreferences(prefs);
    }

    @Override
    public DsApiResponse fetchUserById(long userId) {
        return ApiRequestsKt.getUserAvatar(userId);
    }

    @Override
    public DsApiResponse fetchAllSettings() {
        return ApiRequestsKt.getAccountStatus();
    }

    @Override
    public DsApiResponse fetchDefaults() {
        return ApiRequestsKt.getSettingsList();
    }

    @Override
    public DsApiResponse updateChannels(long userId, List add, List remove) {
        return ApiRequestsKt.updateTargets(userId, add, remove);
    }

    @Override
    public DsApiResponse fetchUserOverview(long userId) {
        return ApiRequestsKt.getTeamById(userId);
    }

    @Override
    public DsApiResponse setUserChannels(long userId, List channels) {
        return ApiRequestsKt.getTeamMembers(userId, channels);
    }
}
