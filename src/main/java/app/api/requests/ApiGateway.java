package app.api.requests;

import com.garlevio.dsapi.v1.DsApiResponse;

import java.util.List;

/**
 * Server calls for user data. Each one returns the raw response, and callers check success
 * themselves.
 */
public interface ApiGateway {
    DsApiResponse fetchMyUser();

    DsApiResponse fetchUserById(long userId);

    DsApiResponse fetchUserOverview(long userId);

    DsApiResponse setUserChannels(long userId, List channels);

    DsApiResponse fetchAllSettings();

    DsApiResponse fetchDefaults();

    DsApiResponse updateChannels(long userId, List add, List remove);

    DsApiResponse updateNotifications(Boolean enabled);
}
