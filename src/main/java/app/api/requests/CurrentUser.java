/*
 * Holds the signed-in session in one shared instance: tokens with their expiry, the server user
 * record and its id, and cached profile image data. setUser keeps user and userId in step, and the
 * privilege, permission and report count getters return objects instead of null, so checks such as
 * canPublish read fields directly. refreshCurrentUser checks id, token and expiry in that order
 * before asking the server for the user, then stores the result or clears the user.
 */
package app.api.requests;

import android.util.Log;

import app.util.DateUtils;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.dsapi.v1.type.DsApiUserDefaults;
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dsapi.v1.type.DsApiUserPermissions;
import com.garlevio.dsapi.v1.type.DsApiUserPrivileges;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrentUser {

    private static final CurrentUser INSTANCE = new CurrentUser();

    private String accessToken;
    private String refreshToken;
    private Date tokenExpiry;
    private String profileImageUrl;
    private Map profileImageMap;
    private DsApiUser user;
    private long userId;
    private String username;
    private boolean profileDirty;
    private boolean pendingSync;
    private DsApiUserDefaults defaults;
    private DsApiUserOrgReportCounts orgReportCounts;


    private CurrentUser() {
        reset();
    }

    public static CurrentUser getInstance() {
        return INSTANCE;
    }

    /**
     * Called by the constructor and by refreshCurrentUser when the token has expired.
     */
    public void reset() {
        accessToken = null;
        refreshToken = null;
        username = null;
        user = null;
        userId = 0;
        profileImageUrl = null;
        profileImageMap = null;
        tokenExpiry = null;
        pendingSync = false;
        defaults = null;
        orgReportCounts = null;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setTokenExpiry(Date tokenExpiry) {
        this.tokenExpiry = tokenExpiry;
    }

    public void setOrgReportCounts(DsApiUserOrgReportCounts counts) {
        orgReportCounts = counts;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Clearing the cached map makes getProfileImages rebuild it from the new URL on its next call.
     */
    public void setProfileImageUrl(String url) {
        this.profileImageUrl = url;
        this.profileImageMap = null;
        this.profileDirty = true;
    }

    public void setProfileDirty(boolean profileDirty) {
        this.profileDirty = profileDirty;
    }

    public void setPendingSync(boolean pendingSync) {
        this.pendingSync = pendingSync;
    }

    public void setDefaults(DsApiUserDefaults defaults) {
        this.defaults = defaults;
    }

    public boolean isProfileDirty() {
        return profileDirty;
    }

    public boolean canSharePosts() {
        return getPrivileges().canSharePosts;
    }

    public boolean showCreatorInfoByDefault() {
        return defaults != null && defaults.defaultPostShowCreatorInfo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUsername() {
        return username;
    }

    public Date getTokenExpiry() {
        return tokenExpiry;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean isPendingSync() {
        return pendingSync;
    }

    public DsApiUser getUser() {
        return user;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * userId always follows user: 0 for null, otherwise user.id; only a non-null user is passed to
     * DateUtils.onUserChanged.
     */
    public void setUser(DsApiUser user) {
        this.user = user;
        this.userId = 0;

        if (user != null) {
            userId = user.id;
            DateUtils.onUserChanged(user);
        }
    }

    /**
     * && binds tighter than ||, so this is canBroadcast, or canManageOrganization with more than
     * one direct report; e.g. a manager without broadcast rights gets false with directReports 1
     * and true with 2.
     */
    public boolean canPublish() {
        DsApiUserPrivileges privileges = getPrivileges();
        return privileges.canBroadcast || privileges.canManageOrganization && 1 < getOrgReportCounts().directReports;
    }

    /**
     * Creates and keeps an empty counts object when none was set, so callers never get null.
     */
    public DsApiUserOrgReportCounts getOrgReportCounts() {
        if (orgReportCounts == null)
            orgReportCounts = new DsApiUserOrgReportCounts();

        return orgReportCounts;
    }

    /**
     * Filled lazily from the user's "Original" image; while that lookup gives null it is retried
     * on each call, and once set it changes only through setProfileImageUrl or reset.
     */
    public String getProfileImageUrl() {
        if (profileImageUrl == null)
            profileImageUrl = imageUrlFor(this.user, "Original");

        return profileImageUrl;
    }

    /**
     * A URL starting with "content", such as an Android content URI set through
     * setProfileImageUrl, is wrapped in a one-entry map keyed "Original" and cached; otherwise the
     * user's server image map is returned, or null without a user.
     */
    public Map getProfileImages() {
        if (profileImageUrl != null && profileImageUrl.startsWith("content")) {
            if (profileImageMap == null) {
                DsApiImageInfo imageInfo = new DsApiImageInfo();
                imageInfo.size = "Original";
                imageInfo.url = profileImageUrl;

                profileImageMap = new HashMap();
                profileImageMap.put(imageInfo.size, imageInfo);
            }

            return profileImageMap;
        }

        return getUser() != null ? getUser().profilePictureImages : null;
    }

    /**
     * Returns null without logging when the user or its image map is missing, and logs an error
     * when the size has no entry or no URL.
     */
    public static String imageUrlFor(DsApiUser user, String imageSize) {
        String url = null;

        if (user != null && user.profilePictureImages != null) {
            DsApiImageInfo imageInfo = user.profilePictureImages.get(imageSize);
            if (imageInfo != null && imageInfo.url != null) {
                url = imageInfo.url;
            } else {
                Log.e("DsApiCurrentUser", "getProfileImageUrl: no user image for size: " + imageSize);
            }
        }

        return url;
    }

    /**
     * Keeps the user's channels whose userChannelId is in selections, in the user's channel order
     * rather than selection order; null when the user, its channels or selections are missing, and
     * an empty list when nothing matches.
     */
    public List filterChannels(List selections) {
        if (user == null || user.channels == null || selections == null) {
            return null;
        }

        List filtered = new ArrayList(selections.size());
        for (DsApiUserChannel channel : user.channels) {
            if (selections.contains(channel.userChannelId)) {
                filtered.add(channel);
            }
        }

        return filtered;
    }

    public DsApiUserOverview toOverview() {
        DsApiUserOverview obj = new DsApiUserOverview();
        obj.userId = this.userId;
        obj.displayName = this.user.displayName;
        obj.profilePictureImages = this.user.profilePictureImages;
        obj.isActive = true;
        obj.createdDate = this.user.createdDate;

        return obj;
    }

    public DsApiUserPermissions getPermissions() {
        if (this.user != null && this.user.permissions != null) {
            return this.user.permissions;
        }

        return new DsApiUserPermissions();
    }

    /**
     * Without a user or privileges this returns a new object on each call, so changes made to it
     * are not kept.
     */
    public DsApiUserPrivileges getPrivileges() {
        if (this.user != null && this.user.privileges != null) {
            return this.user.privileges;
        }

        return new DsApiUserPrivileges();
    }

    /**
     * Differs from isTokenExpired at the boundary: an expiry exactly equal to now is due here but
     * not yet expired there; a missing expiry counts as both.
     */
    public boolean isTokenDue() {
        return this.tokenExpiry == null || this.tokenExpiry.getTime() <= System.currentTimeMillis();
    }

    public boolean hasCommunitySettings() {
        return getPermissions().communitySettings;
    }

    public boolean isLoggedIn() {
        return getUser() != null && !isTokenExpired();
    }

    private boolean isTokenExpired() {
        Date expires = getTokenExpiry();
        Date now = new Date(System.currentTimeMillis());
        return expires == null || expires.before(now);
    }

    /**
     * Each early exit returns an error response without a request, and an expired token also
     * resets the whole session first. A failed fetch sets the user to null, which zeroes userId,
     * so the next call stops at user_id_unknown until a user is set again.
     */
    public DsApiResponse refreshCurrentUser() {
        if (userId == 0) {
            return new DsApiResponse<>(new DsApiError("user_id_unknown"));
        }

        if (accessToken == null) {
            return new DsApiResponse<>(new DsApiError("no_access_token"));
        }

        final Date now = new Date();
        if (tokenExpiry == null || tokenExpiry.before(now)) {
            reset();
            return new DsApiResponse<>(new DsApiError("access_token_expired"));
        }

        DsApiResponse response = ApiRequestsKt.getCurrentUser(3);
        if (ResponseUtils.isSuccessful(response)) {
            setUser((DsApiUser) response.result);
        } else {
            setUser(null);
        }

        return response;
    }
}
