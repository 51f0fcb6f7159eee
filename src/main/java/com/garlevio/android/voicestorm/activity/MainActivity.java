/*
 * Runs the splash launch screen. onCreate reads a requested sphere and user ID from the launching
 * intent, which may be a notification, a post, an app link or a voicestorm deep link. With no
 * cached sphere and no share host it goes straight to login; otherwise it queues a StartupJob.
 * That job calls back startupTaskComplete, which handles API errors, checks the minimum app
 * version, and then either launches the biometric screen or routes the intent when a session is
 * active, or picks the no-internet screen, login or public feed when none is. onActivityResult
 * resumes the flow after the biometric, public feed and no-internet screens, and a DataCache flag
 * links a biometric cancel to the login that follows it.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.garlevio.android.voicestorm.TargetCallback;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.analytics.LoginBiometricEvent;
import com.garlevio.android.voicestorm.analytics.PerformanceExistingUserAutoLogin;
import com.garlevio.android.voicestorm.analytics.PerformanceLoginDialogShown;
import com.garlevio.android.voicestorm.applink.AppLinkHandlerActivity;
import com.garlevio.android.voicestorm.biometric.BiometricHelper;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.submit.cache.ImportLinkCache;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.intel.sharehub.R;

import org.parceler.Parcels;

import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;
import app.api.requests.ResponseUtils;

import app.dsapi.AccountPersister;
import app.dsapi.DsApiHelper;

import config.AppConfig;

import app.ui.BundleBuilder;
import app.ui.DataCache;

import app.startup.StartupJob;

import app.analytics.AnalyticsDispatcher;
import app.analytics.AppTimingTracker;

import app.databinding.SplashBinding;

import app.util.AppUpgradeChecker;
import app.util.ImageLoader;
import app.util.LanguageManager;
import app.util.Utilities;

import app.relay.RelayManager;

import status.ActivityStatusHelper;

/**
 * Entry point to the app == splash screen.
 *
 * Handle biometric authentication if user has enabled.
 *
 * If biometric auth successful or is disabled or is bypassed, then launch Login/Home.
 */
