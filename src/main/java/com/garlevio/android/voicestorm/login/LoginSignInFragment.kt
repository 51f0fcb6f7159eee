package com.garlevio.android.voicestorm.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.activityViewModels
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dscore.ui.components.TextInput
import com.garlevio.dscore.ui.components.snackbar
import com.intel.sharehub.R
import app.data.DsError
import app.data.helperActivity
import app.data.isValidEmail
import app.data.loginViewModelFactory
import app.ui.DensityUtils
import util.ErrorMessages
import app.util.SingleUseHolder
import app.databinding.LoginSignInBinding
import app.api.requests.AppSettings

class LoginSignInFragment : HelperFragment() {
    /**
     * The view model is scoped to the activity, so its state and login result are shared with
     * other fragments of the same activity.
     */
    private val viewModel: LoginViewModel by activityViewModels { createViewModelFactory() }
    private lateinit var binding: LoginSignInBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = helperActivity<LoginActivity>()
        if (activity != null) {
            // Screenshot protection is applied only when the host is a LoginActivity; any other
            // host is left unchanged.
            activity.setScreenshotProtection(AppSettings.getInstance().isBackgroundScreenshotProtection)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()
        // Inflating through the view model's themed context makes the layout pick up that theme
        // rather than the activity's.
        binding = LoginSignInBinding.inflate(LayoutInflater.from(viewModel.getLocalizedContext(context)), container, false)
        binding.backButton.setOnClickListener { helperActivity<LoginActivity>()?.onBackPressed() }
        // Observing on viewLifecycleOwner ties the observer to this view, so it is removed when
        // the view is destroyed.
        viewModel.errorResultLiveData.observe(viewLifecycleOwner) { singleUseHolder: SingleUseHolder<*> ->
            val error = singleUseHolder.take() as DsError?
            if (error != null) {
                // Only a non-null error taken from the holder is handled; a null value is ignored.
                handleLoginResult(error)
            }
        }

        // Hides the keyboard when this screen opens.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        bindViews()

        return binding.root
    }

    private fun handleLoginResult(dsError: DsError) {
        if (dsError.isNetworkError()) {
            // A network failure shows a snackbar and sets no input errors.
            viewModel.setLoginResult(-10)
            view?.snackbar {
                error {
                    setMessage(getString(R.string.login_snackbar_no_internet_connection))
                }
            }
        } else if (dsError.hasCustomMessage()) {
            showError(dsError.customMessage)
        } else {
            // This is the fallback when the error has no custom message; the API response error,
            // if any, is passed along with the default text.
            showError(ErrorMessages.getErrorMessage(context, R.string.error_default, dsError.dsApiResponse?.error))
        }
    }

    private fun showError(errorMessage: String?) {
        // A blank error puts the email input into its error state, while the message
        //   itself is shown under the password input.
        binding.emailInput.error = if (errorMessage.isNullOrEmpty()) null else " "
        binding.passwordInput.error = errorMessage
    }

    /**
     * Validates the inputs and, if they are valid, starts the login.
     *
     * @return true if the inputs are valid
     */
    private fun attemptLogin(): Boolean {
        // The && short-circuits, so an invalid email stops the password check and only the email
        // error appears.
        val isFormValid = validateEmailField() && validatePasswordField()
        if (isFormValid) {
            // disable the editing of form input while logging in
            binding.emailInput.isEnabled = false
            // The email is trimmed before login, but the password is sent exactly as typed.
            binding.passwordInput.isEnabled = false

            // enable the loading indicator
            binding.signInButton.isLoading = true

            // Call the viewModel method to attempt the log in
            viewModel.signIn(
                binding.emailInput.text?.trim(),
                binding.passwordInput.text
            ) { success: Boolean ->
                binding.signInButton.post {
                    // This runs inside signInButton.post, so the views are updated on the UI
                    // thread whatever thread the callback uses. The inputs and button are
                    // re-enabled after both success and failure.
                    if (success) {
                        helperActivity<HelperActivity>()?.hideKeyboard(binding.emailInput)
                    }

                    // enable editing of form input
                    binding.emailInput.isEnabled = true
                    binding.passwordInput.isEnabled = true

                    // disable loading indicator
                    binding.signInButton.isLoading = false

                    // reenable sign in button
                    binding.signInButton.isEnabled = true
                }
            }
        }
        return isFormValid
    }

