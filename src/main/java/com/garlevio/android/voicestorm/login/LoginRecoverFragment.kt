/*
 * Collects an email address for password recovery, checks it, and sends it through the
 * activity-scoped LoginViewModel's forgotPassword. While the request runs, the field and button
 * are locked, and the callback unlocks them. The outcome arrives separately as events on
 * errorResultLiveData and goes to handleResult. That method either shows a no-connection snackbar
 * or moves to the recover-sent screen.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dscore.ui.components.snackbar
import com.intel.sharehub.R
import app.data.DsError
import app.data.loginViewModelFactory
import app.data.helperActivity
import app.databinding.LoginRecoverBinding
import util.ErrorMessages
import app.util.Utilities

class LoginRecoverFragment : HelperFragment() {

    lateinit var binding: LoginRecoverBinding
    /**
     * Scoped to the host activity, so every login fragment there shares this one LoginViewModel
     * instance.
     */
    private val viewModel: LoginViewModel by activityViewModels { loginViewModelFactory() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Inflates with the context from viewModel.getLocalizedContext rather than the passed inflater,
        // so the layout takes that theme instead of the container's.
        binding = LoginRecoverBinding.inflate(LayoutInflater.from(viewModel.getLocalizedContext(context)), container, false)
        binding.titleText.setText(viewModel.recoverPasswordTitle())
        binding.descriptionText.setText(viewModel.recoverPasswordDescription())

        binding.emailInput.hint = viewModel.defaultEmailHint()
        // Continue is enabled only while the field holds non-blank text, so typing "   " disables
        // it.
        binding.emailInput.doWhenTextChanges { text ->
            binding.continueButton.setEnabled(!text.isNullOrBlank())
        }

        // The lambda yields submit's Boolean, which is true only when a request was started.
        binding.emailInput.onKeyboardGo { submit() }

        binding.continueButton.setOnClickListener { submit() }
        binding.backButton.setOnClickListener { helperActivity<LoginActivity>()?.onBackPressed() }
        // Only non-null values from take() reach handleResult; the observer stops with the view's
        // lifecycle.
        viewModel.errorResultLiveData.observe(viewLifecycleOwner) { event ->
            event.take()?.let(::handleResult)
        }

        // Starts each newly created view with an empty email field.
        binding.emailInput.text = null
        return binding.root
    }

    private fun submit(): Boolean {
        val email = binding.emailInput.text
        // Requires both a non-blank value and Utilities.isValidEmail; anything else shows the view
        // model's error on the field and sends nothing.
        return if (!email.isNullOrBlank() && Utilities.isValidEmail(email)) {
            binding.emailInput.setEnabled(false)
            binding.continueButton.isLoading = true
            viewModel.forgotPassword(email.toString()) {
                // Re-enable the form on the UI thread once the request has finished
                binding.continueButton.post {
                    // The flag passed to the callback decides only whether the keyboard is hidden;
                    // the form is unlocked in both cases.
                    if (it) {
                        helperActivity<HelperActivity>()?.hideKeyboard(binding.emailInput)
                    }
                    binding.emailInput.setEnabled(true)
                    binding.continueButton.isLoading = false
                }
            }
            true
        } else {
            binding.emailInput.error = viewModel.recoveryErrorEmail()
            false
        }
    }

    private fun handleResult(error: DsError) {
        // Checked in order: network error first, then a custom message, then a message looked up
        // from the API response with R.string.error_default as the fallback; both non-network
        // branches navigate.
        if (error.isNetworkError()) {
            view?.snackbar { error { setMessage(getString(R.string.login_snackbar_no_internet_connection)) } }
        } else if (error.hasCustomMessage()) {
            showRecoverSentScreen(error.customMessage)
        } else {
            val response = error.dsApiResponse
            showRecoverSentScreen(ErrorMessages.getErrorMessage(context, R.string.error_default, response?.error))
        }
    }

    private fun showRecoverSentScreen(message: String?) {
        helperActivity<LoginActivity>()?.popBackStackTo(R.id.loginRecoverSent)
    }
}
