package device;

import network.NetworkType;

/**
 * The user, locale and network details that DeviceNetworkInfo reports.
 */
public interface UserSessionInfo {
    String getUserName();

    String getCountry();

    String getSessionToken();

    String getUserId();

    String getLocale();

    String getTimezone();

    String getEmail();

    String getRegion();

    NetworkType getNetworkType();
}
