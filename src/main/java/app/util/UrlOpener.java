package app.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.garlevio.android.voicestorm.VoiceStormApp;

/**
 * Opens web pages outside the app: in the browser (open(url)), or in a Custom Tab of the
 * preferred browser through a bound Custom Tabs session. The owner binds in onStart and unbinds in
 * onStop; while bound, the session's events (connected, tab shown or hidden, disconnected) are
 * reported on the main thread to the Listener or Callback it was made with.
 */
public class UrlOpener {

    /**
     * What an opener reports its session's events to: a Listener or a Callback.
     */
    public interface Config {
    }

    public interface Listener extends Config {
        void onSessionConnected();

        void onSessionDisconnected();

        void onTabOpened();

        void onTabClosed();

        /**
         * The session is ready (or none can be had): the providers to add may be picked now.
         */
        void showChannelPicker();

        /**
         * The tab was closed: a screen opened for one provider only is done.
         */
        void closeIfSingleProvider();
    }

    public interface Callback extends Config {
        void onCustomTabsConnected();

        void onCustomTabsWarmedUp();

        void onCustomTabsDisconnected();

        /**
         * The session is ready: the page may be opened now.
         */
        void onLoginUrlReady();

        void onLoginFinished();

        void onCustomTabClosed();
    }

    private static final String TAG = "UrlOpener";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @Nullable
    private final Config config;
    @Nullable
    private CustomTabsServiceConnection connection;
    @Nullable
    private CustomTabsClient client;
    @Nullable
    private CustomTabsSession session;

    public UrlOpener(@Nullable Config config) {
        this.config = config;
    }

    /**
     * Opens url in the app that handles it (the browser for web pages), in a new task.
     */
    public static void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            VoiceStormApp.instance.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "open: no app for " + url, e);
        }
    }

    /**
     * The package of the browser whose Custom Tabs service is used, or null when none offers one.
     */
    @Nullable
    public String getPreferredPackage(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }

    /**
     * Binds to the Custom Tabs service of the preferred browser; false when there is none or it
     * cannot be bound.
     */
    public boolean bind(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        if (connection != null) {
            return true;
        }
        String packageName = getPreferredPackage(context);
        if (packageName == null) {
            return false;
        }
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient tabsClient) {
                client = tabsClient;
                boolean warmedUp = tabsClient.warmup(0L);
                session = tabsClient.newSession(new CustomTabsCallback() {
                    @Override
                    public void onNavigationEvent(int navigationEvent, @Nullable Bundle extras) {
                        if (navigationEvent == TAB_SHOWN) {
                            mainHandler.post(UrlOpener.this::notifyTabOpened);
                        } else if (navigationEvent == TAB_HIDDEN) {
                            mainHandler.post(UrlOpener.this::notifyTabClosed);
                        }
                    }
                });
                mainHandler.post(() -> notifyConnected(warmedUp));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                client = null;
                session = null;
                mainHandler.post(UrlOpener.this::notifyDisconnected);
            }
        };
        boolean bound;
        try {
            bound = CustomTabsClient.bindCustomTabsService(context, packageName, connection);
        } catch (SecurityException e) {
            Log.w(TAG, "bind: " + packageName, e);
            bound = false;
        }
        if (!bound) {
            connection = null;
        }
        return bound;
    }

    public boolean bindSession(@Nullable Context context) {
        boolean bound = bind(context);
        if (!bound && config instanceof Listener) {
            ((Listener) config).showChannelPicker();
        }
        return bound;
    }

    public void unbind(@Nullable Context context) {
        if (connection == null || context == null) {
            return;
        }
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "unbind: not bound", e);
        }
        connection = null;
        client = null;
        session = null;
    }

    public void unbindSession(@Nullable Context context) {
        unbind(context);
    }

    /**
     * Whether the service is connected and a session to open tabs in exists.
     */
    public boolean hasSession() {
        return session != null;
    }

    /**
     * A builder for a Custom Tab in this opener's session (a plain tab when there is none yet).
     */
    public CustomTabsIntent.Builder newIntentBuilder() {
        return new CustomTabsIntent.Builder(session);
    }

    public CustomTabsIntent.Builder getIntentBuilder() {
        return newIntentBuilder();
    }

    public CustomTabsIntent.Builder intentBuilder() {
        return newIntentBuilder();
    }

    /**
     * Opens url in the Custom Tab that intent describes.
     */
    public void openUrl(Context context, CustomTabsIntent intent, String url) {
        try {
            intent.launchUrl(context, Uri.parse(url));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "openUrl: no app for " + url, e);
        }
    }

    public void launchUrl(Context context, CustomTabsIntent intent, String url) {
        openUrl(context, intent, url);
    }

    public void open(Context context, CustomTabsIntent intent, String url) {
        openUrl(context, intent, url);
    }

    private void notifyConnected(boolean warmedUp) {
        if (config instanceof Listener) {
            ((Listener) config).onSessionConnected();
            ((Listener) config).showChannelPicker();
        } else if (config instanceof Callback) {
            Callback callback = (Callback) config;
            callback.onCustomTabsConnected();
            if (warmedUp) {
                callback.onCustomTabsWarmedUp();
            }
            callback.onLoginUrlReady();
        }
    }

    private void notifyDisconnected() {
        if (config instanceof Listener) {
            ((Listener) config).onSessionDisconnected();
        } else if (config instanceof Callback) {
            ((Callback) config).onCustomTabsDisconnected();
        }
    }

    private void notifyTabOpened() {
        if (config instanceof Listener) {
            ((Listener) config).onTabOpened();
        }
    }

    private void notifyTabClosed() {
        if (config instanceof Listener) {
            ((Listener) config).onTabClosed();
            ((Listener) config).closeIfSingleProvider();
        } else if (config instanceof Callback) {
            ((Callback) config).onCustomTabClosed();
        }
    }
}
