/*
 * Manages login, account restore and community bootstrapping for the app. A lazily built singleton
 * copies app configuration into the shared AppSettings and CurrentUser singletons, and static
 * entry points then use those to log in, persist accounts and reload data. saveUser checks a token
 * by fetching the current user and then persists the account. attemptAutoLogin tries progressively
 * older credentials and returns integer codes that describeLoginResult names. initAccounts selects
 * a stored account, runs auto-login, then refreshes community settings, stored preferences, the
 * logo and the locale. Network loads run on a shared cached pool while the caller blocks on a
 * CountDownLatch until every job counts down.
 */
package app.dsapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiCommunityTheme;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLanguages;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts;

import app.api.requests.ApiClient;
import app.api.requests.ApiRequest;
import app.api.requests.ApiRequestsKt;
import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;
import com.garlevio.dsapi.v1.DsApiUtilities;
import app.api.requests.ResponseUtils;
import app.api.requests.DirectorApi;

import app.ui.DataCache;
import app.ui.NotificationSync;

import api.posts.CommunityApi;

import app.util.ConnectivityUtils;
import util.ErrorMessages;
import app.util.LanguageManager;
import app.util.Utilities;
import app.util.WebViewUtils;

import config.AppConfig;

import app.leaderboard.LeaderboardRepository;

import java.net.UnknownHostException;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the two shared state objects used by the static methods below; no instance state exists
 * outside them.
 */
public class DsApiHelper {
    /**
     * Singleton; logout sets it to null and immediately rebuilds it through getInstance.
     */
    private static DsApiHelper instance;
    private AppSettings appSettings;
    private CurrentUser session;
    /**
     * Shared pool for background loads. getExecutor recreates it if this field is ever null.
     */
    static Executor executor = Executors.newCachedThreadPool();
    /**
     * Maps auto-login result codes to readable names for logging; filled once in the static block
     * below.
     */
    private static final SparseArray<String> loginResultMessages;

    /**
     * Builds the environment and user-agent strings from package info. For example, package
     * com.example with version code 42 and name 1.2 gives the environment "com.example; vc:42;
     * vn:1.2". The results, plus the AppConfig endpoints and flags, are then written into
     * AppSettings.
     */
    private DsApiHelper(Context applicationContext) {
        String environment = "exception";
        String agent;
        String userAgentVersion = "0.0";
        // Any failure here keeps the defaults ("exception" environment, "0.0" version) and uses a
        // bare "Android" agent, so construction never throws from this block.
        try {
            PackageInfo packageInfo = AccountPersister.getPackageInfo(applicationContext);
            environment = packageInfo.packageName + "; vc:" + packageInfo.versionCode + "; vn:" + packageInfo.versionName;
            userAgentVersion = packageInfo.versionName;
            agent = "Android; OS " + Build.VERSION.RELEASE + "; SDK " + Build.VERSION.SDK_INT + "; app " + packageInfo.versionName + "; app code " + packageInfo.versionCode;
        } catch (Exception e) {
            Log.e("DsApiHelper", "Exception in constructor", e);
            agent = "Android";
        }
        this.appSettings = AppSettings.getInstance();
        this.appSettings.setUserAgent(userAgentVersion, agent);
        this.appSettings.setEnvironment(environment);
        this.appSettings.setSubdomain(AppConfig.getDomain());
        this.appSettings.setUrlTemplate(AppConfig.getUrlTemplate());
        this.appSettings.setAuthServiceUrl(AppConfig.getLoginUrl());
        this.appSettings.setLoggingEnabled(AppConfig.isBlocked());
        this.appSettings.setSecureMode(AppConfig.isLegacy());
        this.session = CurrentUser.getInstance();
    }

    /**
     * Clears both shared singletons; called only from logout.
     */
    private void resetState() {
        this.session.reset();
        this.appSettings.reset();
    }

