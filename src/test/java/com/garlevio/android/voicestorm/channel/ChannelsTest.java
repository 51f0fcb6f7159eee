package com.garlevio.android.voicestorm.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.garlevio.android.voicestorm.activity.ServerBacked;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intel.sharehub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Connected social accounts (P12, P13) from the signed-in start: the drawer's Social accounts lists
 * the networks with the member's accounts; one is removed; another is connected through the
 * network's sign-in page (a page of the stand-in server, which the test fills in as the member does
 * in the app's web view) and the app's callback address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ChannelsTest extends ServerBacked {
    private static final long ALEX = 2;

    private Activity socialAccounts() {
        HomeActivity home = start.launchSignedIn(server, "alex@riverside.test", "Maker-2024");
        Activity accounts = start.openDrawerItem(home, R.string.profile_community_drawer_item_social_accounts);
        assertSame(AddChannelActivity.class, accounts.getClass());
        return accounts;
    }

    /** Taps the picker row of a network (its title), then the first branch of the dialog it opens. */
    private static void chooseFirstBranch(Activity accounts, String network) {
        View title = AppStart.waitForText(accounts, network);
        if (title == null) AppStart.dump(accounts.getWindow().getDecorView(), "");
        while (!title.hasOnClickListeners()) title = (View) title.getParent();
        title.performClick();
        AppStart.idleFor(100);
        Dialog branches = ShadowDialog.getLatestDialog();
        ((ViewGroup) branches.findViewById(R.id.branch_container)).getChildAt(0).performClick();
        AppStart.idleFor(100);
    }

    private JsonArray channels() {
        return server.store.user(ALEX).getAsJsonArray("channels");
    }

    @Test
    public void connectedAccountIsRemoved() {
        Activity accounts = socialAccounts();
        // The picker names an X account by its handle (the server's display name after an "@").
        String handle = accounts.getString(R.string.twitter_user_name, "alexmakes");
        if (AppStart.waitForText(accounts, handle) == null) AppStart.dump(accounts.getWindow().getDecorView(), "");
        assertNotNull(AppStart.waitForText(accounts, handle));
        chooseFirstBranch(accounts, accounts.getString(R.string.x));
        AppStart.runUntil(() -> channels().size() == 0 && AppStart.pendingJobs() == 0);

        assertEquals(0, channels().size());
        assertNotNull(AppStart.waitForText(accounts, accounts.getString(R.string.profile_channel_removed)));
        AppStart.runUntil(() -> AppStart.findText(accounts.getWindow().getDecorView(), handle) == null);
        assertTrue(AppStart.findText(accounts.getWindow().getDecorView(), handle) == null);
    }

    @Test
    public void refusedRemovalKeepsTheAccountAndSaysSo() {
        Activity accounts = socialAccounts();
        String handle = accounts.getString(R.string.twitter_user_name, "alexmakes");
        assertNotNull(AppStart.waitForText(accounts, handle));
        // Meanwhile the account was removed elsewhere: the server no longer knows it.
        channels().remove(0);
        chooseFirstBranch(accounts, accounts.getString(R.string.x));
        Dialog branches = ShadowDialog.getLatestDialog();
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != branches);

        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error != branches && error.isShowing());
        // The dialog gives the server's reason or the screen's own message for a failed removal.
        String fallback = accounts.getString(R.string.profile_channel_removed_error_default);
        assertNotNull(AppStart.findView(error.getWindow().getDecorView(), v -> v instanceof android.widget.TextView
                && (((android.widget.TextView) v).getText().toString().contains("channel 21 not found")
                        || ((android.widget.TextView) v).getText().toString().contains(fallback))));
        assertTrue(AppStart.findText(accounts.getWindow().getDecorView(), accounts.getString(R.string.profile_channel_removed)) == null);
        assertNotNull(AppStart.findText(accounts.getWindow().getDecorView(), handle));
    }

    @Test
    public void accountIsConnectedThroughTheNetworksSignInPage() throws Exception {
        Activity accounts = socialAccounts();
        // No browser here offers Custom Tabs: the app opens the network's page in its own web view.
        chooseFirstBranch(accounts, "LinkedIn");
        Dialog branches = ShadowDialog.getLatestDialog();

        // Allowing without signing in to the network: the server's reason shows.
        allow(accounts, "");
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != branches);
        assertNotNull(AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sign in to LinkedIn first"));
        ShadowDialog.getLatestDialog().dismiss();

        start.back(accounts);
        chooseFirstBranch(accounts, "LinkedIn");
        allow(accounts, "Alex Kim (LinkedIn)");
        AppStart.runUntil(() -> AppStart.pendingJobs() == 0);

        JsonObject linkedIn = null;
        for (JsonElement c : channels()) {
            if ("LinkedIn".equals(c.getAsJsonObject().get("provider").getAsString())) linkedIn = c.getAsJsonObject();
        }
        assertNotNull(channels().toString(), linkedIn);
        assertEquals("Alex Kim (LinkedIn)", linkedIn.get("displayName").getAsString());
        // Back from the page: the list names the new account.
        start.back(accounts);
        assertNotNull(AppStart.waitForText(accounts, "Alex Kim (LinkedIn)"));
    }

    /**
     * The member signs in to the network as handle (a page of the stand-in server) and allows the
     * app; the web view hands the page's move to the app's callback address over to the app.
     */
    private static void allow(Activity accounts, String handle) throws Exception {
        WebView web = AppStart.find(accounts.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        // The app's sign-in cookies go along (marked secure: the real service is https, the
        // stand-in plain http, so they are read as for the https address).
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        String cookies = CookieManager.getInstance().getCookie(url.replaceFirst("^http:", "https:"));
        page.setRequestProperty("Cookie", cookies);
        String html = read(page.getInputStream());
        String form = "handle=" + URLEncoder.encode(handle, "UTF-8")
                + "&token=" + URLEncoder.encode(hidden(html, "token"), "UTF-8")
                + "&returnTo=" + URLEncoder.encode(hidden(html, "returnTo"), "UTF-8");
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        assertTrue(html, action.find());
        HttpURLConnection allow = (HttpURLConnection) new URL(new URL(url), action.group(1)).openConnection();
        allow.setInstanceFollowRedirects(false);
        allow.setDoOutput(true);
        try (OutputStream out = allow.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String callback = allow.getHeaderField("Location");
        assertTrue(callback + " cookies " + cookies + " url " + url, callback.startsWith("js-call:"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback));
        AppStart.idleFor(100);
    }

    private static String hidden(String html, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"").matcher(html);
        assertTrue(html, m.find());
        return m.group(1).replace("&quot;", "\"");
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
