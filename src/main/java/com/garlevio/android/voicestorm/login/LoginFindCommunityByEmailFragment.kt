package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import com.intel.sharehub.R
import app.data.AuthUtils
import ui.getDrawable

/**
 * Screen with UI to find communities based on an email address provided by the user.
 */
class LoginFindCommunityByEmailFragment : LoginFindCommunityFragment() {

    /**
     * Shows an error within the text field when the entered email is not accepted.
     */
    private fun validateEmail(): Boolean {
        val email = binding.codeEditText.text
        // A true result shows the error in the field and stops the lookup. A false result lets the
        // search go ahead.
        return if (!AuthUtils.isBlank(email)) {
            binding.codeEditText.error = getString(
                R.string.login_sign_in_error_email, getString(R.string.login_default_email_hint))
            true
        } else {
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.topAppBar.setIcon(R.drawable.ic_arrow_back)
        binding.findCommunityTitle.setText(R.string.login_title_find_community_by_email)
        binding.findCommunityDescription.setText(R.string.login_description_find_community_by_email)
        binding.codeEditText.hint = getString(R.string.login_default_email_hint)
        binding.codeEditText.setIconBeforeText(context?.let { getDrawable(it, R.drawable.ic_email) })

        // Searching by email offers no create-account link, unlike searching by code.
        binding.createAccountLink.visibility = View.GONE

        // The button stays enabled only while the trimmed text passes the view model's email
        // check.
        binding.codeEditText.doWhenTextChanges { text ->
            binding.findCommunityButton.isEnabled = viewModel.isEmailValid(text?.trim())
        }
    }

    override fun getFindResultData(): LiveData<*> {
        return viewModel.findCommunityByEmail(binding.codeEditText.text?.trim())
    }

    override fun shouldSkipFind(): Boolean {
        return validateEmail()
    }
}
