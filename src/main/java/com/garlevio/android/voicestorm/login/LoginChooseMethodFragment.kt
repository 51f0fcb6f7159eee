/*
 * Builds the screen where the user picks a sign-in method, using a LoginViewModel held in the
 * activity's ViewModelStore so the other login screens share its state. onCreateView inflates the
 * layout through the view model's localized context, fills in the title and logo, and wires the
 * back, create-account and method buttons. configureButton gives each button its text and click
 * action, either the web SSO flow or navigation to the sign-in screen. Network errors, whether
 * they arrive through errorResultLiveData or are found in onResume, share one snackbar path that
 * snackbarShown limits to one display.
 */
package com.garlevio.android.voicestorm.login

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.login.LoginRepository.LoginMethod.EmailOrUserName
import com.garlevio.android.voicestorm.login.LoginRepository.LoginMethod.Sso
import com.garlevio.dscore.ui.components.PrimaryButton
import com.garlevio.dscore.ui.components.snackbar
import com.intel.sharehub.R
import app.data.DsError
import app.data.LoginHelpers
import app.databinding.LoginChooseMethodBinding
import app.api.requests.AppSettings
import app.ui.DensityUtils

/**
 * Screen that lets users choose how to sign in when both email/username and SSO are
 * available (or when only one is configured).
 */
open class LoginChooseMethodFragment : HelperFragment() {
    lateinit var binding: LoginChooseMethodBinding

    /**
     * The store and creation extras come from requireActivity(), so the ViewModel is scoped to the
     * activity and shared with the other login fragments, not owned by this fragment.
     */
    private val viewModelLazy = createViewModelLazy(
        LoginViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { viewModelFactory },
    )

    val viewModel: LoginViewModel by viewModelLazy

    /**
     * Open so a subclass can supply another factory. It is read only when the lazy ViewModel is
     * first resolved.
     */
    open val viewModelFactory: LoginViewModelFactory
        get() = LoginHelpers.getLoginState()

    /**
     * Keeps the error events and onResume from stacking snackbars. onCreate resets it, so each new
     * fragment instance can show one.
     */
    private var snackbarShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoginHelpers.getLoginActivity(this)?.setScreenshotProtection(
            AppSettings.getInstance().isBackgroundScreenshotProtection
        )
        snackbarShown = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflating through this context makes the layout's strings resolve in the view model's
        // locale rather than the device default.
        val localContext = viewModel.getLocalizedContext(requireContext())
        binding = LoginChooseMethodBinding.inflate(
            LayoutInflater.from(localContext), container, false
        )
        requireActivity().window.statusBarColor = Color.WHITE

        // Only a non-null result of take() is handled, and handleLoginState acts on nothing but
        // network errors.
        viewModel.errorResultLiveData.observe(viewLifecycleOwner) { event ->
            event.take()?.let { handleLoginState(it) }
        }

        binding.backButton.setOnClickListener {
            LoginHelpers.getLoginActivity(this)?.onBackPressed()
        }

        binding.chooseMethodTitle.text = viewModel.welcomeBannerText()

        viewModel.loadLogo(binding.loginChooseMethodLogo)

        // For example, from invite or login with both methods, SSO goes on the primary button and
        // email on the secondary. With only one method the secondary button is hidden. If neither
        // isSsoOnly nor isEmailOnly holds, the primary button keeps its layout defaults.
        if (viewModel.fromInviteOrLogin()) {
            if (viewModel.showsBothMethods) {
                configureButton(binding.loginPrimaryButton, Sso)
                configureButton(binding.loginSecondaryButton, EmailOrUserName)
            } else {
                DensityUtils.setVisible(binding.loginSecondaryButton, false)
                if (viewModel.isSsoOnly()) {
                    configureButton(binding.loginPrimaryButton, Sso)
                } else if (viewModel.isEmailOnly()) {
                    configureButton(binding.loginPrimaryButton, EmailOrUserName)
                }
            }
        } else {
            val method = viewModel.getSelectedMethod()
            // Outside the invite/login path, a null selected method falls back to SSO.
            configureButton(binding.loginPrimaryButton, method ?: Sso)
            DensityUtils.setVisible(binding.loginSecondaryButton, false)
        }

        DensityUtils.setVisible(binding.createAccountLink, viewModel.shouldShowCreateAccount)
        binding.createAccountLink.setOnClickListener {
            LoginHelpers.getLoginActivity(this)?.openWebRegistration(viewModel.getDisambiguator())
        }

        DensityUtils.setVisible(binding.footer.root, viewModel.shouldShowFooter)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // A connection error the view model already reports is shown when the screen resumes,
        // still limited by snackbarShown.
        if (viewModel.hasConnectionError()) {
            showNoInternetSnackbar()
        }
    }

    /**
     * Sets the label and click action for the given method. Any other LoginMethod value leaves the
     * button as it is.
     */
    private fun configureButton(button: PrimaryButton, buttonType: LoginRepository.LoginMethod) {
        when (buttonType) {
            Sso -> {
                button.text = viewModel.getLocalizedContext(requireContext())
                    .getString(R.string.login_choose_method_sso, viewModel.communityName)
                button.setOnClickListener {
                    // Sign in with SSO button
                    viewModel.withCommunityLoaded { isValid ->
                        if (isValid) {
                            LoginHelpers.getLoginActivity(this)?.openWebRegistration(WebRegFlowMode.SsoSignIn)
                        }
                    }
                }
            }
            EmailOrUserName -> {
                button.text = viewModel.chooseMethodText()
                button.setOnClickListener {
                    // Sign in with Email button
                    LoginHelpers.getLoginActivity(this)?.navigateTo(R.id.loginSignIn)
                }
            }
            else -> {}
        }
    }

    private fun handleLoginState(state: DsError) {
        when {
            state.isNetworkError() -> {
                // The network case records the result code with the view model before showing the
                // snackbar.
                viewModel.setLoginResult(-10)
                showNoInternetSnackbar()
            }
        }
    }

    private fun showNoInternetSnackbar() {
        // The flag is set before the snackbar is built, so later calls return at once.
        if (!snackbarShown) {
            snackbarShown = true
            view?.snackbar {
                error {
                    setMessage(viewModel.getLocalizedContext(requireContext())
                        .getString(R.string.login_snackbar_no_internet_connection))
                }
            }
        }
    }
}
