/*
 * Hosts the web step of login. onCreate loads the fragment arguments into a view model, subscribes
 * to three of its live data streams and links it to the host LoginActivity's view model.
 * onCreateView asks that view model for a login mode and adds the matching child fragment, which
 * gets the view model as its session or login data. Results come back through the observers: a
 * true flag opens the main screen, a host lookup failure restarts the flow, and API errors go to
 * the shared handler or a dialog.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import app.api.requests.AppSettings
import app.api.requests.Logger
import app.data.AuthUtils
import app.data.DsError
import app.data.LoginCallback
import app.data.LoginHelpers
import app.data.LoginWebMode
import app.ui.ErrorTrackingWebViewClient
import app.ui.BundleBuilder
import app.util.Utilities
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder
import com.intel.sharehub.R

class LoginWebFragment : HelperFragment(), LoginCallback {
    /**
     * The factory comes from LoginHelpers.getLoginState(), and viewModels scopes the instance to
     * this fragment.
     */
    private val viewModel: LoginWebViewModel by viewModels {
        LoginHelpers.getLoginState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe call skips the screenshot setting when no login activity is found.
        LoginHelpers.getLoginActivity(this)?.setScreenshotProtection(AppSettings.getInstance().isBackgroundScreenshotProtection)

        // Arguments are loaded here, before onCreateView uses the same view model.
        viewModel.readArguments(safeArguments)
        // Observers are tied to this fragment's lifecycle, so they stop delivering once it is
        // destroyed.
        viewModel.getLoadingLiveData().observe(this, ::onUserLoggedIn)
        viewModel.getAuthResultLiveData().observe(this, ::onWebError)
        viewModel.getErrorEventsLiveData().observe(this, ::onDsError)
        // The cast throws if the host activity is not a LoginActivity.
        viewModel.setView((activity as LoginActivity).viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val v = inflater.inflate(R.layout.fragment_login_web, container, false)

        // The mode depends on whether SSO certificate auth is enabled. A null mode adds no child,
        // so the container stays empty.
        when(viewModel.createLoginFlow(viewModel.isSsoCertificateAuthEnabled())) {
            LoginWebMode.WebView -> {
                val fragment = DsWebViewFragment.Factory.newInstance(viewModel.loginUrl)
                // commit() is asynchronous, so session and navigator are set before the child's
                // lifecycle runs.
                childFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
                fragment.session = viewModel
                fragment.navigator = this
            }
            LoginWebMode.CustomTab -> {
                val fragment = DsCustomTabFragment.create()
                fragment.arguments = BundleBuilder.create("com.garlevio.android.voicestorm.Url" ,viewModel.loginUrl).bundle
                childFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
                fragment.setLoginData(viewModel)
                fragment.setCallback(this)
            }
            LoginWebMode.WebBrowser -> {
                // Browser mode gets no URL argument and no callback, only the login data.
                val fragment = DsWebBrowserFragment.create()
                childFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
                fragment.setLoginData(viewModel)
            }
            null -> {}
        }

        return v
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigates to Accounts, but the result still comes from super, so the item is not
        // marked consumed here.
        if (item.itemId == android.R.id.home) {
            ActivityNavigator.navigateUp(requireActivity(), ActivityNavigator.Destination.Accounts, null)
        }

        return super.onOptionsItemSelected(item)
    }

    private fun onDsError(dsError: DsError) {
        // The dialog shows only when handleApiError returns false.
        if (!handleApiError(false, null, null, dsError.dsApiResponse?.error)) {
            showErrorDialog(safeArguments.getString("com.garlevio.android.voicestorm.Email"), dsError.customMessage)
        }
    }

    private fun onUserLoggedIn(loggedIn: Boolean) {
        // A false value is ignored. True reapplies theme colors before going to the main screen.
        if (loggedIn) {
            hostActivity.applyThemeColors()
            LoginHelpers.getLoginActivity(this)?.navigateToMain()
        }
    }

    private fun onWebError(error: ErrorTrackingWebViewClient.CompositeError) {
        // The message is built lazily in the lambda, and the reason phrase passes through
        // sanitizeText.
        AuthUtils.getLogger().debug {
            "onWebError: compositeError: " + error.request?.url + ": " + Utilities.sanitizeText(error.response?.reasonPhrase)
        }

        // Only host lookup failures are acted on. Other web errors are just logged.
        if (error.errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            canNavigateBack()
            // Host could not be resolved: restart the login flow
            LoginHelpers.getLoginActivity(this)?.restartFlow()
        }
    }

    private fun showErrorDialog(email: String?, customError: String?) {
        ThemedAlertDialogBuilder(context)
            .setMessage(customError)
            .create()
            .show()
    }

    /**
     * Back is allowed only when a login activity exists and its flow is not active. With no
     * activity, this returns false.
     */
    override fun canNavigateBack(): Boolean {
        val activity = LoginHelpers.getLoginActivity(this)
        return activity != null && !activity.isLoginFlowActive()
    }
}
