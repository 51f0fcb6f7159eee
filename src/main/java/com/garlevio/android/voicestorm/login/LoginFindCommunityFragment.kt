/*
 * A login screen where the user enters a community code or email, or scans a QR code, to find
 * their community; subclasses decide whether the lookup is skipped and supply the LiveData that
 * carries its outcome. The find button or the keyboard's go action calls startFindCommunity, which
 * logs out, clears old errors, shows loading and observes that LiveData for one emission.
 * handleFindResult then either applies the account locale and advances through the shared
 * LoginViewModel, or shows the error. Errors also arrive through the view model's
 * errorResultLiveData. Three quick taps on the environment label open a debug screen, and a
 * successful return from it refreshes the label.
 */
package com.garlevio.android.voicestorm.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.api.requests.AppSettings
import app.data.DsError
import app.data.loginLogger
import app.data.getLoginActivity
import app.data.loginState
import app.databinding.FragmentLoginFindCommunityBinding
import app.dsapi.AccountPersister
import app.dsapi.DsApiHelper
import app.ui.Result
import app.util.Utilities
import util.ErrorMessages
import app.util.LanguageManager
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.debug.DebugActivity
import com.garlevio.dscore.ui.components.snackbar
import com.intel.sharehub.R
import config.AppConfig

abstract class LoginFindCommunityFragment : HelperFragment() {

    protected lateinit var binding: FragmentLoginFindCommunityBinding

    /**
     * Scoped to the activity, so the other login fragments share this state; loginState supplies
     * the factory.
     */
    protected val loginViewModel: LoginViewModel by activityViewModels<LoginViewModel> { loginState }

    /**
     * Counts taps that each come within 2000 ms of the previous one; resetTapCountCallback sets it
     * back to zero.
     */
    private var debugTapCount = 0


    /**
     * Each tap first cancels any pending reset. For example, taps at 0 s, 1.5 s and 2.8 s reach 3
     * and open the debug screen, while a gap longer than 2 s lets the reset run, so the next tap
     * counts as 1.
     */
    private fun handleDebugTap() {
        binding.environmentButton.removeCallbacks(resetTapCountCallback)
        if (++debugTapCount >= 3) {
            clearDebugTapCount()

            val intent = Intent(context, DebugActivity::class.java)
            // Request code 8949 is matched again in onActivityResult.
            startActivityForResult(intent, 8949)
        } else {
            binding.environmentButton.postDelayed(resetTapCountCallback, 2000)
        }
    }

    /**
     * Only RESULT_OK counts as a found community; it goes straight to the success path with a null
     * payload and skips getFindResultData.
     */
    private val qrScanLauncher = registerForActivityResult(LoginQrCodeScanningActivity.createContract()) { code: Int? ->
        if (code == Activity.RESULT_OK) {
            handleFindResult(Result.success(null))
        }
    }

    protected abstract fun shouldSkipFind(): Boolean
    /**
     * Must emit an app.ui.Result, because the observer casts each value to it.
     */
    protected abstract fun getFindResultData(): LiveData<*>

    /**
     * @return true - if find was initiated
     * @see shouldSkipFind
     */
    private fun startFindCommunity(): Boolean {
        loginLogger.info {
            "findCommunity: DsApiCustomization.baseDomain: ${Utilities.sanitizeText(AppConfig.getDomain())}" +
                    ", DsApiSettings.baseDomain: ${Utilities.sanitizeText(AppSettings.getInstance().domain)}"
        }

        // Reports success without logging out, clearing errors or showing loading.
        if (shouldSkipFind()) {
            return true
        }

        // Drops any current session before a new community is looked up.
        DsApiHelper.logout(context)
        loginViewModel.clearError()
        setLoadingState(true)

        val resultData = getFindResultData()
        val resultObserver = object : Observer<Any?> {
            override fun onChanged(result: Any?) {
                // Removes every observer this view owner has on the data after the first value, so
                // one tap handles exactly one result.
                resultData.removeObservers(viewLifecycleOwner)
                setLoadingState(false)
                handleFindResult(result as Result)
            }
        }

        resultData.observe(viewLifecycleOwner, resultObserver)
        return true
    }

    /**
     * Network errors appear as a snackbar, which needs the fragment's view. All other errors are
     * set as the input field's error text.
     */
    private fun showFindCommunityResult(dsApiError: DsError) {
        val view: View? = view

        when {
            dsApiError.isNetworkError() -> {
                // With no view attached, a network error is silently dropped.
                if (view == null) return
                snackbar(view) {
                    error {
                        setMessage(getString(R.string.login_snackbar_no_internet_connection))
                    }
                }
            }
            dsApiError.hasCustomMessage() -> showError(dsApiError.customMessage)
            else -> showError(ErrorMessages.getErrorMessage(context, R.string.error_default, dsApiError.dsApiResponse?.error))
        }
    }

    private fun showError(text: String?) {
        binding.codeOrEmailInput.error = text
    }

