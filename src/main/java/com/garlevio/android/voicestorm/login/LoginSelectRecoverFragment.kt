/*
 * Lets the user choose between username and password recovery. Each continue button pops the
 * LoginActivity back stack to the matching recovery destination. The shared view model is used
 * here only for the localized context that the layout is inflated with.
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
import app.databinding.FragmentLoginSelectRecoverBinding

class LoginSelectRecoverFragment : HelperFragment() {

    lateinit var binding: FragmentLoginSelectRecoverBinding
    private val viewModel: LoginViewModel by activityViewModels { loginViewModelFactory() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        binding = FragmentLoginSelectRecoverBinding.inflate(LayoutInflater.from(viewModel.getLocalizedContext(context)), container, false)
        // Does nothing when the host activity isn't a LoginActivity, because helperActivity then
        // returns null.
        binding.recoverUsernameContinue.setOnClickListener { helperActivity<LoginActivity>()?.popBackStackTo(R.id.loginUsernameRecover) }
        binding.recoverPasswordContinue.setOnClickListener { helperActivity<LoginActivity>()?.popBackStackTo(R.id.loginPasswordRecover) }
        return binding.root
    }
}
