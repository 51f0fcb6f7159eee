package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import com.intel.sharehub.R
import ui.getDrawable

/**
 * Screen with UI to find a community based on a community code provided by the user.
 */
class LoginFindCommunityByCodeFragment : LoginFindCommunityFragment() {

    override fun shouldSkipFind(): Boolean {
        // The code is trimmed, so whitespace-only input counts as empty. A true result shows the
        // error and skips the lookup.
        val code = binding.codeEditText.text?.trim()

        return if (code.isNullOrEmpty()) {
            binding.codeEditText.error = getString(R.string.login_email_or_code_invalid)
            true
        } else {
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.topAppBar.setIcon(R.drawable.ic_cross)
        binding.findCommunityTitle.setText(R.string.login_title_find_community_by_code)
        binding.findCommunityDescription.setText(R.string.login_description_find_community_by_code)
        binding.codeEditText.hint = getString(R.string.login_hint_find_community_by_code)
        binding.codeEditText.setIconBeforeText(context?.let { getDrawable(it, R.drawable.ic_home_lg) })
        binding.createAccountLink.visibility = View.VISIBLE

        // Any untrimmed text enables the button, including spaces only. shouldSkipFind rejects
        // that case on submit.
        binding.codeEditText.doWhenTextChanges { text ->
            binding.findCommunityButton.isEnabled = !text.isNullOrEmpty()
        }
    }

    override fun getFindResultData(): LiveData<*> {
        // The lookup gets the trimmed code, so leading or trailing spaces do not affect the
        // search.
        return viewModel.findCommunityByCode(binding.codeEditText.text?.trim())
    }
}