    private fun handleFindResult(result: Result) {
        when (result) {
            is Result.Success -> {
                // Applies the stored account's preferred locale before the next login screen is
                // shown.
                context?.let {
                    LanguageManager.applyLocale(it, AppSettings.getInstance(), AccountPersister.getCurrentAccount(it).preferredLocale)
                }
                getLoginActivity()?.hideKeyboard(binding.codeOrEmailInput)

                loginViewModel.moveToNextFragment()
            }

            is Result.Failure -> {
                // Failures are expected to carry a DsError; the cast throws otherwise.
                showFindCommunityResult(result.failure as DsError)
            }
        }
    }

    /**
     * Blocks edits to the input while the find button shows its spinner.
     */
    protected fun setLoadingState(isLoading: Boolean) {
        binding.codeOrEmailInput.isEnabled = !isLoading
        binding.findButton.isLoading = isLoading
    }

    // Same instance is posted and removed, so a pending reset can be cancelled
    private val resetTapCountCallback = Runnable { clearDebugTapCount() }

    private fun clearDebugTapCount() {
        debugTapCount = 0
    }

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // take() consumes each error, so an error is shown once and not again when observation
        // resumes.
        loginViewModel.errorResultLiveData.observe(viewLifecycleOwner, Observer {
            it.take()?.let(::showFindCommunityResult)
        })

        binding = FragmentLoginFindCommunityBinding.inflate(inflater, container, false)
        requireActivity().window.statusBarColor = Color.WHITE

        binding.run {
            scanQrButton.setOnClickListener {
                qrScanLauncher.launch(null)
            }
            backButton.setOnClickListener {
                getLoginActivity()?.onBackPressed()
            }
            codeOrEmailInput.onKeyboardGo {
                startFindCommunity()
            }
            findButton.setOnClickListener {
                startFindCommunity()
            }
            linkButton.setOnClickListener {
                getLoginActivity()?.navigateTo(R.id.loginFindByEmail)
            }

            // Each new view starts with empty input and a disabled find button.
            findButton.isEnabled = false
            codeOrEmailInput.text = null
        }

        setupCommunityLabel()
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 8949 && resultCode == Activity.RESULT_OK) {
            // The debug screen can change settings, so the stale error is cleared and the label
            // re-reads AppConfig.getDomain().
            loginViewModel.clearError()
            setupCommunityLabel()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun setupCommunityLabel() {
        loginLogger.info {
            "initDebugUi: DsApiCustomization.baseDomain: ${Utilities.sanitizeText(AppConfig.getDomain())}" +
                    ", DsApiSettings.baseDomain: ${Utilities.sanitizeText(AppSettings.getInstance().domain)}"
        }

        val community = AppConfig.getDomain()

        // Build flavors that show the environment label
        if (!community.isNullOrEmpty() &&
                ("customPartner".contains("internal") ||
                        "customPartner".contains("customMobileConfig") ||
                        "customPartner".contains("customRelConfig") ||
                        binding.environmentButton.isInEditMode)) {

            binding.environmentButton.apply {
                setBackgroundResource(R.drawable.bg_rounded_edge_border_debug)
                setTextColor(Color.LTGRAY)
            }
        } else {
            // Otherwise the label's text and background are transparent, yet it stays clickable;
            // sound and haptic feedback are turned off so hidden taps give no cue.
            binding.environmentButton.run {
                isSoundEffectsEnabled = false
                isHapticFeedbackEnabled = false
                setBackgroundColor(Color.TRANSPARENT)
                setTextColor(Color.TRANSPARENT)
            }
        }

        // In both branches the label shows the domain and counts taps toward opening the debug
        // screen.
        binding.environmentButton.run {
            text = community
            visibility = View.VISIBLE
            setOnClickListener {
                handleDebugTap()
            }

            requestLayout()
        }
    }

    @CallSuper
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        getLoginActivity()?.refreshMenuTint()
    }

    @CallSuper
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                // The toolbar home button leaves login and goes up to the Accounts destination.
                android.R.id.home -> {
                    ActivityNavigator.navigateUp(getLoginActivity(), ActivityNavigator.Destination.Accounts, null)
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }

    @CallSuper
    override fun onResume() {
        super.onResume()


        // Back is offered only when no share host is configured and at least one account is
        // already stored; updateNavigationState receives the negated flag.
        var showBackOnEmbed = false
        if (AppConfig.getShareHost() == null) {
            // Try to understand if other account exists.
            showBackOnEmbed = AccountPersister.getAccountCount(context) > 0
        }
        hostActivity.updateNavigationState(!showBackOnEmbed)

        // Text kept from an earlier visit is selected and the keyboard shown, so typing replaces
        // it.
        if (binding.codeOrEmailInput.hasText()) {
            binding.codeOrEmailInput.selectAll()
            hostActivity.showKeyboard(binding.codeOrEmailInput)
        }
    }

    companion object {
        /**
         * Built from the class name, so every subclass shares this tag.
         */
        @JvmField val FRAGMENT_TAG: String = LoginFindCommunityFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
