/*
 * Runs a login in the external browser. onCreate registers with the URL scheme router under the
 * login data's scheme and, on a fresh start only, sends an ACTION_VIEW intent for the login URL.
 * While the browser is away, the view shows the login's display name, its logo, an optional footer
 * and a running loading animation. A routed URL that starts with the return URL goes to
 * handleReturnUrl, which shows a progress dialog, unregisters and calls finishLogin. setLoginData
 * must be called before onCreate, or nothing is registered or opened.
 */
package com.garlevio.android.voicestorm.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.intel.sharehub.R
import app.databinding.WebBrowserBinding
import app.data.LoginData
import app.data.LoginHelpers.getLoginActivity
import app.data.getScheme2
import app.ui.StringMatcher

class DsWebBrowserFragment : HelperFragment(), StringMatcher {

    private var loadingDialog: GenericDialogFragment? = null
    private var binding: WebBrowserBinding? = null
    private var loginData: LoginData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerListener()
        val loginUrl = loginData?.loginUrl()
        // Skipped when the fragment is restored from saved state, so a recreated fragment does not
        // open the browser a second time.
        if (savedInstanceState == null && loginUrl != null) {
            openExternalUrl(loginUrl)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = WebBrowserBinding.inflate(inflater, container, false)
        // Back goes to the login activity's onBackPressed; if no login activity is found, the
        // click does nothing.
        binding.backButton.setOnClickListener { onBackClicked(this, it) }
        binding.title.text = loginData?.displayName()
        loginData?.loadLogo(binding.loginLoadingSsoCommunityLogo)
        // The footer is visible only on an explicit true; null loginData hides it.
        binding.loginFooter.root.visibility = if (loginData?.isFooterVisible() == true) View.VISIBLE else View.GONE
        binding.loadingView.start()
        this.binding = binding
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        showLoadingDialog(false)
        // Unregisters so the router no longer holds this fragment for the return scheme after
        // destruction.
        unregisterListener()
    }

    override fun matches(
        forScheme: String,
        url: String,
    ): Boolean {
        // Prefix match: for a return URL R, a routed R?token=x matches, and the full string is
        // passed on with its parameters.
        if (url.startsWith(loginData?.returnUrl().toString())) {
            handleReturnUrl(url)
            return true
        }
        return false
    }

    private fun openExternalUrl(url: String?) {
        // The system resolves ACTION_VIEW, so whichever app handles the URL opens it, usually a
        // browser.
        startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
    }

    private fun handleReturnUrl(returnUrlWithParams: String) {
        showLoadingDialog(true)
        // Unregistering before finishLogin means this fragment is no longer registered for the
        // scheme while login completes.
        unregisterListener()
        loginData?.finishLogin(returnUrlWithParams)
    }

    private fun showLoadingDialog(value: Boolean) {
        if (value) {
            loadingDialog =
                GenericDialogFragment.showProgressDialog(requireActivity(), getString(R.string.progress_bar_loading), true)
        } else {
            // Dismissing with state loss allowed lets this run from onDestroy, after the activity
            // may have saved its state.
            loadingDialog?.dismissAllowingStateLoss()
        }
    }

    private fun registerListener() {
        val returnUrl = loginData?.getScheme2()
        if (returnUrl != null) {
            VoiceStormApp.getInstance().getUrlSchemeRouter().register(returnUrl, this)
        }
    }

    private fun unregisterListener() {
        val returnUrl = loginData?.getScheme2()
        if (returnUrl != null) {
            VoiceStormApp.getInstance().getUrlSchemeRouter().unregister(returnUrl, this)
        }
    }

    companion object {

        fun create(): DsWebBrowserFragment {
            return DsWebBrowserFragment()
        }

        private fun onBackClicked(fragment: DsWebBrowserFragment, view: View?) {
            getLoginActivity(fragment)?.onBackPressed()
        }
    }

    fun setLoginData(loginData: LoginData?) {
        this.loginData = loginData
    }
}
