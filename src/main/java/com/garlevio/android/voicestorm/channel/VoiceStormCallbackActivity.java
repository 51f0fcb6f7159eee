/*
 * Receives deep links on the app's own URL scheme, dispatches them and finishes at once. checkUri
 * first offers the URI to a registered plugin, then reads the destination from the authority and
 * forwards login or add-channel results through TargetCallback. Anything unhandled falls back to
 * launching the Main destination. buildUriWithActivity and getActivityType encode and decode the
 * destination used by the add-channel return URL.
 */
package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.garlevio.android.voicestorm.TargetCallback;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.google.gson.Gson;

import com.garlevio.android.voicestorm.BuildConfig;

import app.ui.StringMatcher;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;

public class VoiceStormCallbackActivity extends BaseActivity {
    private static final String TAG = VoiceStormCallbackActivity.class.getName();

    private static final String scheme = BuildConfig.APP_SCHEME;
    public static final String schemePrefix = scheme + "://";

    /**
     * The authority must match an enum constant exactly; an unknown or null authority makes
     * valueOf throw, which is logged and turned into Main.
     */
    public static ActivityNavigator.Destination getActivityType(Uri uri) {
        String authority = uri.getAuthority();

        try {
            return ActivityNavigator.Destination.valueOf(authority);
        } catch (Exception e) {
            Log.w(TAG, "getActivityTypeFromUri: no matching ActivityType found for " + authority);
        }

        return ActivityNavigator.Destination.Main;
    }

    /**
     * Forwards the whole URL and returns TargetCallback.send's result.
     */
    public static boolean handleLogin(String url) {
        return TargetCallback.send("handleLoginCompletion", url);
    }

    /**
     * Reads the text after the marker as a query string: an error parameter holding JSON with a
     * messages array gives a failure reason from its first entry, otherwise a userChannelId gives
     * success. Example: ...#VoiceStormSocialCallback&userChannelId=42 sends success true, id 42.
     * Without the marker it still sends false, null and 0. A non-numeric id throws
     * NumberFormatException.
     */
    public static boolean handleAddChannel(String url, Activity activity, ActivityNavigator.Destination destinationActivity) {
        long userChannelId = 0;
        String failureReason = null;
        String queryPrefix = "#VoiceStormSocialCallback";

        boolean success = false;

        int index = url.indexOf(queryPrefix);
        if (index >= 0) {
            url = url.substring(index + queryPrefix.length());
            // Drops the leading '&' so the first parameter name parses cleanly.
            if (!url.isEmpty() && url.charAt(0) == '&')
                url = url.substring(1);

            // The base only serves to parse the query parameters
            Uri uri = Uri.parse("https://www.callback.example/callback?" + url);
            String error = uri.getQueryParameter("error");

            if (error != null) {
                Log.d(TAG, "parseAddChannelUri: " + error);

                HashMap<String, Object> errorMessage = null;
                try {
                    // Malformed JSON leaves errorMessage null, so failureReason stays null.
                    errorMessage = new Gson().fromJson(error, new TypeToken<HashMap<String, Object>>() {
                    }.getType());
                } catch (Exception ignored) {
                }

                // Note: Expecting messages: [ "Failure Message" ]
                Object messages = errorMessage != null ? errorMessage.get("messages") : null;
                if (messages instanceof Iterable) {
                    Iterator<Object> iterator = ((Iterable) messages).iterator();
                    if (iterator.hasNext())
                        failureReason = iterator.next().toString();
                }
            }
            else if (uri.getQueryParameter("userChannelId") != null) {
                userChannelId = Long.parseLong(uri.getQueryParameter("userChannelId"));
                success = true;
            }
        }

        TextUtils.isEmpty(failureReason);

        return TargetCallback.send("onAddChannel", success, failureReason, userChannelId);
    }

    public static Uri buildUriWithActivity(Uri uri, ActivityNavigator.Destination destination) {
        return uri.buildUpon().authority(destination.name()).build();
    }

    /**
     * Returns true only when the URI was handled; a null URI or a foreign scheme is logged and
     * gives false.
     */
    public boolean checkUri(Uri uri) {
        boolean handled = false;

        if (uri != null && scheme.equals(uri.getScheme())) {
            // Invoke any matching plugins first.

            if (handleByPlugin(uri)) return true;

            ActivityNavigator.Destination destination = getActivityType(uri);
            switch (destination) {
                case Login:
                    handled = handleLogin(uri.toString());
                    break;

                // These three destinations all carry add-channel results.
                case SharePostV8:
                case Channels:
                case AddChannel:
                    handled = handleAddChannel(uri.toString(), this, destination);
                    break;

                default:
                    Log.w(TAG, "checkUri: unsupported activity: " + destination);
            }
        } else
            Log.w(TAG, "checkUri: unknown scheme: " + (uri != null ? uri.getScheme() : "null"));

        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();

        // The activity always finishes, so it never stays on screen; Main opens only when nothing
        // handled the link.
        if (!checkUri(uri))
            ActivityNavigator.launch(this, ActivityNavigator.Destination.Main);

        finish();
    }

    /**
     * True only when a listener is registered for the scheme and its matcher accepts the full URL.
     */
    public boolean handleByPlugin(Uri uri) {
        String urlScheme = uri.getScheme();
        String url = uri.toString();
        StringMatcher stringMatcher = VoiceStormApp.instance.getUrlSchemeRouter().findListener(urlScheme);
        return stringMatcher != null && stringMatcher.matches(urlScheme, url);
    }
}