public class MainActivity extends MUCHandlerActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Created lazily by getBiometricController and null until first use, so always read it through
     * that method.
     */
    private BiometricHelper biometricController;

    /**
     * With no pending sync this returns false without creating the helper; otherwise the result
     * depends on whether the helper reports a stored key.
     */
    private boolean isBiometricLoginRequired() {
        if (!CurrentUser.getInstance().isPendingSync()) {
            return false;
        }
        return getBiometricController().getHasKey();
    }

    /**
     * Called once startup has succeeded without a biometric prompt, or after a successful
     * biometric result. Destinations are tried in a fixed order: notification, post ID, app link,
     * shared text import, deep link, then home.
     */
    private void routeLaunchIntent() {
        // NEW_TASK with CLEAR_TASK makes the target the root of a fresh task, so Back cannot
        // return to the splash. Only the notification and post branches use these flags.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        if (DsApiFcmListenerService.hasNotificationId(getIntent())) {
            Bundle notificationExtras = getIntent().getExtras();
            if (notificationExtras != null) {
                // The live stream marker is added to the same extras bundle that is forwarded, so
                // the destination receives it together with the notification data.
                if (DsApiFcmListenerService.isLiveStreamIntent(getIntent())) {
                    // Tell downstream activities to open the live stream
                    notificationExtras.putBoolean("com.garlevio.android.voicestorm.OpenLiveStream", true);
                }
                // The destination type is read from the notification extras themselves.
                ActivityNavigator.navigate(this, DsApiFcmListenerService.activityTypeFromBundle(notificationExtras),
                        notificationExtras, flags);
            } else {
                launchHome();
            }
        } else if (PostTaskFragment.hasPostId(this)) {
            ActivityNavigator.navigate(this, ActivityNavigator.Destination.ViewPostFull,
                    getIntent().getExtras(), flags);
        } else if (AppLinkHandlerActivity.hasAppLinkArgs(getIntent())) {
            if (getIntent() != null) {
                // The nested bundle must hold a destination name under NavigationTo that matches a
                // Destination constant exactly, because valueOf throws for any other string.
                Bundle bundle = getIntent().getBundleExtra("BUNDLE_APP_LINK_ARGS");
                ActivityNavigator.launchWithBundle(this,
                        ActivityNavigator.Destination.valueOf(
                                bundle.getString("com.garlevio.android.voicestorm.NavigationTo")),
                        bundle);
            }
        } else {
            String sharedText = getSharedText();
            // The shared-text branch returns before finish so the splash stays alive until the
            // import result arrives; handleShareImport finishes it afterwards.
            if (!TextUtils.isEmpty(sharedText)) {
                importPostUrl(sharedText);
                return;
            }
            DeepLinkData deepLinkData = parseDeepLink(getIntent());
            if (deepLinkData != null) {
                long requested = deepLinkData.sphereId;
                // A deep link is honoured only when its sphere ID is positive and equals the
                // settings sphere. For example, sphereId=42 with settings 42 opens the post, while
                // a missing ID (0) or 7 with settings 42 falls back to Home.
                if ((0 < requested) && (requested == AppSettings.getInstance().getSphereId())) {
                    handleDeepLink(deepLinkData);
                } else {
                    Log.w(TAG, "startupTaskComplete: sphere IDs do NOT match: " + deepLinkData);
                    ActivityNavigator.launch(this, ActivityNavigator.Destination.Home);
                }
            } else {
                launchHome();
            }
        }
        // Finishing here keeps the splash off the back stack on every branch except the
        // shared-text import.
        finish();
    }

    /**
     * launchLoginActivity launches LoginActivity (by Bundle.Extra),
     * passing along values from current to-be-finished Intent.
     *
     * @param sphereId primary "deep link" sphere ID option (if from a deep link)
     * @param loginResult login result code
     */
    private void launchLoginActivity(long sphereId, final int loginResult) {
        Log.d(TAG,"launchLoginActivity: sphereId: " + sphereId +
                ", loginResult: " + DsApiHelper.describeLoginResult(loginResult));
        // The original launching intent and the calling class travel with the bundle, and Reason
        // holds the same text that is logged above.
        BundleBuilder b = BundleBuilder
                .create()
                .putInt("com.garlevio.android.voicestorm.loginResult",
                        loginResult)
                .putLong("com.garlevio.android.voicestorm.SphereId",
                        sphereId)
                //Pass MainActivity intent arguments along to Login activity
                .putParcelable("com.garlevio.android.voicestorm.MainIntent",
                        getIntent())
                .putSerializable("com.garlevio.android.voicestorm.CallingActivity",
                        MainActivity.class)
                .putString("com.garlevio.android.voicestorm.Reason",
                        DsApiHelper.describeLoginResult(loginResult));
        // The requested sphere is saved to settings only when loginResult is -1 and the sphere is
        // positive. Otherwise a positive settings sphere replaces the bundle value: with sphereId
        // 5 and settings 9 the bundle carries 9, and with settings 0 it keeps 5.
        if ((-1 == loginResult) && (0 < sphereId)) {
            Log.i(TAG,"login sphere not found");
            //login screen should remember chosen "sphere"
            AppSettings.getInstance().setSphereId(sphereId);
        } else {
            sphereId = AppSettings.getInstance().getSphereId();
            if (0 < sphereId) {
                Log.i(TAG,"log in to current account sphere");
                b.putLong("com.garlevio.android.voicestorm.SphereId",
                        sphereId);
            }
        }
        ActivityNavigator.launchWithBundle(this, ActivityNavigator.Destination.Login, b.build());
        finish();
    }

    /**
     * launchPublicFeed launches the public feed,
     * passing along values from current to-be-finished Intent.
     *
     * @param sphereId primary "deep link" sphere ID option (if from a deep link)
     */
    private void launchPublicFeed(long sphereId) {
        // The feed is started for a result and the splash is not finished, so onActivityResult can
        // close the splash when the feed returns RESULT_CANCELED.
        Bundle args = BundleBuilder
                .create()
                .putLong("com.garlevio.android.voicestorm.SphereId",
                        sphereId).build();
        Log.i(TAG,"start public news feed");
        startActivityForResult(ActivityNavigator.createIntent(this,
                ActivityNavigator.Destination.PublicFeed,
                args,
                Intent.FLAG_ACTIVITY_CLEAR_TOP),
                ResultCodes.REQUEST_PUBLIC_NEWS_FEED);
    }

    /**
     * The public feed is chosen only when a share host is configured and supported; every other
     * case opens login. From onCreate this is reached only with a null share host.
     */
    private void launchHomeOrLogin(long intentSphereId, final int loginResult) {
        //If this is a share version -- jump to the public feed
        if (AppConfig.getShareHost() != null && AppConfig.isSupported()) {
            launchPublicFeed(intentSphereId);
        } else {
            launchLoginActivity(intentSphereId, loginResult);
        }
    }

    /**
     * Log the app version and build information
     */
    private void logBuildInfo() {
        Log.i("Build", getString(R.string.app_name) + " 24.7.0 (247)");
        Log.i("Build", "    release/customSample");
        Log.i("Build", "    com.example.sharehub");
        Log.i("Build", "     customSample-2025-1-10-1");
        Log.i("Build", "    ALLOW_INVALID_SSL_CERT: false");
        Log.i("Build", "    CUSTOM_COMMUNITY: share.sample.example");
        Log.i("Build", "    ENABLE_SCREENSHOT_PROTECTION: false");
        // Apart from the user agent, which comes from the helper's app settings at runtime, the
        // build lines are fixed text.
        Log.i("Build", "    User agent: " + DsApiHelper.getInstance(this).getAppSettings().getUserAgent());
    }

    /**
     * Log the device information
     */
    private void logDeviceInfo() {
        Log.i("Device", Build.MANUFACTURER + " " + Build.MODEL + " " + Build.PRODUCT);
        Log.i("Device", "    Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT);
        // Logs the screen size in pixels together with its density and dpi.
        DisplayMetrics realMetrics = Utilities.getRealDisplayMetrics(this);
        Log.i("Device", "    Screen: " + realMetrics.widthPixels + "x" + realMetrics.heightPixels + " (" + getString(R.string.screen) + "), density: " + realMetrics.density + " (" + realMetrics.densityDpi + " dpi)");
    }

    /**
     * Navigate the user to the appropriate place after
     * this flow
     *
     * @param url the url of what is being imported
     * @param response the response of the import
     */
    private void handleShareImport(String url, DsApiResponse response) {
        // On success the import result is wrapped with Parceler and sent to SubmitPost, together
        // with the share flag and the URL. On failure the result is set to cancelled and a toast
        // is shown.
        if (ResponseUtils.isSuccessful(response)) {
            final Bundle bundle = BundleBuilder.create()
                    .putBoolean("com.garlevio.android.voicestorm.ShareIntentFlag", true)
                    .putString("com.garlevio.android.voicestorm.PostUrl", url)
                    .putParcelable("com.garlevio.android.voicestorm.Post",
                            Parcels.wrap((DsApiPostImport) response.result)).build();
            ActivityNavigator.launchWithBundle(this, ActivityNavigator.Destination.SubmitPost, bundle);
        } else {
            setResult(RESULT_CANCELED);
            Toast.makeText(this, R.string.submit_post_import_error_default, Toast.LENGTH_LONG).show();
        }
        // Both outcomes finish the splash that routeLaunchIntent kept open for the import.
        finish();

    }

    /**
     * Checks if the current user has the minimum version of the app required by the Community
     * @return true if the app requires an update
     */
    private boolean checkMinimumVersion() {
        // Starts as true, so an empty community minimum version counts as satisfied and no dialog
        // is shown.
        boolean minimumVersionReached = true;

        DsApiMobileAppInfo androidAppInfo =
                AppSettings.getInstance().getCommunityBasicInfo().mobileApps.android;
        PackageInfo versionInfo = AccountPersister.getPackageInfo(this);

        if (!TextUtils.isEmpty(androidAppInfo.minimumVersion)) {
            try {
                // Negates the checker's answer for the pair (community minimum, installed
                // versionName): a true answer marks the minimum as not reached.
                minimumVersionReached = !AppUpgradeChecker.INSTANCE
                        .isVersionNewer(androidAppInfo.minimumVersion, versionInfo.versionName);
            } catch (Exception e) {
                Log.e(TAG, "Exception when checking version", e);
                // A failed comparison is treated as not reached, so the upgrade dialog still
                // appears and startup stops.
                minimumVersionReached = false;
            }

            // In case we don't have the minimum version, we warn the user
            if (!minimumVersionReached) {
                AppUpgradeChecker.INSTANCE.showUpgradeDialog(this, androidAppInfo);
            }
        }

        // Return true also in case of exception
        return !minimumVersionReached;
    }

    /**
     * Check if we need to use biometric auth or not. And in case we need, launch it.
     * @param loginResult See Login result basic enum on {@link DsApiHelper}
     * @return true if the biometric activity was launched
     */
    private boolean checkBiometric(final int loginResult) {
        final String TAG = "MainActivity";
        // The DataCache cancel flag is a one-shot marker set only when the user cancels the
        // biometric prompt. Consuming it here skips biometric once, so the login flow that follows
        // a cancel does not immediately prompt again.
        if (DataCache.isBiometricCancelled()) {
            DataCache.setBiometricCancelled(false);
            return false;
        }
        // Any exception from settings or the helper is logged and reported as not launched, so the
        // caller goes on to route the intent without biometric.
        try {
            // Biometric is considered only when the community enables it and the device supports
            // it. When it is also required, a non-negative loginResult launches the prompt; when
            // it is not required, the stored key is bypassed.
            if (isBiometricEnabledInSettings() && isBiometricAvailable()) {
                if (isBiometricLoginRequired()) {
                    // A negative login result skips the prompt and falls through to return false,
                    // so the caller routes directly.
                    if (0 <= loginResult) {
                        Log.d(TAG, "startupTaskComplete: launching biometric activity");
                        // The launch extras are forwarded to the biometric screen, and its result
                        // comes back under REQUEST_BIOMETRIC.
                        Intent biometricIntent = ActivityNavigator.createIntent(this,
                                ActivityNavigator.Destination.Biometric, getIntent().getExtras(),
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(biometricIntent, MainActivity.ResultCodes.REQUEST_BIOMETRIC);
                        // True tells startupTaskComplete to wait for onActivityResult instead of
                        // routing now.
                        return true;
                    }
                } else {
                    // Biometric key is not present: bypass biometric authentication
                    bypassBiometric();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkBiometric (returning false)", e);
        }
        return false;
    }

    /**
     * Bypass biometric authentication.
     */
    private void bypassBiometric() {
        // Marks the user as pending sync, flags the stored biometric key for removal and
        // invalidates the helper's token, all in that order.
        CurrentUser.getInstance().setPendingSync(true);
        // flag biometric key for removal
        AccountPersister.setFlagged(this, true);
        // flag token for invalidation
        getBiometricController().invalidateToken();
    }

    /**
     * Initalize app startup sequence.
     */
    @CallbackKeep
    private void startup(long sphereId, long userId) {
        // The feed-load timer starts before the job is queued. The job reports back through a
        // callback that names startupTaskComplete on this activity, so that method's name and its
        // CallbackKeep annotation must stay as they are.
        AppTimingTracker.getInstance().startFeedLoadTimer();
        VoiceStormApp.instance.getJobManager().addJob(
                new StartupJob(sphereId, userId, TargetCallback.forRegisteredTarget(this, "startupTaskComplete")
                        .withArgs(userId))
        );
    }

    /**
     * Request codes with onActivityResult
     */
    private static class ResultCodes {

        /**
         * These codes must stay distinct, because onActivityResult dispatches on them.
         */
        private static final int REQUEST_BIOMETRIC = 106;
        private static final int REQUEST_PUBLIC_NEWS_FEED = 107;
        private static final int REQUEST_NO_INTERNET_CONNECTION = 108;
    }

    private BiometricHelper getBiometricController() {
        if (biometricController == null) {
            biometricController = BiometricHelper.Factory.getInstance(this);
        }
        return biometricController;
    }

    /**
     * DeepLinkData is data that's "deep link" passed to this activity
     */
    private static class DeepLinkData {
        Uri uri;//raw deep link data
        String authority;//e.g., "post"
        String path;
        String postId;//optional postId
        /**
         * Stays 0 when the query has no sphereId or it does not parse, and 0 is treated as no
         * requested sphere.
         */
        long sphereId;//optional sphereId

        @Override
        public String toString() {
            return "uri: " + uri +
                    ", authority: " + authority +
                    ", path: " + path +
                    ", query: sphereId=" + sphereId +
                    ", postId=" + postId;
        }
    }

    /**
     * parseDeepLink returns non-null if the passed intent is deep link (otherwise null)
     */
    private DeepLinkData parseDeepLink(final Intent intent) {
        if ((intent != null) && Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
            Uri data = intent.getData();
            if ((data != null) && "voicestorm".equalsIgnoreCase(data.getScheme())) {
                DeepLinkData result = new DeepLinkData();
                result.uri = data;
                result.authority = data.getAuthority();
                result.path = data.getPath();
                result.postId = data.getQueryParameter("postId");
                String sphereId = data.getQueryParameter("sphereId");
                // A missing, empty or non-numeric sphereId leaves 0.
                if (!TextUtils.isEmpty(sphereId)) {
                    try {
                        result.sphereId = Long.parseLong(sphereId);
                    } catch (NumberFormatException e) {
                        Log.w(TAG, "parseDeepLink: invalid sphereId: " + sphereId);
                    }
                }
                // A result is returned even without a postId; handleDeepLink checks for it.
                return result;
            }
        }
        return null;
    }

    /**
     *
     * @return String if the intent is to share text from another app
     */
    private String getSharedText() {
        String sharedText = null;
        Intent intent = getIntent();
        // Only ACTION_SEND intents are read, and the result is null when EXTRA_TEXT is absent or
        // is not stored as a String.
        if (intent != null && Intent.ACTION_SEND.equals(intent.getAction())) {
            BaseBundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey(Intent.EXTRA_TEXT)) {
                    sharedText = bundle.getString(Intent.EXTRA_TEXT);
                }
            }
        }
        return sharedText;
    }

    /**
     * handleDeepLink launches the appropriate activity (results of a successfully-opened deep link)
     */
    private void handleDeepLink(DeepLinkData deepLink) {
        // Only the post authority with a non-empty postId opens anything; other links are only
        // logged, and routeLaunchIntent still finishes afterwards.
        if ("post".equalsIgnoreCase(deepLink.authority)) {
            if (!TextUtils.isEmpty(deepLink.postId)) {
                Bundle b = BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", deepLink.postId)
                        .putBoolean("com.garlevio.android.voicestorm.PostShare", deepLink.path.endsWith("share")).build();
                ActivityNavigator.navigate(this, ActivityNavigator.Destination.ViewPostFull, b,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                Log.w(TAG, "handleDeepLink: no postId: " + deepLink.postId);
            }
        } else {
            Log.w(TAG, "handleDeepLink: unknown authority: " + deepLink.authority);
        }
    }

    private void importPostUrl(String url) {
        // The observer is bound to this activity's lifecycle and is attached before startImport is
        // called.
        ImportLinkCache.getInstance().observe(
                getLifecycle(),
                (o) -> onPostImported(url, (DsApiResponse) o)
        );
        ImportLinkCache.getInstance().startImport(url);
    }

    private void onPostImported(String url, DsApiResponse response) {
        handleShareImport(url, response);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A cancelled public feed closes the splash too; RESULT_OK leaves it open.
            case ResultCodes.REQUEST_PUBLIC_NEWS_FEED: {
                switch (resultCode) {
                    case Activity.RESULT_CANCELED:
                        finish();
                        break;
                    case Activity.RESULT_OK:
                        break;
                }
                break;
            }
            case MainActivity.ResultCodes.REQUEST_BIOMETRIC:
                switch (resultCode) {
                    case RESULT_OK:
                        // The biometric login event is sent only when a username is known, and
                        // routing follows in both cases.
                        CurrentUser cu = CurrentUser.getInstance();
                        if (cu.getUsername() != null) {
                            AnalyticsDispatcher.INSTANCE.onStateChanged(
                                    new LoginBiometricEvent(cu.getUsername(),
                                            DsApiEnums.UserActivityReasonEnum.Organic, null));
                        }
                        routeLaunchIntent();
                        break;
                    case RESULT_CANCELED:
                        long currentSphereID = AppSettings.getInstance().getSphereId();
                        // Launch login activity here
                        DataCache.setBiometricCancelled(true);
                        // Because -5 is not -1, launchLoginActivity takes its settings branch and
                        // sends the same settings sphere in the bundle.
                        launchLoginActivity(currentSphereID, -5);
                        break;
                }
                break;
            case ResultCodes.REQUEST_NO_INTERNET_CONNECTION:
                // after NoInternetConnectionActivity
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Retrying with 0 and 0 drops any sphere or user requested by the launch
                        // intent.
                        startup(0, 0);
                        break;
                    default:
                        // Any result other than OK from the no-internet screen closes the app's
                        // entry point.
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Block rooted devices if blocked by community
        if (AppConfig.isBlocked() && isDeviceRooted()) {
            finish();
            return;
        }
        LanguageManager.INSTANCE.logInit();
        CurrentUser currentUser = CurrentUser.getInstance();
        // The two performance events are dispatched only when no user is loaded yet.
        if (currentUser.getUser() == null) {
            AnalyticsDispatcher.INSTANCE.onStateChanged(new PerformanceExistingUserAutoLogin());
            AnalyticsDispatcher.INSTANCE.onStateChanged(new PerformanceLoginDialogShown());
        }
        // capture potential intent arguments
        long intentSphereId = 0;
        long intentUserId = 0;
        try {
            if (DsApiFcmListenerService.hasNotificationId(getIntent())) {
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // Notification and post extras store IDs as strings. A missing key makes
                        // parseLong throw, and the catch below keeps whatever was parsed before
                        // that: a valid sphere with a missing user leaves sphere set and user 0.
                        intentSphereId = Long.parseLong(bundle.getString("com.garlevio.android.voicestorm.SphereId"));
                        intentUserId = Long.parseLong(bundle.getString("com.garlevio.android.voicestorm.UserId"));
                    }
                }
            } else if (PostTaskFragment.hasPostId(this)) {
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        intentSphereId = Long.parseLong(bundle.getString("com.garlevio.android.voicestorm.SphereId"));
                        intentUserId = Long.parseLong(bundle.getString("com.garlevio.android.voicestorm.UserId"));
                    }
                }
            } else if (AppLinkHandlerActivity.hasAppLinkArgs(getIntent())) {
                if (getIntent() != null) {
                    // App links carry long extras and default to -1 when absent. Since -1 is
                    // neither 0 nor a cached ID, the logo check below then skips the logo.
                    intentSphereId = getIntent().getLongExtra("com.garlevio.android.voicestorm.SphereId", -1);
                    intentUserId = getIntent().getLongExtra("com.garlevio.android.voicestorm.UserId", -1);
                }
            } else {
                DeepLinkData deepLinkData = parseDeepLink(getIntent());
                if (deepLinkData != null) {
                    intentSphereId = deepLinkData.sphereId;
                }
            }
        } catch (Exception e) { /* ignore */ }
        final SplashBinding binding = SplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // load the cached sphere ID
        AccountPersister.initPreferences(VoiceStormApp.instance);
        long cachedSphereId = AccountPersister.getNetworkId(VoiceStormApp.instance);

        // With no cached sphere and no share host, login opens with result -3 and no StartupJob
        // runs.
        if (cachedSphereId == 0 && AppConfig.getShareHost() == null) {
            // No cached sphere: start with login. No biometric auth yet.
            launchHomeOrLogin(intentSphereId, -3);
        } else {
            // Biometric auth is checked when startup completes.
            if (0 == intentSphereId || cachedSphereId == intentSphereId) {
                //display SphereID logo (or default)
                ImageLoader.loadLocalPhoto(binding.logoImage);
            }
            startup(intentSphereId, intentUserId);
        }
        // Device and build details are logged on both branches but not on the rooted-device exit.
        logDeviceInfo();
        logBuildInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the application's store when it is destroyed.
        VoiceStormApp.instance.getStore().remove(this);
    }

    /**
     * Callback on startup task complete
     * @param intentUserId requested user ID if provided
     * @see StartupJob
     */
    @CallbackKeep
    public void startupTaskComplete(long intentUserId, long intentSphereId, DsApiHelper.InitAccountResult initAccountResult) {
        // A -4 result is passed to handleApiErrors with a callback that names startup, with its
        // arguments in startup's (sphere, user) order, and nothing else runs.
        if (-4 == initAccountResult.loginResult) {
            handleApiErrors(false, null, new ActivityCallback("startup")
                            .withArgs(intentSphereId, intentUserId),
                    initAccountResult.error);
            return;
        }
        ActivityStatusHelper.setStatus(this, null);
        LanguageManager.updateActivityLocale(this);
        LanguageManager.onAppStart(this);
        DsApiHelper dsApiHelper = DsApiHelper.getInstance(this);
        // Progress analytics uses the session's user ID and the settings sphere.
        if (dsApiHelper.hasActiveSession()) {
            AnalyticsDispatcher.INSTANCE.onProgress(
                    dsApiHelper.getSession().getUserId(),
                    dsApiHelper.getAppSettings().getSphereId());
        }
        // The version check runs before relay, biometric or routing, so an outdated app never
        // leaves the splash.
        if (checkMinimumVersion()) {
            // We are required to update
            return;
        }
        if (dsApiHelper.hasActiveSession()) {
            //logged in
            AppTimingTracker.getInstance().handleIntent(getIntent()); // before we launch anything
            // The relay is restarted only for an active session; every no-session path below
            // closes it instead.
            RelayManager.getInstance().restart("New/Different user just logged in. Restart Relay to get correct token for current user.");
            // The empty branch is intentional, because the biometric result resumes the flow in
            // onActivityResult.
            if (checkBiometric(initAccountResult.loginResult)) {
                //pending biometric activity result
            } else {
                routeLaunchIntent();
            }
        } else {
            boolean isNetworkError = initAccountResult.isNetworkError();
            if (isNetworkError) {
                // The cached ID is read again here, after startup, rather than reusing the value
                // from onCreate.
                long cachedSphereId = AccountPersister.getNetworkId(VoiceStormApp.instance);
                // Sphere ID will be 0 if a user isn't logged in to any sphere and no-net on first start
                if (cachedSphereId == 0) {
                    // A network error with no cached sphere shows the no-internet screen, whose OK
                    // result retries startup.
                    startActivityForResult(
                            new Intent(this, NoInternetConnectionActivity.class),
                            ResultCodes.REQUEST_NO_INTERNET_CONNECTION);
                } else {
                    // A network error with a cached sphere goes straight to login, skipping the
                    // public feed option.
                    launchLoginActivity(intentSphereId, initAccountResult.loginResult);
                }
            } else {
                launchHomeOrLogin(intentSphereId, initAccountResult.loginResult);
            }
            // always close for login
            RelayManager.getInstance().closeConnection();
        }
    }

    private boolean isBiometricEnabledInSettings() {
        // The community flag is read fresh on each call.
        return AppSettings.getInstance().getCommunitySettings().enableBiometricAuthentication;
    }

    private boolean isDeviceRooted() {
        return CommonUtils.isRooted();
    }

    /**
     * Unlike the notification route, Home is launched without clearing the task.
     */
    private void launchHome() {
        ActivityNavigator.launch(this, ActivityNavigator.Destination.Home);
    }

    private boolean isBiometricAvailable() {
        return getBiometricController().isBiometricAuthAvailable();
    }
}
