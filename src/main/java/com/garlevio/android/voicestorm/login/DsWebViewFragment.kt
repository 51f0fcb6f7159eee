/*
 * Hosts a login web page in a WebView: it loads the URL from the fragment arguments or the
 * session's login URL, after applying the session's cookies. Each navigation passes through the
 * session, which can catch a redirect or handle the URL itself, and the host and https state are
 * shown in the title bar. Page file-chooser requests open a two-option dialog, go to
 * UploadTaskFragment, and come back through onMediaResult to the stored chooser callback. Page
 * timeouts show a retry dialog that reloads the URL. Most actions do nothing when session or
 * navigator is null.
 */
package com.garlevio.android.voicestorm.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.garlevio.android.voicestorm.BranchDialog
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.activity.UploadTaskFragment
import com.garlevio.android.voicestorm.activity.WebFragment
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder
import com.intel.sharehub.R
import app.data.LoginCallback
import app.data.LoginData
import app.data.LoginHelpers
import app.data.ProgressWebChromeClient
import app.databinding.FragmentWebBinding
import app.api.requests.LogFacade
import app.api.requests.Logger
import app.ui.BundleBuilder
import app.ui.ErrorTrackingWebViewClient
import util.ErrorMessages
import app.util.WebViewUtils

class DsWebViewFragment : HelperFragment(), BranchDialog.BranchListener, UploadTaskFragment.MediaResultListener {
    private val logScope = Logger(LoginHelpers.getFragmentTag(this))
    private lateinit var binding: FragmentWebBinding
    var session: LoginData? = null
    var navigator: LoginCallback? = null
    /**
     * Pending WebView file-chooser callback, set in onShowFileChooser and answered and cleared in
     * onMediaResult, so each request gets one answer.
     */
    var fileChooserCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Runs on a fresh start and again when the view is destroyed, but wipes cookies only when the
     * session asks for it.
     */
    private fun clearWebState() {
        if (session?.shouldClearWebState() == true) {
            WebViewUtils.clearCookies()
        }
    }

    /**
     * Removes the fragment only when a navigator exists and reports it is not finished; with a
     * null navigator the close button does nothing.
     */
    private fun removeSelfIfNeeded() {
        if (navigator?.isFinished() == false) {
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    /**
     * Each key-value pair becomes one "key=value" cookie set for its entry's domain; for example
     * key "sid" and value "abc" set "sid=abc". A null session or cookie list sets nothing.
     */
    private fun applyCookies() {
        session?.cookies?.let { cookieList ->
            val mgr = CookieManager.getInstance()
            mgr.acceptCookie()
            cookieList.forEach { cookies ->
                cookies.keyValues.forEach { keyValue ->
                    val cookie = "${keyValue.key}=${keyValue.value}"
                    mgr.setCookie(cookies.domain, cookie)
                }
            }
        }
    }

    private fun updateUrlDisplay(url: String?) {
        val uri = try {
            Uri.parse(url)
        } catch (ex: Exception) {
            return
        }
        val ctx = context ?: return

        binding.titleText.text = uri.host
        if (uri.scheme?.startsWith("https") == true) {
            binding.titleText.setTextColor(ctx.getColor(R.color.secure_connection))
            binding.iconView.visibility = View.VISIBLE
        } else {
            binding.titleText.setTextColor(ctx.getColor(R.color.black))
            binding.iconView.visibility = View.GONE
        }
    }



    /**
     * Sends load errors to the session after the base class has handled them.
     */
    private inner class PageWebViewClient : RequestTimeoutHandler() {
        override fun onError(webView: WebView?, error: ErrorTrackingWebViewClient.CompositeError?) {
            super.onError(webView, error)
            session?.onLoadError(error)
        }

        /**
         * Checks run in order: a URL starting with the text of the session's redirectPrefix is
         * given to the session, then a non-web scheme is offered to another app, then the session
         * may claim the URL. Returning true stops the WebView from loading it.
         */
        fun handleUrlLoad(webView: WebView?, url: String?): Boolean {
            if (url?.startsWith(session?.redirectPrefix.toString()) == true) {
                session?.onRedirect(url)

                return true
            }

            if (url != null && !url.startsWith("http") && !url.startsWith("https")) {
                try {
                    // For example "mailto:a@b" opens an ACTION_VIEW intent. If no app can take it,
                    // ActivityNotFoundException is swallowed and the URL goes on to the session.
                    val schemeIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(schemeIntent)
                    return true
                } catch (ex: ActivityNotFoundException) {
                    /* falls through  */
                }
            }

            // With no session nothing claims the URL, so the WebView loads it and the title shows
            // its host.
            val wasHandled = session?.handleUrl(url) ?: false
            if (!wasHandled) {
                updateUrlDisplay(url)
            }

            return wasHandled
        }

        override fun onPageFinished(webView: WebView?, url: String?) {
            super.onPageFinished(webView, url)
            logScope.debug(getMessage = { "onPageFinished: url: $url, original url: ${webView?.originalUrl}" })
            updateUrlDisplay(url)
            // Passes both the final URL and the URL first requested, which can differ after server
            // redirects.
            session?.recordPage(url, webView?.originalUrl)
        }

        /**
         * Both overloads share handleUrlLoad, so the request-based and the string-based callbacks
         * route URLs the same way.
         */
        override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest): Boolean {
            return handleUrlLoad(webView, request.url.toString())
        }

        @Suppress("OverridingDeprecatedMember")
        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            return handleUrlLoad(webView, url)
        }
    }