    /**
     * Clears WebView cookies, resets and drops the singleton, then creates a fresh one so later
     * getInstance calls see freshly configured settings. If no instance exists yet, the reset is
     * skipped but a new instance is still built.
     */
    public static void logout(Context applicationContext) {
        WebViewUtils.clearCookies();
        DsApiHelper dsApiHelper = instance;
        if (dsApiHelper != null) {
            dsApiHelper.resetState();
            instance = null;
        }
        getInstance(applicationContext);
    }

    /**
     * Runs a full logout, empties data caches, then reapplies the locale using the preferred
     * locale of the account AccountPersister reports as current.
     */
    public static void reinitialize(Context applicationContext) {
        logout(applicationContext);
        DataCache.clearAllCaches();
        AppSettings appSettings = AppSettings.getInstance();
        LanguageManager.applyLocale(applicationContext, appSettings, AccountPersister.getCurrentAccount(applicationContext).preferredLocale);
        LanguageManager.updateActivityLocale(applicationContext);
    }

    /**
     * Reads the user and sphere ids before calling logout, because logout resets the singletons
     * that hold them. Reversing the order would clear the account under reset ids.
     */
    public static void clearSession(Context applicationContext) {
        CurrentUser session = CurrentUser.getInstance();
        AppSettings appSettings = AppSettings.getInstance();
        AccountPersister.clearAccount(applicationContext, session.getUserId(), appSettings.getSphereId());
        logout(applicationContext);
    }

    /**
     * Validates a new token pair and makes it the session. The token is installed temporarily so
     * getCurrentUser authenticates with it. On failure the previous token and expiry are restored.
     * On success the session is rebuilt, community settings are loaded, the account is persisted
     * and the remaining data is loaded. Returns the user response either way.
     */
    public static DsApiResponse saveUser(Context applicationContext, String accessToken, Date accessTokenExpires, String refreshToken, String username, String loginMethod) {
        Log.d("DsApiHelper", "saveUser: context: " + applicationContext + ", accessToken: " + (accessToken != null ? "[redacted]" : null) + ", expirationDate: " + DsApiUtilities.formatUtcDate(accessTokenExpires) + ", refreshToken: " + (refreshToken != null ? "[redacted]" : null) + ", deviceId: " + username + ", loginMethod: " + loginMethod);
        // Expired tokens are rejected before any network call; accessTokenExpires must be
        // non-null.
        if (accessTokenExpires.before(new Date())) {
            return new DsApiResponse(new DsApiError("access_token_expired"));
        }
        CurrentUser session = DsApiHelper.getInstance(applicationContext).getSession();
        String oldAccessToken = session.getAccessToken();
        Date oldExpiration = session.getTokenExpiry();
        session.setAccessToken(accessToken);
        session.setTokenExpiry(accessTokenExpires);
        DsApiResponse<DsApiUser> successOrResponse = ApiRequestsKt.getCurrentUser(3);
        if (ResponseUtils.isSuccessful(successOrResponse) && successOrResponse.result != null) {
            // Clears any previous user's state before writing the new credentials, so fields from
            // another account do not survive.
            session.reset();
            session.setAccessToken(accessToken);
            session.setTokenExpiry(accessTokenExpires);
            session.setRefreshToken(refreshToken);
            session.setUsername(username);
            session.setUser(successOrResponse.result);

            AppSettings appSettings = AppSettings.getInstance();
            // Community settings must be loaded first, because the persistent-authentication flag
            // and the theme read below come from them.
            loadCommunityAndWait(appSettings);

            String saveAccessToken = accessToken;
            Date saveTokenExpires = accessTokenExpires;
            String saveRefreshToken = refreshToken;
            String saveUsername = username;
            // When the community disables persistent authentication, the user and community
            // details are still saved, but the tokens and username are stored as null.
            if (!appSettings.getCommunitySettings().usePersistentAuthentication) {
                saveAccessToken = null;
                saveTokenExpires = null;
                saveRefreshToken = null;
                saveUsername = null;
            }

            Integer accentColor = null;
            String squareLogoUrl = DsApiHelper.getCurrentSquareLogoUrl();
            DsApiCommunityTheme communityTheme = appSettings.getCommunityTheme();
            // An unparseable theme colour is logged and the accent stays null rather than aborting
            // the save.
            if (communityTheme != null && !TextUtils.isEmpty(communityTheme.mobileAccentColor)) {
                try {
                    accentColor = Color.parseColor(communityTheme.mobileAccentColor);
                } catch (IllegalArgumentException e) {
                    Log.e("DsApiHelper", "saveUser: invalid accent color", e);
                }
            }
            String preferredLocale = null;
            if (successOrResponse.result != null) {
                preferredLocale = successOrResponse.result.primaryLanguage;
            }
            AccountPersister.saveAccountDetails(applicationContext, saveAccessToken, saveTokenExpires, saveRefreshToken, saveUsername, successOrResponse.result, appSettings.getSubdomain(), appSettings.getDomain(), appSettings.getSphereId(), appSettings.getSphere(), squareLogoUrl, accentColor, loginMethod, preferredLocale);
            AccountPersister.saveImage(applicationContext, squareLogoUrl);
            // Blocks until the parallel community, language and extra loads finish, so callers see
            // fully populated settings on return.
            loadAllAndWait(appSettings);
        } else {
            session.setAccessToken(oldAccessToken);
            session.setTokenExpiry(oldExpiration);
        }
        return successOrResponse;
    }

