/*
 * Adapts LoginFindCommunityFragment to look up communities by email. Find is enabled by the view
 * model's emailIdentifierValid on the trimmed text. On tap, shouldSkipFind runs AuthUtils.isEmail
 * and shows an inline error on failure. getFindResultData sends the trimmed address to
 * findCommunityByEmail.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import com.intel.sharehub.R
import app.data.AuthUtils
import app.ui.DensityUtils.getDrawable

/**
 * Screen with UI to find communities based on an email address provided by the user.
 */
class LoginFindCommunityByEmailFragment : LoginFindCommunityFragment() {

    /**
     * Shows an error within the text field when the entered email is not accepted.
     */
    private fun validateEmail(): Boolean {
        // The raw text is checked here, while the button's enable state uses the trimmed text with
        // a different check, so the two are separate gates.
        val email = binding.codeOrEmailInput.text
        return if (!AuthUtils.isEmail(email)) {
            binding.codeOrEmailInput.error = getString(
                R.string.login_sign_in_error_email, getString(R.string.login_default_email_hint))
            // true means rejected, which shouldSkipFind passes on as "skip the lookup".
            true
        } else {
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setIcon(R.drawable.ic_arrow_back)
        binding.titleText.setText(R.string.login_title_find_community_by_email)
        binding.descriptionText.setText(R.string.login_description_find_community_by_email)
        binding.codeOrEmailInput.hint = getString(R.string.login_default_email_hint)
        binding.codeOrEmailInput.iconBeforeText = context?.let { getDrawable(it, R.drawable.ic_email) }

        // GONE removes the link button from layout, unlike the by-code screen, which shows it.
        binding.linkButton.visibility = View.GONE

        binding.codeOrEmailInput.doWhenTextChanges { text ->
            binding.findButton.isEnabled = loginViewModel.emailIdentifierValid(text?.trim())
        }
    }

    override fun getFindResultData(): LiveData<*> {
        return loginViewModel.findCommunityByEmail(binding.codeOrEmailInput.text?.trim())
    }

    override fun shouldSkipFind(): Boolean {
        return validateEmail()
    }
}
