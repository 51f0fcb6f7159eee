package com.garlevio.android.voicestorm.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.garlevio.android.voicestorm.activity.AppStart;
import com.intel.sharehub.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the login WebView does for its user (Robolectric's WebView loads nothing): reads the page
 * the app opened from the server, fills in its form and sends it, then hands the address the
 * server redirects to back to the app's WebViewClient, as the WebView does before loading it.
 */
final class WebSignIn {
    private WebSignIn() {
    }

    /** The app's login WebView, once it has loaded a page. */
    static WebView webView(Activity activity) {
        AppStart.waitFor(() -> activity.findViewById(R.id.login_web_view) != null
                && shadowOf((WebView) activity.findViewById(R.id.login_web_view)).getLastLoadedUrl() != null);
        return activity.findViewById(R.id.login_web_view);
    }

    /** The page the WebView shows (its last loaded URL). */
    static String page(WebView view) throws IOException {
        return read(open(shadowOf(view).getLastLoadedUrl()));
    }

    /**
     * Fills the form of the page the WebView shows with the values and sends it; a redirect goes
     * to the WebView's client (and on into the app), a page in answer is returned.
     */
    static String submit(WebView view, Map<String, String> values) throws IOException {
        String page = page(view);
        Map<String, String> form = new LinkedHashMap<>();
        Matcher input = Pattern.compile("<input type=\"\\w+\" name=\"(\\w+)\"(?: value=\"([^\"]*)\")?>").matcher(page);
        while (input.find()) form.put(input.group(1), input.group(2) == null ? "" : input.group(2).replace("&amp;", "&"));
        form.putAll(values);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        URL loaded = new URL(shadowOf(view).getLastLoadedUrl());
        HttpURLConnection post = open(new URL(loaded, "/Auth/LogIn").toString());
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (post.getResponseCode() == 302) {
            String location = post.getHeaderField("Location");
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, location);
            shadowOf(Looper.getMainLooper()).idle();
            return null;
        }
        return read(post);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
