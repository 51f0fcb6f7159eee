/*
 * Offers to finish registration on the web. The email and user name read from the fragment
 * arguments in onCreate go to openWebRegistration in Default mode when the button is tapped. The
 * activity-scoped LoginViewModel is used here only for the localized inflation context.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import com.garlevio.android.voicestorm.activity.HelperFragment
import app.data.LoginHelpers
import app.databinding.LoginCompleteRegistrationBinding

class LoginCompleteRegistrationFragment : HelperFragment() {
    private lateinit var binding: LoginCompleteRegistrationBinding

    private val viewModelLazy = createViewModelLazy(
        LoginViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { viewModelFactory },
    )

    private val viewModel: LoginViewModel by viewModelLazy

    val viewModelFactory: LoginViewModelFactory
        get() = LoginHelpers.getLoginState()

    private var email: String? = null
    private var userName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Either key may be absent, leaving null, and the null is passed on as is. onCreate runs
        // before onCreateView, so both fields are set before the click listener can fire.
        email = safeArguments.getString("com.garlevio.android.voicestorm.Email", null)
        userName = safeArguments.getString("com.garlevio.android.voicestorm.UserName", null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflating with the view model's localized context makes the layout's text follow the
        // login locale.
        val localContext = viewModel.getLocalizedContext(requireContext())
        binding = LoginCompleteRegistrationBinding.inflate(LayoutInflater.from(localContext), container, false)

        binding.backButton.setOnClickListener {
            LoginHelpers.getLoginActivity(this)?.onBackPressed()
        }

        binding.completeRegistrationButton.setOnClickListener {
            // If no login activity is found, the tap does nothing.
            LoginHelpers.getLoginActivity(this)
                ?.openWebRegistration(WebRegFlowMode.Default, email, userName)
        }

        return binding.root
    }
}
