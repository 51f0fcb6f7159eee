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
import common.appViewModelFactory
import common.hostActivity
import common.isNotTrimmedEmpty
import app.databinding.LoginRecoverBinding
import util.ErrorMessages
import app.util2.Utilities

class LoginRecoverFragment : HelperFragment() {

    lateinit var binding: LoginRecoverBinding
    private val viewModel: LoginViewModel by activityViewModels { appViewModelFactory() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Inflates with the context from viewModel.getLocalizedContext rather than the passed inflater,
        // so the layout takes that theme instead of the container's.
        binding = LoginRecoverBinding.inflate(LayoutInflater.from(viewModel.getLocalizedContext(context)), container, false)
        binding.titleText.setText(viewModel.title())
        binding.descriptionText.setText(viewModel.description())

        binding.emailInput.setHint(viewModel.emailHint())
        // Continue stays enabled only while the field holds a non-whitespace character.
        binding.emailInput.doWhenTextChanges { text ->
            binding.continueButton.setEnabled(text.isNotTrimmedEmpty())
        }

        binding.emailInput.onKeyboardGo { submit() }

        binding.continueButton.setOnClickListener { submit() }
        binding.backButton.setOnClickListener { hostActivity<LoginActivity>()?.onBackPressed() }
        // Bound to the view lifecycle, so results stop arriving once this view is destroyed.
        viewModel.resultEvent.observe(viewLifecycleOwner) { event ->
            event.take()?.let(::handleResult)
        }

        // Runs after the text listener is attached so it sees the empty text.
        binding.emailInput.setText(null)
        return binding.root
    }

    /**
     * Returns true only when a request was sent. Blank or malformed addresses just show the field
     * error.
     */
    private fun submit(): Boolean {
        val email = binding.emailInput.text
        return if (!email.isNullOrBlank() && Utilities.isValidEmail(email)) {
            // Field and button stay locked until the callback runs, blocking a second request
            // meanwhile.
            binding.emailInput.setEnabled(false)
            binding.continueButton.setLoading(true)
            viewModel.signInWithEmail(email.toString()) {
                // Re-enable the form on the UI thread once the request has finished
                binding.continueButton.post {
                    // The keyboard is hidden only when the callback reports true. The form is
                    // re-enabled either way.
                    if (it) {
                        hostActivity<HelperActivity>()?.hideKeyboard(binding.emailInput)
                    }
                    binding.emailInput.setEnabled(true)
                    binding.continueButton.setLoading(false)
                }
            }
            true
        } else {
            binding.emailInput.setError(viewModel.emailErrorMessage())
            false
        }
    }

    private fun handleResult(error: DsError) {
        // Network failures keep the user on this screen. Every other result moves on to the sent
        // screen.
        if (error.isNetworkError) {
            view?.snackbar { error { setMessage(getString(R.string.login_snackbar_no_internet_connection)) } }
        } else if (error.hasCustomMessage) {
            showRecoverSentScreen(error.customMessage)
        } else {
            val response = error.getResponse()
            showRecoverSentScreen(ErrorMessages.getErrorMessage(context, R.string.error_default, response?.error))
        }
    }

    private fun showRecoverSentScreen(message: String) {
        hostActivity<LoginActivity>()?.popBackStackTo(R.id.loginRecoverSent)
    }
}
