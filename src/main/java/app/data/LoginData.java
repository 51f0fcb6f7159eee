package app.data;

import com.garlevio.dscore.ui.components.LogoView;

import java.util.List;

import app.ui.ErrorTrackingWebViewClient;

/**
 * What the web login screens (WebView, Custom Tab, external browser) need from the login session:
 * the page to open, the app's return URL that ends the login, the cookies to send and what to do
 * with pages, errors and the returned URL. LoginWebViewModel is the session; the screens name some
 * members differently, and those defaults lead to the ones it implements.
 */
public interface LoginData {

    String getLoginUrl();

    /** The app's return URL; the login page ends by opening it with the token in its query. */
    String getCallbackUrl();

    List<Cookie> getQueryParams();

    String getSsoLogoutUrl();

    void onReturnUrlReceived(String returnUrlWithParams);

    void applyLogoView(LogoView logoView);

    /** True when the URL was handled here and the WebView must not load it. */
    boolean shouldOverrideUrl(String url);

    void onPageFinished(String title, String url);

    boolean shouldClearCookies();

    boolean isLoginViewVisible();

    void onAuthResult(ErrorTrackingWebViewClient.CompositeError result);

    /** The community's name, shown while the login runs outside the app. */
    String displayName();

    default String loginUrl() {
        return getLoginUrl();
    }

    default String returnUrl() {
        return getCallbackUrl();
    }

    default String getRedirectPrefix() {
        return getCallbackUrl();
    }

    default List<Cookie> getCookies() {
        return getQueryParams();
    }

    default void onRedirect(String url) {
        onReturnUrlReceived(url);
    }

    default void finishLogin(String returnUrlWithParams) {
        onReturnUrlReceived(returnUrlWithParams);
    }

    default boolean handleUrl(String url) {
        return shouldOverrideUrl(url);
    }

    default void recordPage(String url, String originalUrl) {
        onPageFinished(null, url);
    }

    default void onLoadError(ErrorTrackingWebViewClient.CompositeError error) {
        onAuthResult(error);
    }

    default boolean shouldClearWebState() {
        return shouldClearCookies();
    }

    default void loadLogo(LogoView logoView) {
        applyLogoView(logoView);
    }

    default boolean isFooterVisible() {
        return isLoginViewVisible();
    }
}