    /**
     * Returns 0 if the session already has a valid token and user, 1 after reusing a stored access
     * token, and 2 after logging in with a refresh token. Negative codes come from toLoginError or
     * are -3 when no credentials exist. Each stage that fails records its error and falls through
     * to the next, older credential source.
     */
    public static int attemptAutoLogin(Context context) {
        DsApiResponse r;
        CurrentUser session = DsApiHelper.getInstance(context).getSession();
        AccountPersister.initHostname(context);
        int result = 0;
        // Stage one: a non-empty session token that isTokenDue does not flag. A cached user
        // returns at once; otherwise the user is fetched.
        if (!TextUtils.isEmpty(session.getAccessToken()) && !session.isTokenDue()) {
            if (session.getUser() != null) {
                return 0;
            } else {
                r = ApiRequestsKt.getCurrentUser(3);
                if (ResponseUtils.isSuccessful(r) && r.result != null) {
                    session.setUser((DsApiUser) r.result);
                    return 0;
                } else {
                    result = toLoginError(context, r);
                }
            }
        } else {
            TextUtils.isEmpty(session.getAccessToken());
        }
        // Stage two: a persisted access token replaces the session token only if it has not
        // expired.
        AccountPersister.AccessSettings accessSettings = AccountPersister.getAccessSettings(context);
        if (accessSettings != null && !accessSettings.isExpired()) {
            session.setAccessToken(accessSettings.accessToken);
            session.setTokenExpiry(accessSettings.expiration);
        }
        if (!TextUtils.isEmpty(session.getAccessToken()) && !session.isTokenDue()) {
            r = ApiRequestsKt.getCurrentUser(3);
            if (ResponseUtils.isSuccessful(r) && r.result != null) {
                session.setUser((DsApiUser) r.result);
                return 1;
            } else {
                result = toLoginError(context, r);
            }
        } else {
            TextUtils.isEmpty(session.getAccessToken());
        }
        // Stage three uses the refresh token and username held in the session.
        // loginWithCredentials calls saveUser, which also loads community data.
        if (!TextUtils.isEmpty(session.getRefreshToken()) && !TextUtils.isEmpty(session.getUsername())) {
            r = loginWithCredentials(context, session.getRefreshToken(), session.getUsername());
            if (ResponseUtils.isSuccessful(r)) {
                return 2;
            } else {
                result = toLoginError(context, r);
            }
        }

        // Stage four: persisted refresh settings are the last resort. Its failure code is returned
        // directly after clearing the session.
        AccountPersister.RefreshSettings loginSettings = AccountPersister.getRefreshSettings(context);
        if (loginSettings != null && !loginSettings.isIncomplete()) {
            r = loginWithCredentials(context, loginSettings.refreshToken, loginSettings.deviceId);
            if (ResponseUtils.isSuccessful(r)) {
                return 2;
            } else {
                session.reset();
                return toLoginError(context, r);
            }
        } else {
            session.reset();
            // Keeps an earlier stage's error. For example, an unknown-host failure in stage one
            // with no connection type gives -20, which is returned here. If no stage ran, result
            // is still 0 and -3 is returned.
            return result < 0 ? result : -3;
        }
    }

