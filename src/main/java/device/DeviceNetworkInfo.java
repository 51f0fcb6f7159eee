/*
 * Provides a UserSessionInfo whose values are all fixed at construction: each text field holds an
 * empty string and the network type is MOBILE. Every field is final and only read by the getters,
 * so an instance never changes.
 */
package device;

import network.NetworkType;

public final class DeviceNetworkInfo implements UserSessionInfo {

    private final String userId;
    private final String userName;
    private final String email;
    private final NetworkType networkType;
    private final String locale;
    private final String timezone;
    private final String country;
    private final String region;
    private final String sessionToken;

    /**
     * Takes no arguments, so every instance reports the same values regardless of device or user.
     */
    public DeviceNetworkInfo() {
        userId = "";
        userName = "";
        email = "";
        networkType = NetworkType.MOBILE;
        locale = "";
        timezone = "";
        country = "";
        region = "";
        sessionToken = "";
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getSessionToken() {
        return sessionToken;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getLocale() {
        return locale;
    }

    @Override
    public String getTimezone() {
        return timezone;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getRegion() {
        return region;
    }

    @Override
    public NetworkType getNetworkType() {
        return networkType;
    }
}