    private inner class ProgressChromeClient(progressBar: ProgressBar) : ProgressWebChromeClient(progressBar) {
        override fun onProgressChanged(webView: WebView?, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
            // The loading overlay shown in onCreateView stays up until progress reaches 100.
            if (newProgress == 100) {
                binding.progressLayout.hide()
            }
        }

        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
            // Returning true takes ownership of the callback. It is answered from onMediaResult,
            // or with null when a newer chooser request replaces it.
            fileChooserCallback?.onReceiveValue(null)
            fileChooserCallback = filePathCallback
            showImageSourceDialog(webView)
            return true
        }
    }

    /**
     * IDs 4 and 5 match the branches added in showImageSourceDialog. The listener is set before
     * picking so the result reaches onMediaResult. An unknown ID only logs a warning and leaves
     * the callback pending.
     */
    override fun onBranchSelected(id: Int) {
        val fragment = UploadTaskFragment.findOrCreate(parentFragmentManager)
        fragment.setResultListener(this)

        when (id) {
            4 -> fragment.pickImage()
            5 -> fragment.captureImage(true)
            else -> LogFacade.warn(fragmentTag, "onSelectBranch: unknown branch ID: $id")
        }
    }

    /**
     * Back first steps through the WebView history and defers to the superclass only when there is
     * nothing to go back to.
     */
    override fun allowsBackNavigation(): Boolean {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        return super.allowsBackNavigation()
    }

    override fun onMediaResult(resultCode: Int, vararg imageUri: Uri) {
        // RESULT_OK with URIs passes them all to the page. RESULT_OK without any sends null and
        // shows an error message. Any other result code sends null.
        if (resultCode == Activity.RESULT_OK) {
            if (imageUri.isNotEmpty()) {
                fileChooserCallback?.onReceiveValue(arrayOf(*imageUri))
            } else {
                fileChooserCallback?.onReceiveValue(null)
                GenericDialogFragment.showMessage(activity, ErrorMessages.getErrorMessage(context, R.string.error_load_image), true)
            }
        } else {
            fileChooserCallback?.onReceiveValue(null)
        }
        // Cleared in every case so a later chooser request does not answer an already used
        // callback.
        fileChooserCallback = null
    }

    fun showImageSourceDialog(view: View?) {
        BranchDialog.builder()
                .addBranch(R.string.pick_image_choose_image, 4)
                .addBranch(R.string.pick_image_take_photo, 5)
                .setListener(this)
                .show(parentFragmentManager)
    }

    /**
     * Registers the fragment to take part in the options menu.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //inflate web view layout
        val view = try {
            // If inflation throws, an error fragment is shown and null returned, leaving binding
            // unset; onDestroyView checks for that.
            inflater.inflate(R.layout.fragment_ds_web, container, false)
        } catch (ex: Exception) {
            logScope.error { "Failed to inflate WebView" }
            WebFragment.showErrorFragment(this)
            return null
        }
        binding = FragmentWebBinding.bind(view)

        binding.progressLayout.setMessage(this.getString(R.string.progress_bar_loading))
        binding.progressLayout.show()

        // JavaScript and DOM storage are turned on for the pages loaded here.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true

        binding.webView.webChromeClient = ProgressChromeClient(binding.progressBar)
        binding.webView.webViewClient = PageWebViewClient()
        // The close button removes the fragment through removeSelfIfNeeded, subject to the
        // navigator check there.
        binding.closeButton.setOnClickListener { removeSelfIfNeeded() }

        binding.webView.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // if the event is a key down event on the back button
                return if (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode  == KeyEvent.KEYCODE_BACK) {
                    allowsBackNavigation()
                } else false
            }
        })

        return view
    }

    override fun onDestroyView() {
        if (::binding.isInitialized) {
            // Resets the WebView only when onCreateView got far enough to bind it.
            WebViewUtils.resetWebView(binding.webView)
        }
        clearWebState()

        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the key that onViewCreated reads when the fragment is restored.
        outState.putString("CURRENT_URL", binding.webView.url)

        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fresh start clears stored web state before loading the URL the fragment was made with
        // (the session's login URL when it has none). A restored fragment keeps its cookies and
        // reopens the saved page, falling back to that URL if none was saved.
        val loginUrl = arguments?.getString("com.garlevio.android.voicestorm.Url") ?: session?.loginUrl
        val url = if (savedInstanceState == null) {
            clearWebState()
            loginUrl
        } else {
            savedInstanceState.getString("CURRENT_URL") ?: loginUrl
        }
        // Cookies are set before loadUrl so the first request carries them; with no URL nothing is
        // loaded.
        url?.let {
            applyCookies()
            binding.webView.loadUrl(it)
            updateUrlDisplay(binding.webView.url)
        }

    }

    /**
     * Keeps the timeout dialog in a field so a later successful load can dismiss it.
     */
    abstract inner class RequestTimeoutHandler : ErrorTrackingWebViewClient(), ErrorTrackingWebViewClient.PageLoadListener {
        private var dialog: AlertDialog? = null

        override fun onPageTimedOut(url: String) {
            context?.let { context ->
                dialog = ThemedAlertDialogBuilder(context)
                        .setMessage(context.getString(R.string.error_webview_request_timeout_error))
                        .setCancelable(true)
                        .setPositiveButton(context.getString(R.string.retry)) { _, _ ->
                            scaleTimeout(2f)
                            binding.webView.loadUrl(url)
                        }
                        .setNegativeButton(context.getString(R.string.cancel), null)
                        .show()
            }
        }

        override fun onPageLoaded(url: String?) {
            dialog?.dismiss()
        }
    }

    companion object Factory {
        /**
         * Tag used when logging unknown branch IDs.
         */
        private val fragmentTag = DsWebViewFragment::class.java.name + ".FRAGMENT_TAG"

        fun newInstance(url: String): DsWebViewFragment {
            val fragment = DsWebViewFragment()
            // Stores the URL under the same key that onViewCreated reads first, ahead of the
            // session's login URL.
            fragment.arguments = BundleBuilder.create("com.garlevio.android.voicestorm.Url", url).bundle
            return fragment
        }
    }
}
