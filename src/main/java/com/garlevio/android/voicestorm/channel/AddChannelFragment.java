/*
 * Shows a provider's add-channel web page in a WebView wrapped in a ScrollView. On first view
 * creation it builds and configures the WebView, sets auth and language cookies for the URL's
 * host, then loads the URL passed as "BUNDLE_URL". When the page navigates to a "js-call:" URL,
 * the web client hands it to finishWithShareResult. That method passes it to
 * VoiceStormCallbackActivity, clears cookies and, for Twitter or LinkedIn share types, finishes
 * the activity with RESULT_OK. onResume steps the page back one history entry, and onDestroyView
 * resets the WebView.
 */
package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.WebFragment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.intel.sharehub.R;

import app.dsapi.DsApiHelper;
import app.api.requests.CurrentUser;
import app.util.WebViewUtils;

import config.AppConfig;

/**
 * Fragment that loads the add-channel page in a web view.
 */
public class AddChannelFragment extends HelperFragment {

    /**
     * Tag under which AddChannelActivity adds or replaces this fragment.
     */
    public static final String FRAGMENT_TAG = AddChannelFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Created only on the first onCreateView call, while this field is still null.
     */
    private WebView webView;

    /**
     * Called when the web view intercepts a js-call URL.
     *
     * @param callbackURL The intercepted URL.
     */
    private void finishWithShareResult(String callbackURL) {
        // The callback URL is handled before cookies are cleared.
        VoiceStormCallbackActivity.handleAddChannel(callbackURL, getHostActivity(),
                ActivityNavigator.Destination.AddChannel);
        WebViewUtils.clearCookies();

        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        String share = intent.getStringExtra("BUNDLE_SHARE_TYPE");
        // The comparison ignores case, so "twitter" or "LINKEDIN" also finish the activity. Other
        // share types, or no share type, leave the activity open.
        if (share != null) {
            if (share.equalsIgnoreCase(DsApiEnums.ChannelTypeEnum.Twitter.name()) ||
                    share.equalsIgnoreCase(DsApiEnums.ChannelTypeEnum.LinkedIn.name())) {
                activity.setResult(Activity.RESULT_OK, null);
                activity.finish();
                return;
            }
        }
    }

    /**
     * Builds cookies of the form "name=value; path=/; domain=<host>; secure", where the host is
     * parsed from baseUrl. The same access token goes into both auth cookies.
     */
    public void setAuthCookies(String baseUrl) {
        String domain = Uri.parse(baseUrl).getHost();
        String authToken = DsApiHelper.getInstance(getActivity()).getSession().getAccessToken();
        String primaryLanguage = CurrentUser.getInstance().getUser().primaryLanguage;

        // cookies are marked secure
        String authTokenCookie = String.format("Fluent_UI_Auth=%s; path=/; domain=%s; secure", authToken, domain);
        String authTokenSecureCookie = String.format("Fluent_UI_Auth_Secure=%s; path=/; domain=%s; secure", authToken, domain);

        // CookieSyncManager.getInstance throws unless createInstance has been called first, so
        // this call must come before the sync below.
        CookieSyncManager.createInstance(getActivity());
        final CookieManager cookieManager = CookieManager.getInstance();
        // Existing cookies are wiped first, so the page sees only the cookies set here.
        cookieManager.removeAllCookie();
        cookieManager.setCookie(baseUrl, authTokenCookie);
        cookieManager.setCookie(baseUrl, authTokenSecureCookie);

        // The language cookie is only set when the user has a non-empty primary language.
        if (!TextUtils.isEmpty(primaryLanguage)) {
            String langCookie = String.format("lang=%s; path=/; domain=%s; secure", primaryLanguage, domain);
            cookieManager.setCookie(baseUrl, langCookie);
        }

        CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
        if (cookieSyncManager != null) {
            cookieSyncManager.sync();
        }
    }

    public void configureWebView() {
        // JavaScript and DOM storage are turned on for the provider page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient());
        // set custom web client
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel the load on ssl errors when the config flag is set
                if (AppConfig.isBlocked()) {
                    handler.cancel();
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the callback URL and ends the
                // flow. Any other URL returns false and loads normally.
                if (url.startsWith("js-call:")) {
                    // launch channel update result delivery
                    finishWithShareResult(url);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView;
        // web view wrapper
        ScrollView scrollView = new ScrollView(getContext());
        rootView = scrollView;
        // Any exception while building, configuring, setting cookies or loading is logged. The
        // fragment then shows an error fragment and returns no view.
        try {
            if (webView == null) {
                webView = new WebView(getActivity());
                scrollView.addView(webView);

                webView.setBackgroundResource(R.color.app_bg_outer);

                configureWebView();

                Bundle arguments = getSafeArguments();
                String authUrl = arguments.getString("BUNDLE_URL");

                // Cookies are set before loadUrl so the first request carries them.
                setAuthCookies(authUrl);
                webView.loadUrl(authUrl);
            }

        } catch (Exception e) {
            Log.e("AddChannelFragment", "Failed to inflate WebView", e);
            WebFragment.showErrorFragment(this);
            return null;
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WebViewUtils.resetWebView(webView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the page goes back one history entry if it has one.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