    /**
     * Prefers the user's own mobile theme colour and falls back to the community theme's accent.
     * Returns null when both are empty.
     */
    public static Integer getAccentColor(DsApiUser user) {
        String accentColor = user != null && user.theme != null && !TextUtils.isEmpty(user.theme.primaryColorMobile) ? user.theme.primaryColorMobile : null;
        if (TextUtils.isEmpty(accentColor)) {
            DsApiCommunityTheme communityTheme = AppSettings.getInstance().getCommunityTheme();
            if (communityTheme != null) {
                accentColor = communityTheme.mobileAccentColor;
            }
        }
        Integer result = null;
        if (!TextUtils.isEmpty(accentColor)) {
            result = Utilities.parseColor(accentColor);
        }
        return result;
    }

    /**
     * Lazily recreates the pool if the static field was cleared.
     */
    private static Executor getExecutor() {
        Executor e = executor;
        if (e == null) {
            e = Executors.newCachedThreadPool();
            executor = e;
        }
        return e;
    }

    /**
     * Maps a failed response to a login code. An UnknownHostException gives -20 when
     * ConnectivityUtils reports no connection type and -10 otherwise. An error that ErrorMessages
     * classes as MUC gives -4, and anything else gives -2. r must be non-null.
     */
    private static int toLoginError(Context context, DsApiResponse r) {
        int result;
        if (r.exception instanceof UnknownHostException) {
            result = ConnectivityUtils.getConnectionType(context) == null ? -20 : -10;
        } else if (ErrorMessages.isMucError(r.error)) {
            result = -4;
        } else {
            result = -2;
        }
        return result;
    }

