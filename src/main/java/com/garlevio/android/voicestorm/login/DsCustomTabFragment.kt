/*
 * Runs a login through a Custom Tab. On creation it binds a BrowserPackageResolver and registers
 * with the app's URL scheme router under the login data's scheme, then opens the login URL in a
 * tab when onLoginUrlReady fires. When the router offers a URL that begins with the return URL,
 * matches passes it through runOrQueue to completeLogin, which shows a progress dialog, unbinds
 * and unregisters, and hands the URL to finishLogin. setLoginData must run before onCreate,
 * because registration reads loginData at that point. Closing the tab pops the login navigation,
 * and onStart retries the pop if it failed.
 */
package com.garlevio.android.voicestorm.login

import android.content.Intent
import android.os.Bundle
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.TaskFragment
import com.intel.sharehub.R
import app.data.LoginCallback
import app.data.BrowserPackageResolver
import app.data.LoginData
import app.data.LoginHelpers.getLoginActivity
import app.data.getScheme2
import app.data.AuthUtils.getLogger as loginLogger
import app.ui.StringMatcher
import app.util.BitmapUtils
import app.util.UrlOpener

class DsCustomTabFragment : TaskFragment(), UrlOpener.Callback, StringMatcher {

    private lateinit var customTabHelper: BrowserPackageResolver
    private var callback: LoginCallback? = null
    private var loginData: LoginData? = null
    /**
     * Set only when onCustomTabClosed cannot pop, so the pop is tried again in onStart.
     */
    private var pendingNavigation = false
    private var loadingDialog: GenericDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initCustomTabHelper()
    }

    private fun initCustomTabHelper() {
        customTabHelper = BrowserPackageResolver(this)
        customTabHelper.bind(context)
        registerListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinds the helper and drops the router registration, so the return scheme no longer
        // points at a destroyed fragment.
        closeCustomTab()
        showLoadingDialog(false)
    }

    override fun onStart() {
        super.onStart()
        if (pendingNavigation) {
            // Cleared before popping, so each failed close causes one retry, not a retry on every
            // later start.
            pendingNavigation = false
            // Handle the pending navigation
            val wasPopped = getLoginActivity(this)?.popNavigation() == true
            loginLogger().info {
                "DsCustomTabFragment: onStart: " + if (wasPopped) "navigation popped" else "CANNOT pop navigation"
            }
        }
    }

    private fun launchCustomTab(url: String?) {
        val context = context ?: return
        // Without a connected session, nothing is opened and the login URL is dropped.
        if (customTabHelper.hasSession()) {
            val customTabsIntent = customTabHelper.newIntentBuilder().setCloseButtonIcon(
                BitmapUtils.getBitmap(context, R.drawable.ic_cross)
            ).build()
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the tab out of the back stack and the
            // recents list, and NEW_TASK starts it in its own task.
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            customTabHelper.openUrl(context, customTabsIntent, url)
        }
    }

    private fun openReturnUrl(returnUrlWithParams: String) {
        runOrQueue {
            completeLogin(this@DsCustomTabFragment, returnUrlWithParams)
        }
    }

    private fun registerListener() {
        // If loginData is unset or has no scheme, nothing is registered and matches is never
        // reached through the router.
        val returnUrl = loginData?.getScheme2()
        if (returnUrl != null) {
            VoiceStormApp.getInstance().getUrlSchemeRouter().register(returnUrl, this)
        }
    }

    private fun showLoadingDialog(value: Boolean) {
        if (value) {
            loadingDialog =
                GenericDialogFragment.showProgressDialog(requireActivity(), getString(R.string.progress_bar_loading), true)
        } else {
            loadingDialog?.dismissAllowingStateLoss()
        }
    }

    private fun closeCustomTab() {
        if (customTabHelper.hasSession()) {
            customTabHelper.unbind(context)
        }
        unregisterListener()
    }

    private fun unregisterListener() {
        val returnUrl = loginData?.getScheme2()
        if (returnUrl != null) {
            VoiceStormApp.getInstance().getUrlSchemeRouter().unregister(returnUrl, this)
        }
    }

    override fun onCustomTabsConnected() {
    }

    override fun onCustomTabsWarmedUp() {
    }

    override fun onCustomTabsDisconnected() {
    }

    override fun onLoginUrlReady() {
        launchCustomTab(loginData?.loginUrl())
    }

    override fun onLoginFinished() {
    }

    override fun onCustomTabClosed() {
        val wasPopped = getLoginActivity(this)?.popNavigation() == true
        loginLogger().info {
            "DsCustomTabFragment: customTabHidden: " + if (wasPopped) "navigation popped" else "CANNOT pop navigation"
        }
        // A failed pop is deferred to onStart, which runs again when this fragment's host comes
        // back to the foreground.
        if (!wasPopped) {
            pendingNavigation = true
        }
    }

    override fun matches(
        forScheme: String,
        url: String,
    ): Boolean {
        // Prefix match: for a return URL R, a routed R?code=1 matches, and the whole string, query
        // included, goes to openReturnUrl.
        if (url.startsWith(loginData?.returnUrl().toString())) {
            openReturnUrl(url)
            return true
        }
        return false
    }

    companion object {

        fun create(): DsCustomTabFragment {
            return DsCustomTabFragment()
        }

        /**
         * The dialog is shown first, then the fragment unregisters, and only then does finishLogin
         * receive the URL.
         */
        private fun completeLogin(fragment: DsCustomTabFragment, returnUrlWithParams: String) {
            fragment.showLoadingDialog(true)
            fragment.closeCustomTab()
            fragment.loginData?.finishLogin(returnUrlWithParams)
        }
    }

    fun setLoginData(loginData: LoginData?) {
        this.loginData = loginData
    }

    fun setCallback(callback: LoginCallback?) {
        this.callback = callback
    }
}
