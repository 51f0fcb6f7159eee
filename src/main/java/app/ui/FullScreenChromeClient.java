/*
 * Relays WebView full-screen custom views to a FullScreenListener. Only FrameLayout views are
 * stored and offered, and if the listener returns false the callback is told at once that the view
 * is hidden. onHideCustomView reports an exit only while a view is stored and then forgets it, so
 * each shown view gives at most one exit event.
 */
package app.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

public class FullScreenChromeClient extends WebChromeClient {

    public interface FullScreenListener {
        boolean onFullscreenRequest(View view);

        void onExitFullScreen(View view);
    }

    private FullScreenListener listener;
    private View customView;

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        if (this.customView != null) {
            if (this.listener != null) {
                this.listener.onExitFullScreen(customView);
            }
            customView = null;

        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);

        if (view instanceof FrameLayout) {
            this.customView = view;
            if (this.listener != null && !this.listener.onFullscreenRequest(view)) {
                callback.onCustomViewHidden();
            }
        }
    }

    public void setListener(FullScreenListener listener) {
        this.listener = listener;
    }
}
