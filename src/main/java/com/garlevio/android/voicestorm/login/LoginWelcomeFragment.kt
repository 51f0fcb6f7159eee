/*
 * Shows the login welcome screen, whose button asks the hosting login activity to navigate to the
 * find-by-code destination, and sets the window's status bar color while the view is created.
 */
package com.garlevio.android.voicestorm.login

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.intel.sharehub.R
import app.databinding.LoginWelcomeBinding
import app.data.LoginHelpers.getLoginActivity
import app.data.loginViewModelFactory

class LoginWelcomeFragment : HelperFragment() {
    lateinit var binding: LoginWelcomeBinding

    /**
     * Scoped to the hosting activity, so other fragments of that activity share this instance.
     */
    private val viewModel: LoginViewModel by activityViewModels { loginViewModelFactory() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LoginWelcomeBinding.inflate(inflater, container, false)
        binding.findCommunityButton.setOnClickListener {
            val loginActivity = getLoginActivity(this)
            // If the fragment is not hosted by a login activity, the tap does nothing.
            if (loginActivity != null) {
                loginActivity.navigateTo(R.id.loginFindByCode)
            }
        }
        requireActivity().window.statusBarColor = Color.parseColor("#4966FF")
        return binding.root
    }
}
