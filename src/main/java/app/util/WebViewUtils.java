package app.util;

import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.customviews.CustomWebView;

import java.nio.charset.StandardCharsets;

/**
 * Creating, loading, resetting web views, and the web cookies of the app.
 */
public final class WebViewUtils {

    private static final String TAG = "WebViewUtils";

    private WebViewUtils() {
    }

    /**
     * Forgets every web cookie (sign-in sessions of web pages included).
     */
    public static void clearCookies() {
        CookieManager cookies = CookieManager.getInstance();
        cookies.removeAllCookies(null);
        cookies.flush();
    }

    /**
     * A web view with scripts and storage on, added to parent at its full width; null when the
     * device has no web view.
     */
    @Nullable
    public static CustomWebView createWebView(ViewGroup parent) {
        try {
            CustomWebView webView = new CustomWebView(parent.getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return webView;
        } catch (RuntimeException e) {
            Log.e(TAG, "createWebView: no web view", e);
            return null;
        }
    }

    /**
     * Shows html (UTF-8) in webView.
     */
    public static void loadBase64Html(WebView webView, String html) {
        String encoded = Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING);
        webView.loadData(encoded, "text/html; charset=utf-8", "base64");
    }

    /**
     * Stops what the web view shows and plays, and forgets its history.
     */
    public static void resetWebView(WebView webView) {
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.clearHistory();
    }
}
