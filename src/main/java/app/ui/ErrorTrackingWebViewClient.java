/*
 * Funnels the WebView error callbacks into one onError hook and tracks the main page load against
 * a timeout. Each error callback fills only the CompositeError fields its source provides and
 * passes it on. onPageStarted with a new URL records it as pending and schedules
 * PageTimeoutRunnable on a Handler. onPageFinished for that URL reports it loaded and clears it,
 * so the later runnable finds nothing pending. Load and timeout events go to the subclass itself
 * when it implements PageLoadListener.
 */
package app.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.Utilities;

public abstract class ErrorTrackingWebViewClient extends WebViewClient {

    /**
     * Fields not supplied by the reporting callback stay null, or 0 for errorCode.
     */
    public static class CompositeError {
        public int errorCode;
        public CharSequence description;
        public SslError sslError;
        public WebResourceError webResourceError;
        public WebResourceRequest request;
        public WebResourceResponse response;


        @Override
        public String toString() {
            return "CompositeError{" +
                    "errorCode=" + errorCode +
                    ", description=" + description +
                    ", SslError=" + sslError +
                    ", WebResourceError=" + webResourceError +
                    ", WebResourceRequest=" + request +
                    ", WebResourceResponse=" + response +
                    "}";
        }
    }

    private String pendingUrl;
    public interface PageLoadListener {
        void onPageLoaded(String url);

        void onPageTimedOut(String url);
    }

    private class PageTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            if (pendingUrl != null && listener != null) {
                listener.onPageTimedOut(pendingUrl);
            }
        }
    }

    /**
     * Evaluated when the instance is built, and there is no setter, so a subclass that does not
     * implement PageLoadListener gets no load or timeout events.
     */
    private PageLoadListener listener = this instanceof PageLoadListener ? (PageLoadListener) this : null;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the client must
     * be created on a thread that has one.
     */
    private Handler handler = new Handler();
    private Runnable timeoutRunnable = new PageTimeoutRunnable();
    private int timeoutMillis = 15000;

    public void scaleTimeout(float factor) {
        // The compound assignment truncates the float product to int: 15000 * 1.5 gives 22500.
        // Calls multiply cumulatively, and only later page starts use the new value.
        timeoutMillis *= factor;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        // Only main-frame failures whose request path equals the view's original URL, per
        // Utilities.objectsEqual, are reported.
        if (request.isForMainFrame() && Utilities.objectsEqual(request.getUrl().getPath(), view.getOriginalUrl())) {
            CompositeError compositeError = new CompositeError();
            compositeError.request = request;
            compositeError.errorCode = error.getErrorCode();
            compositeError.description = error.getDescription();

            onError(view, compositeError);
        }
    }



    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        CompositeError compositeError = new CompositeError();
        compositeError.response = errorResponse;
        compositeError.request = request;
        onError(view, compositeError);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);

        CompositeError compositeError = new CompositeError();
        compositeError.sslError = error;
        onError(view, compositeError);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        CompositeError compositeError = new CompositeError();
        compositeError.description = description;
        compositeError.errorCode = errorCode;
        onError(view, compositeError);
    }

    public void onError(WebView view, CompositeError compositeError) {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Repeated start events for the pending URL leave the running timeout alone; a new URL
        // cancels the old timer before arming a new one.
        if (!Utilities.objectsEqual(pendingUrl, url)) {
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, timeoutMillis);
            pendingUrl = url;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (Utilities.objectsEqual(pendingUrl, url)) {
            if (listener != null) {
                listener.onPageLoaded(pendingUrl);
            }
            pendingUrl = null;
        }
    }

}
