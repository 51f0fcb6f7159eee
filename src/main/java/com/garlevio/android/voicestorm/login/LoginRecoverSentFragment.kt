/*
 * Shows the confirmation after a recovery request. Its two buttons either pop the LoginActivity
 * back stack to the sign-in destination or act as the activity's back press. If the host isn't a
 * LoginActivity, helperActivity gives null and the taps do nothing.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.intel.sharehub.R
import app.data.loginViewModelFactory
import app.data.helperActivity
import app.databinding.LoginRecoverSentBinding

class LoginRecoverSentFragment : HelperFragment() {

    lateinit var binding: LoginRecoverSentBinding
    private val viewModel: LoginViewModel by activityViewModels { loginViewModelFactory() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Inflated with the view model's localized context, the same as the other login screens.
        binding = LoginRecoverSentBinding.inflate(LayoutInflater.from(viewModel.getLocalizedContext(context)), container, false)
        binding.returnButton.setOnClickListener { helperActivity<LoginActivity>()?.popBackStackTo(R.id.loginSignIn) }
        binding.backButton.setOnClickListener { helperActivity<LoginActivity>()?.onBackPressed() }
        return binding.root
    }

}
