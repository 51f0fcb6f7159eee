/*
 * Adapts LoginFindCommunityFragment to look up a community by code. onViewCreated retitles the
 * shared layout, shows the link button and enables Find whenever text is present. shouldSkipFind
 * blocks blank input with an inline error. getFindResultData asks the view model to look up the
 * trimmed code.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import com.intel.sharehub.R
import app.ui.DensityUtils.getDrawable

/**
 * Screen with UI to find a community based on a community code provided by the user.
 */
class LoginFindCommunityByCodeFragment : LoginFindCommunityFragment() {

    override fun shouldSkipFind(): Boolean {
        // Trimming makes whitespace-only input such as "  " count as empty. Returning true means
        // the lookup is skipped.
        val code = binding.codeOrEmailInput.text?.trim()

        return if (code.isNullOrEmpty()) {
            binding.codeOrEmailInput.error = getString(R.string.login_email_or_code_invalid)
            true
        } else {
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setIcon(R.drawable.ic_cross)
        binding.titleText.setText(R.string.login_title_find_community_by_code)
        binding.descriptionText.setText(R.string.login_description_find_community_by_code)
        binding.codeOrEmailInput.hint = getString(R.string.login_hint_find_community_by_code)
        binding.codeOrEmailInput.iconBeforeText = context?.let { getDrawable(it, R.drawable.ic_home_lg) }
        binding.linkButton.visibility = View.VISIBLE

        binding.codeOrEmailInput.doWhenTextChanges { text ->
            binding.findButton.isEnabled = !text.isNullOrEmpty()
        }
    }

    override fun getFindResultData(): LiveData<*> {
        return loginViewModel.findCommunityByCode(binding.codeOrEmailInput.text?.trim())
    }
}