    private fun validateField(field: TextInput, validator: (CharSequence?) -> Boolean, errorString: String?): Boolean {
        val isValid = validator(field.text)

        // if the checked field is not valid, show the corresponding error
        field.error = if (isValid) null else errorString
        return isValid
    }

    private fun validateEmailField(): Boolean {
        return validateField(binding.emailInput, ::isValidEmailOrUsername, viewModel.signInErrorText())
    }

    private fun validatePasswordField(): Boolean {
        return validateField(binding.passwordInput, ::isValidPassword, viewModel.passwordErrorText())
    }

    private fun bindViews() {
        binding.titleText.text = viewModel.welcomeBannerText()
        viewModel.loadLogo(binding.logo)
        // The saved value is filled in only for the EmailOrUserName prefill type; otherwise the
        // input is cleared.
        binding.emailInput.text =
            if (viewModel.prefillType() == LoginConfiguration.PrefillType.EmailOrUserName) viewModel.prefilledEmailOrUsername() else null
        binding.emailInput.hint = viewModel.hintText()
        binding.emailInput.iconBeforeText = viewModel.iconDrawable()
        DensityUtils.setVisible(binding.footer.root, viewModel.shouldShowFooter)

        // Add listeners for each input to enable/disable the sign in button as needed
        binding.emailInput.doWhenTextChanges {
            val passcode = binding.passwordInput.text
            // Each listener reads the other input's current text, so the button is enabled only
            // while both values are valid.
            binding.signInButton.isEnabled = isValidEmailOrUsername(text) && isValidPassword(passcode)
        }
        binding.passwordInput.doWhenTextChanges {
            val email = binding.emailInput.text
            binding.signInButton.isEnabled = isValidEmailOrUsername(email) && isValidPassword(text)
        }

        // Clear the other input's error when an input leaves its error state
        binding.emailInput.onErrorStateChanged = { _, hasError: Boolean ->
            if (!hasError) {
                // showError puts both inputs into an error state for one message, so clearing one
                // also clears the other.
                binding.passwordInput.error = null
            }
        }
        binding.passwordInput.onErrorStateChanged = { _, hasError: Boolean ->
            if (!hasError) {
                binding.emailInput.error = null
            }
        }

        // Validate email and password on focus lost
        binding.emailInput.onFocusListener = { _, hasFocus: Boolean ->
            if (!hasFocus) {
                validateEmailField()
            }
        }
        binding.passwordInput.onFocusListener = { _, hasFocus: Boolean ->
            if (!hasFocus) {
                validatePasswordField()
            }
        }

        // Pressing go should initiate the sign in of the user.
        binding.emailInput.onKeyboardGo { attemptLogin() }
        binding.passwordInput.onKeyboardGo { attemptLogin() }
        binding.signInButton.setOnClickListener { attemptLogin() }

        // create account
        binding.newAccountButton.setOnClickListener {
            helperActivity<LoginActivity>()?.fireAcceptInvitationsActivity(viewModel.createAccountUrl())
        }

        val forgotPasswordButtonResId = viewModel.forgotPasswordText()
        binding.forgotPasswordButton.text = forgotPasswordButtonResId
        binding.forgotPasswordButton.setOnClickListener {
            helperActivity<LoginActivity>()?.fireTermsConditionsActivity(viewModel.forgotPasswordUrl())
        }
    }

    /**
     * @param emailOrUserName The username or email entered in the email input box
     * @return true if the entered value is valid for the current login mode
     */
    private fun isValidEmailOrUsername(emailOrUserName: CharSequence?): Boolean {
        if (viewModel.isUsernameOnly()) {
            if (emailOrUserName.isNullOrBlank() || isValidEmail(emailOrUserName)) {
                return false
            }
        } else if (viewModel.isEmailAndUsername()) {
            if (emailOrUserName.isNullOrBlank()) {
                return false
            }
        } else if (viewModel.isEmailOnly()) {
            return isValidEmail(emailOrUserName)
        }
        return true
    }

    /**
     * @param passcode the password entered in the passcode input box
     * @return true if the entered password is not blank
     */
    private fun isValidPassword(passcode: CharSequence?): Boolean {
        // A password of only whitespace, such as "   ", counts as invalid.
        return !passcode.isNullOrBlank()
    }

    /**
     * The viewModel delegate calls this factory when the view model is first accessed.
     */
    open fun createViewModelFactory(): LoginViewModelFactory {
        return loginViewModelFactory()
    }
}
