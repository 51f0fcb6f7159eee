package app.data

/**
 * Where the web login page opens: in the app's WebView, in a Custom Tab or in the browser.
 */
enum class LoginWebMode {
    WebView,
    CustomTab,
    WebBrowser
}