    /**
     * Synchronized so concurrent first calls build only one instance. The context is used only
     * when an instance is created.
     */
    public static synchronized DsApiHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DsApiHelper(context);
        }
        return instance;
    }

    static {
        loginResultMessages = new SparseArray<>(7);
        loginResultMessages.put(2, "LOGIN_SUCCESSFUL_REFRESH_TOKEN");
        loginResultMessages.put(1, "LOGIN_SUCCESSFUL_ACCESS_TOKEN");
        loginResultMessages.put(0, "LOGIN_SUCCESSFUL_ALREADY");
        loginResultMessages.put(-1, "LOGIN_ACCOUNT_NOT_FOUND ");
        loginResultMessages.put(-2, "LOGIN_ERROR_TOKEN");
        loginResultMessages.put(-3, "LOGIN_ERROR_NO_CREDENTIALS");
        loginResultMessages.put(-4, "LOGIN_ERROR_MUC");
        loginResultMessages.put(-5, "LOGIN_ERROR_BIOMETRIC_AUTH_FAILED");
        loginResultMessages.put(-10, "LOGIN_ERROR_NO_NETWORK_CONNECTION");
        loginResultMessages.put(-20, "LOGIN_ERROR_NETWORK_UNREACHABLE");
    }

    /**
     * Codes without an entry fall back to their number; for example, -7 becomes "-7".
     */
    public static String describeLoginResult(int loginResult) {
        String message = loginResultMessages != null ? loginResultMessages.get(loginResult) : null;
        return TextUtils.isEmpty(message) ? Integer.toString(loginResult) : message;
    }

    /**
     * Returned by initAccounts. accountResult is filled only when account selection returns -1;
     * otherwise it stays 0.
     */
    public static class InitAccountResult {
        public int loginResult;
        public int accountResult;
        public DsApiError error;

        @Override
        public String toString() {
            return "InitAccountResult{" +
                    "loginResult=" + describeLoginResult(loginResult) +
                    ", accountResult=" + accountResult +
                    ", error=" + error +
                    '}';
        }

        /**
         * Delegates to the static check, treating -10 and -20 as network failures.
         */
        public Boolean isNetworkError() {
            return DsApiHelper.isNetworkError(this.loginResult);
        }
    }

    // ───── Init Community ─────

    private static void loadCommunityAndWait(AppSettings settings) {
        // A single-count latch makes the caller wait until loadCommunityInfo counts down. If the
        // wait is interrupted, the trace is printed and the method returns, possibly before the
        // load finishes.
        CountDownLatch latch = new CountDownLatch(1);
        getExecutor().execute(() -> loadCommunityInfo(settings, latch));
        try {
            latch.await();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    /**
     * The latch count must equal the number of jobs submitted: three always (details, languages,
     * extras) plus org report counts when the hierarchy is enabled. For example, enabled gives 4.
     * A mismatch would make await return early or never return.
     */
    private static void loadAllAndWait(AppSettings settings) {
        boolean needOrgReportCounts = settings.getCommunitySettings().enableOrganizationalHierarchy;
        int jobCount = 3 + (needOrgReportCounts ? 1 : 0);
        CountDownLatch cdl = new CountDownLatch(jobCount);
        getExecutor().execute(() -> loadCommunityDetails(settings, cdl));
        getExecutor().execute(() -> loadLanguages(settings, cdl));
        if (needOrgReportCounts) {
            getExecutor().execute(() -> loadOrgReportCounts(cdl));
        }
        getExecutor().execute(() -> loadExtras(cdl));
        try {
            cdl.await();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    /**
     * Uses the logged-in user from the CurrentUser singleton.
     */
    public static String getCurrentSquareLogoUrl() {
        return getSquareLogoUrl(CurrentUser.getInstance().getUser());
    }

    /**
     * Same fallback as the accent colour but tests only for null, so an empty user logo URL is
     * kept instead of falling back.
     */
    public static String getSquareLogoUrl(DsApiUser user) {
        String squareLogoUrl = user != null && user.theme != null && user.theme.squareLogoUrl != null ? user.theme.squareLogoUrl : null;
        if (squareLogoUrl == null) {
            DsApiCommunityTheme communityTheme = AppSettings.getInstance().getCommunityTheme();
            if (communityTheme != null) {
                squareLogoUrl = communityTheme.squareLogoUrl;
            }
        }
        return squareLogoUrl;
    }

    public static Integer getCurrentAccentColor() {
        return getAccentColor(CurrentUser.getInstance().getUser());
    }

    /**
     * Selects the requested stored account, runs auto-login, and on non-network results refreshes
     * community data and stored preferences. Returns the login code, which later steps may
     * overwrite with an error.
     */
    public static InitAccountResult initAccounts(Context applicationContext, long userId, long sphereId) {
        InitAccountResult initAcct = new InitAccountResult();
        int accountResult;
        // A userId of zero or less skips selection and keeps whichever account is already current.
        if (0 < userId) {
            accountResult = AccountPersister.selectAccountIndex(applicationContext, sphereId, userId);
            // Any nonzero selection result drops the current session and caches. A result of -1
            // means no stored account matched, so initAccounts returns -1 as the login result.
            if (accountResult != 0) {
                DsApiHelper.logout(applicationContext);
                DataCache.clearAllCaches();
            }
            if (accountResult == -1) {
                initAcct.accountResult = accountResult;
                initAcct.loginResult = -1;
                return initAcct;
            }
        }
        AccountPersister.initHostname(applicationContext);

        // After a logout above, this yields a freshly configured instance.
        DsApiHelper api = DsApiHelper.getInstance(applicationContext);
        CurrentUser currentUser = api.getSession();

        AppSettings appSettings = api.getAppSettings();

        // autologin
        initAcct.loginResult = DsApiHelper.attemptAutoLogin(applicationContext);
        Log.e("DsApiHelper", "attemptAutoLogin returned: " + describeLoginResult(initAcct.loginResult));
        // A network failure skips all remaining setup, and the code is returned unchanged.
        if (initAcct.loginResult != -10 && initAcct.loginResult != -20) {

            // Codes 0 and 1 leave the session without refresh credentials. Copying the persisted
            // ones lets a later auto-login reach its refresh-token stage.
            if (initAcct.loginResult == 0 || initAcct.loginResult == 1) {
                AccountPersister.RefreshSettings loginSettings = AccountPersister.getRefreshSettings(applicationContext);
                if (loginSettings != null && !loginSettings.isIncomplete()) {
                    currentUser.setRefreshToken(loginSettings.refreshToken);
                    currentUser.setUsername(loginSettings.deviceId);
                }
            }

            // fetch community details
            if (!TextUtils.isEmpty(appSettings.getDomain())) {

                // load community settings before checking persistent authentication
                loadCommunityAndWait(appSettings);

                // clean up stale tokens
                if (appSettings.getCommunitySettings().usePersistentAuthentication == false) {
                    // When the community disables persistent authentication, stored credentials
                    // for this user and sphere are removed.
                    AccountPersister.clearAccount(applicationContext, CurrentUser.getInstance().getUserId(), AppSettings.getInstance().getSphereId());
                }

                // update user's preferences with app config values
                String prefBaseDomain = AccountPersister.getStringPref(applicationContext, "pref123");
                String currentBaseDomain = AppConfig.getDomain();
                // The stored base domain is filled from AppConfig only when empty, never
                // overwritten.
                if (TextUtils.isEmpty(prefBaseDomain)) {
                    Log.d("DsApiHelper", "initAccounts: DsApiPersister has empty Base Domain: " + prefBaseDomain + ", replacing with DsApiCustomization Base Domain: " + currentBaseDomain);
                    AccountPersister.setString(applicationContext, "pref123", currentBaseDomain);
                }
                String prefSphereName = AccountPersister.getStringPref(applicationContext, "pref114");
                String currentSphereName = appSettings.getCommunityBasicInfo().name;
                // The stored sphere name is replaced only when the community reports a non-empty
                // name that differs from it.
                if (!TextUtils.isEmpty(currentSphereName) && !Utilities.objectsEqual(prefSphereName, currentSphereName)) {
                    Log.d("DsApiHelper", "initAccounts: DsApiPersister has Sphere Name: " + prefSphereName + ", replacing with DsApiCommunityInfo.communityName: " + currentSphereName);
                    AccountPersister.setString(applicationContext, "pref114", currentSphereName);
                }

                //populate the pending accent color
                Integer prefAccentColor = AccountPersister.getIntegerPref(applicationContext, "pref117");
                Integer currentAccentColor = DsApiHelper.getCurrentAccentColor();
                // Written whenever the value changed, including to null when no accent colour is
                // available.
                if (!Utilities.objectsEqual(prefAccentColor, currentAccentColor)) {
                    AccountPersister.setOptionalInt(applicationContext, "pref117", currentAccentColor);
                }

                // download new square logo
                String currentSquareLogoUrl = DsApiHelper.getCurrentSquareLogoUrl();
                if (!TextUtils.isEmpty(currentSquareLogoUrl)) {
                    String pendingLogoUrl = AccountPersister.getStringPref(applicationContext, "pref120");
                    // The logo is fetched again when its file is missing or the URL differs from
                    // the stored one. The URL is saved first and then read back for the download.
                    if (!AccountPersister.getLogoFile(applicationContext, currentSquareLogoUrl).exists() || !currentSquareLogoUrl.equals(pendingLogoUrl)) {
                        AccountPersister.setSquareLogoUrl(applicationContext, currentSquareLogoUrl);
                        String newLogoUrl = AccountPersister.getSquareLogoUrl(applicationContext);
                        AccountPersister.saveImage(applicationContext, newLogoUrl);
                    }
                }

                loadAllAndWait(appSettings);
            }

            // When a share host is configured, its sphere is looked up and becomes the active
            // domain. The community is then fetched again, including registration and language
            // data.
            if (AppConfig.getShareHost() != null) {
                DsApiResponse<DsApiAuthGetSphere> r1 = DirectorApi.search(AppConfig.getShareHost());
                if (ResponseUtils.isSuccessful(r1) && r1.result != null && r1.result.hostName != null) {

                    appSettings.setSphere(r1.result);
                    appSettings.setDomain(r1.result.hostName);

                    ApiRequest request = CommunityApi.INSTANCE.getCommunity(Utilities.asList(
                            DsApiEnums.CommunityIncludesEnum.Info,
                            DsApiEnums.CommunityIncludesEnum.Settings,
                            DsApiEnums.CommunityIncludesEnum.Theme,
                            DsApiEnums.CommunityIncludesEnum.Registration,
                            DsApiEnums.CommunityIncludesEnum.Languages
                    ));

                    // The locale is applied before reading the language tag so that the override
                    // sent to the server reflects the user's primary language.
                    LanguageManager.applyLocale(applicationContext, appSettings, currentUser != null && currentUser.getUser() != null ? currentUser.getUser().primaryLanguage : null);
                    String language = LanguageManager.getLanguageTag();
                    if (!TextUtils.isEmpty(language) && language != null) {
                        request = request.toBuilder().addParameter("overrideLang", language).build();
                    }

                    // Sent synchronously with the shared client and cache, on the calling thread.
                    DsApiResponse<DsApiCommunity> r2 = ApiClient.Companion.sendBlocking(request, ApiClient.Companion.getInstance().getClient(), ApiClient.Companion.getInstance().getCache());
                    if (ResponseUtils.isSuccessful(r2) && r2.result != null) {
                        appSettings.applyCommunity(r2.result);
                    } else {
                        // A failure here overwrites an earlier success; for example, a login code
                        // of 2 becomes -2.
                        initAcct.loginResult = toLoginError(applicationContext, r2);
                    }
                } else {
                    initAcct.loginResult = toLoginError(applicationContext, r1);
                }
            }

            if (currentUser != null) {
                // The pending-sync flag is taken from persisted storage on every run.
                currentUser.setPendingSync(AccountPersister.isFlagged(applicationContext));
            }

            LanguageManager.applyLocale(applicationContext, appSettings, currentUser != null && currentUser.getUser() != null ? currentUser.getUser().primaryLanguage : null);
            NotificationSync.getInstance().setSynced(false);
        }

        return initAcct;
    }

    /**
     * Counts down after the request whether it succeeded or not, so a failed fetch still releases
     * the waiting caller.
     */
    private static void loadCommunityInfo(AppSettings settings, CountDownLatch cdl) {
        DsApiResponse<DsApiCommunity> responseInfo = ApiRequestsKt.getCommunity(Utilities.asList(
                DsApiEnums.CommunityIncludesEnum.Info,
                DsApiEnums.CommunityIncludesEnum.Settings,
                DsApiEnums.CommunityIncludesEnum.Theme
        ));
        if (ResponseUtils.isSuccessful(responseInfo) && responseInfo.result != null) {
            settings.applyCommunity(responseInfo.result);
        }
        cdl.countDown();
    }

    /**
     * Fetches the remaining community sections and caches the dedicated areas and links when
     * present. It counts down on both outcomes.
     */
    private static void loadCommunityDetails(AppSettings settings, CountDownLatch cdl) {
        DsApiResponse<DsApiCommunity> responseDetails = ApiRequestsKt.getCommunity(Utilities.asList(
                DsApiEnums.CommunityIncludesEnum.DedicatedAreas,
                DsApiEnums.CommunityIncludesEnum.Languages,
                DsApiEnums.CommunityIncludesEnum.Links,
                DsApiEnums.CommunityIncludesEnum.Localizations,
                DsApiEnums.CommunityIncludesEnum.OtherSharingOptions,
                DsApiEnums.CommunityIncludesEnum.Providers
        ));
        if (ResponseUtils.isSuccessful(responseDetails) && responseDetails.result != null) {
            settings.applyCommunity(responseDetails.result);
            if (responseDetails.result.dedicatedAreas != null) {
                DataCache.cacheDedicatedAreas(responseDetails.result.dedicatedAreas);
            }
            if (responseDetails.result.links != null) {
                DataCache.cacheCustomLinks(responseDetails.result.links);
            }
        }
        cdl.countDown();
    }

    /**
     * Stores the UI languages, the content-language options and the selection flag in AppSettings.
     */
    private static void loadLanguages(AppSettings settings, CountDownLatch cdl) {
        DsApiResponse<DsApiLanguages> responseLanguages = ApiRequestsKt.getLanguages();
        // Both the success flag and result are checked before result is dereferenced.
        if (ResponseUtils.isSuccessful(responseLanguages) && responseLanguages.result != null) {
            settings.setLanguages(responseLanguages.result.languages);
            settings.setSharingOptions(responseLanguages.result.contentLanguages);
            settings.setFullscreenAllowed(responseLanguages.result.showUserContentLanguageSelection);
        }
        cdl.countDown();
    }

    /**
     * Fetches report counts for the current user id; run only when the organizational hierarchy is
     * enabled.
     */
    private static void loadOrgReportCounts(CountDownLatch cdl) {
        CurrentUser session = CurrentUser.getInstance();
        DsApiResponse<DsApiUserOrgReportCounts> responseOrgReport = ApiRequestsKt.getOrganizationReportCounts(session.getUserId());
        if (ResponseUtils.isSuccessful(responseOrgReport) && responseOrgReport.result != null) {
            session.setOrgReportCounts(responseOrgReport.result);
        }
        cdl.countDown();
    }

    /**
     * Counts down as soon as requestLeaderboards returns.
     */
    private static void loadExtras(CountDownLatch cdl) {
        CurrentUser session = CurrentUser.getInstance();
        LeaderboardRepository.INSTANCE.requestLeaderboards(session.getUserId());
        cdl.countDown();
    }

    /**
     * Exchanges a refresh token and username for a new login, then passes the returned token,
     * expiry, refresh token and device id to saveUser with no login method. A saveUser failure is
     * copied into the login response, so callers see a failure even when the login call succeeded.
     */
    private static DsApiResponse loginWithCredentials(Context applicationContext, String refreshToken, String username) {
        DsApiResponse<DsApiLogin> r = ApiRequestsKt.loginWithToken(
                refreshToken,
                username,
                DsApiEnums.UserActivitySourceEnum.Android
        );

        if (ResponseUtils.isSuccessful(r) && r.result != null) {
            DsApiLogin ul = r.result;
            DsApiResponse<DsApiUser> rw = DsApiHelper.saveUser(applicationContext, ul.token, ul.expiration, ul.refreshToken, ul.deviceId, null);
            if (ResponseUtils.isSuccessful(rw)) {
                r.result.user = rw.result;
            } else {
                // Update r.error to reflect a failure
                r.error = rw.error;
                r.exception = rw.exception;
            }
        }
        return r;
    }

    /**
     * Codes -10 and -20 come only from toLoginError's unknown-host branch.
     */
    public static Boolean isNetworkError(int loginResult) {
        return (loginResult == -10 || loginResult == -20);
    }

    public CurrentUser getSession() {
        return session;
    }

    /**
     * Delegates the check to CurrentUser's own login state.
     */
    public boolean hasActiveSession() {
        return getSession().isLoggedIn();
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

}
