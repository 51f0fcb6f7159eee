/*
 * Implements AddChannelActivity.ChannelLauncher by building the server's add-channel URL and
 * opening it in a Custom Tab. The URL carries the provider, the current access token and a return
 * URL whose authority is activityType's name. VoiceStormCallbackActivity reads that authority back
 * to route the result to the same destination.
 */
package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.intel.sharehub.R;

import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;

import app.util.BitmapUtils;
import app.util.UrlOpener;

public class CustomTabAddChannelLauncher implements AddChannelActivity.ChannelLauncher {
    private Activity activity;
    private ActivityNavigator.Destination activityType;
    private UrlOpener customTabsHelper;

    public CustomTabAddChannelLauncher(ActivityNavigator.Destination activityType, UrlOpener customTabsHelper, Activity activity) {
        this.customTabsHelper = customTabsHelper;
        this.activityType = activityType;
        this.activity = activity;
    }

    @Override
    public void launchCustomTab(String url) {
        // Styles the tab with the app theme colour and a back-arrow close button before opening.
        CustomTabsIntent customTabsIntent = customTabsHelper.newIntentBuilder()
                .setToolbarColor(VoiceStormApp.instance.getThemeColor())
                .setCloseButtonIcon(BitmapUtils.getBitmapFromResource(activity, R.drawable.ic_arrow_back))
                .build();
        customTabsHelper.openUrl(activity, customTabsIntent, url);
    }

    @Override
    public String buildAddChannelUrl(String provider) {
        // The authority of the app-scheme URI is replaced by the destination name, e.g.
        // AddChannel, which getActivityType later parses back.
        String callbackUrl = VoiceStormCallbackActivity.buildUriWithActivity(Uri.parse(VoiceStormCallbackActivity.schemePrefix), activityType).toString();
        return String.format(
                "%s/Api/MobileSocialPopup?source=Android&channel=%s&disposition=AddChannel&accessToken=%s&returnUrl=%s",
                AppSettings.getInstance().getApiBaseUrl(),
                provider,
                CurrentUser.getInstance().getAccessToken(),
                callbackUrl);
    }
}
