/*
 * Keeps the app's process-wide configuration in one eagerly created singleton: server location
 * parts, user agent, the current sphere plus every sphere seen, and community data merged in from
 * the server. Setters store values as given, while buildBaseUrl and getApiBaseUrl derive URLs from
 * urlTemplate, domain and subdomain on each call. The info, settings and theme getters create, log
 * and store new objects when data is missing, so callers get an object rather than null. reset,
 * also run by the constructor, returns every field to its start value without replacing the
 * instance.
 */
package app.api.requests;

import android.util.Log;

import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiCommunityBasicInfo;
import com.garlevio.dsapi.v1.type.DsApiCommunityLocalizations;
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings;
import com.garlevio.dsapi.v1.type.DsApiCommunityTheme;
import com.garlevio.dsapi.v1.type.DsApiFacebookMessengerConfig;
import com.garlevio.dsapi.v1.type.DsApiLanguage;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;
import com.garlevio.dsapi.v1.type.DsApiMobileApps;
import com.garlevio.dsapi.v1.type.DsApiRegistration;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppSettings {

    /**
     * The single shared instance; reset clears it in place, so references held elsewhere stay
     * valid.
     */
    private static AppSettings INSTANCE = new AppSettings();

    private String authServiceUrl;
    private Map providers;
    private List languages;
    private String environment;
    private List sharingOptions;
    private String subdomain;
    private String domain;
    private String urlTemplate;
    private boolean secureMode;
    private boolean fullscreenAllowed;

    private DsApiCommunity community;
    private DsApiAuthGetSphere sphere;
    private long sphereId;
    private String userAgent;
    /**
     * Every sphere passed to setSphere, keyed by its id; created lazily and dropped only by reset.
     */
    private Map spheresById;
    /**
     * Set only when applyCommunity receives settings; objects created by getCommunitySettings
     * leave it false.
     */
    private boolean settingsLoaded;
    private boolean loggingEnabled;

    private AppSettings() {
        reset();
    }

    /**
     * Merges a partial community update: each part present in newData replaces the stored one and
     * each null part keeps what was there, so repeated calls build the data up piece by piece.
     * newData must not be null, and community must exist, which reset guarantees. Languages and
     * providers land in this object's own fields, not in community.
     */
    public void applyCommunity(DsApiCommunity newData) {
        if (newData.info != null)
            this.community.info = newData.info;

        if (newData.settings != null) {
            this.community.settings = newData.settings;
            this.settingsLoaded = true;
        }

        if (newData.theme != null)
            this.community.theme = newData.theme;

        if (newData.otherSharingOptions != null)
            this.community.otherSharingOptions = newData.otherSharingOptions;

        if (newData.legal != null)
            this.community.legal = newData.legal;

        if (newData.localizations != null)
            this.community.localizations = newData.localizations;

        if (newData.registration != null)
            this.community.registration = newData.registration;

        if (newData.security != null)
            this.community.security = newData.security;

        if (newData.languages != null)
            this.languages = newData.languages;

        if (newData.providers != null)
            this.providers = newData.providers;
    }

    /**
     * A null sphere is recorded as id 0, and the map then holds 0 mapped to null; a later sphere
     * with the same id replaces the earlier entry.
     */
    public void setSphere(DsApiAuthGetSphere sphere) {
        this.sphere = sphere;
        this.sphereId = sphere != null
                ? sphere.id
                : 0;

        if (this.spheresById == null) {
            this.spheresById = new HashMap<>();
        }

        this.spheresById.put(this.sphereId, this.sphere);
    }

    /**
     * Only the id changes; spheresById is untouched, so getSphereById can still return a sphere
     * whose cached copy was dropped here.
     */
    public void setSphereId(long sphereId) {
        this.sphereId = sphereId;

        // Drop the cached sphere if it belongs to another id
        if (this.sphere != null && this.sphere.id != sphereId) {
            this.sphere = null;
        }
    }

    public void setAuthServiceUrl(String authServiceUrl) {
        this.authServiceUrl = authServiceUrl;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Builds the header value from both parts, e.g. appVersion "2.4.1" and userAgent "Android 13"
     * give "VoiceStorm/2.4.1 (Android 13)"; a null or empty version gives "VoiceStorm/0.0", and a
     * null or empty userAgent adds no parenthesised part.
     */
    public void setUserAgent(String appVersion, String userAgent) {
        if (appVersion == null || appVersion.isEmpty()) {
            this.userAgent = "VoiceStorm/0.0";
        } else {
            this.userAgent = "VoiceStorm/" + appVersion;
        }

        if (userAgent != null && !userAgent.isEmpty()) {
            this.userAgent += " (" + userAgent + ")";
        }
    }

    public void setUrlTemplate(String urlTemplate) {
        this.urlTemplate = urlTemplate;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setSharingOptions(List sharingOptions) {
        this.sharingOptions = sharingOptions;
    }

    public void setSecureMode(boolean enabled) {
        this.secureMode = enabled;
    }

    public void setLanguages(List languages) {
        this.languages = languages;
    }

    public void setProviders(Map providers) {
        this.providers = providers;
    }

    public void setFullscreenAllowed(boolean fullscreenAllowed) {
        this.fullscreenAllowed = fullscreenAllowed;
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public String getAuthServiceUrl() {
        return authServiceUrl;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public String getDomain() {
        return domain;
    }

    public String buildBaseUrl() {
        if (urlTemplate != null && domain != null) {
            String hostname = domain;
            if (!domain.contains(".") && subdomain != null) {
                hostname += "." + subdomain;
            }

            return String.format(urlTemplate, hostname);
        }

        return null;
    }

    public String getApiBaseUrl() {
        String baseUrl = getInstance().buildBaseUrl();
        return baseUrl != null ? baseUrl.replaceFirst("/v\\d+$", "") : null;
    }

    public String getBaseUrl() { return buildBaseUrl(); }

    public String getBaseUrlForNonApiCall() { return getApiBaseUrl(); }

    public String getEnvironment() {
        return environment;
    }

    /**
     * Returns the stored part directly, null until applyCommunity supplies it; unlike info,
     * settings and theme, no object is created here.
     */
    public DsApiCommunityLocalizations getLocalizations() {
        return community.localizations;
    }

    public List getOtherSharingOptions() {
        return community.otherSharingOptions;
    }

    public List getSharingOptions() {
        return sharingOptions;
    }

    public boolean hasSettings() {
        return settingsLoaded;
    }

    public List<DsApiLanguage> getLanguages() {
        return languages;
    }

    public Map getProviders() {
        return providers;
    }

    public boolean isFullscreenAllowed() {
        return fullscreenAllowed;
    }

    public DsApiAuthGetSphere getSphere() {
        return sphere;
    }

    /**
     * Finds any sphere ever passed to setSphere, not only the current one; null when none was
     * stored for the id or no sphere was set since reset.
     */
    public DsApiAuthGetSphere getSphereById(long sphereId) {
        return spheresById != null
                ? (DsApiAuthGetSphere) spheresById.get(sphereId)
                : null;
    }

    public long getSphereId() {
        return sphereId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * The new object is stored, so the error is logged once and later calls return the same
     * object; its mobileApps.android chain is built too so callers can read into it.
     */
    public DsApiCommunityBasicInfo getCommunityBasicInfo() {
        if (community.info == null) {
            Log.e("DsApiSettings", "getCommunityBasicInfo: DsApiCommunityBasicInfo not set, constructing new");
            community.info = new DsApiCommunityBasicInfo();
            community.info.mobileApps = new DsApiMobileApps();
            community.info.mobileApps.android = new DsApiMobileAppInfo();
        }

        return community.info;
    }

    public DsApiRegistration getRegistration() {
        if (community.registration == null) {
            community.registration = new DsApiRegistration();
        }

        return community.registration;
    }

    /**
     * The object created here is stored but does not set settingsLoaded, so hasSettings still
     * reports false afterwards.
     */
    public DsApiCommunitySettings getCommunitySettings() {
        if (community.settings == null) {
            Log.e("DsApiSettings", "getCommunityBasicInfo: DsApiCommunitySettings not set, constructing new");
            community.settings = new DsApiCommunitySettings();
            community.settings.facebookMessengerConfig = new DsApiFacebookMessengerConfig();
        }

        return community.settings;
    }

    public DsApiCommunityTheme getCommunityTheme() {
        if (community.theme == null) {
            Log.e("DsApiSettings", "getCommunityTheme: DsApiCommunityTheme not set, constructing new");
            community.theme = new DsApiCommunityTheme();
        }

        return community.theme;
    }

    /**
     * Reads through getCommunitySettings, so missing settings give the value of a newly
     * constructed object instead of a null dereference.
     */
    public boolean isBackgroundScreenshotProtection() {
        return getCommunitySettings().enableBackgroundScreenshotProtection;
    }

    public boolean isShareDialogV8Enabled() {
        return getCommunitySettings().enableShareDialogV8;
    }

    public void setLoggingEnabled(boolean enabled) {
        this.loggingEnabled = enabled;
    }

    /**
     * community gets a fresh object, and it is reassigned nowhere else, so getters reading
     * community fields never meet a null community; languages and providers become immutable empty
     * collections.
     */
    public void reset() {
        authServiceUrl = null;
        subdomain = null;
        domain = null;
        urlTemplate = null;
        secureMode = false;
        loggingEnabled = false;
        userAgent = "VoiceStorm/0.0";
        environment = null;
        sphereId = 0;
        community = new DsApiCommunity();
        sphere = null;
        languages = Collections.emptyList();
        providers = Collections.emptyMap();
        sharingOptions = null;
        fullscreenAllowed = false;
        spheresById = null;
        settingsLoaded = false;
    }

}
