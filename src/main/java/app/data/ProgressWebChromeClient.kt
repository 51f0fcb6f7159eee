/*
 * Mirrors a WebView's loading progress in a ProgressBar, showing the bar while progress is below
 * 100 and fading it out once loading reaches 100.
 */
package app.data

import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

/**
 * WebChromeClient that displays the progress of a page being loaded in a progress bar.
 */
abstract class ProgressWebChromeClient(private val progressBar: ProgressBar) :
    WebChromeClient() {
    override fun onProgressChanged(webView: WebView?, progress: Int) {
        super.onProgressChanged(webView, progress)
        if (progress < 100 && progressBar.visibility != View.VISIBLE) {
            progressBar.visibility = View.VISIBLE
        }
        progressBar.progress = progress
        // At 100 the bar is first filled, then faded out and made INVISIBLE, which keeps its space
        // in the layout.
        if (progress == 100) {
            if (progressBar.context != null) {
                progressBar.animation = AnimationUtils.loadAnimation(progressBar.context, android.R.anim.fade_out)
            }
            progressBar.visibility = View.INVISIBLE
        }
    }
}
