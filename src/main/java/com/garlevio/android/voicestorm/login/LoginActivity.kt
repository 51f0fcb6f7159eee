package com.garlevio.android.voicestorm.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.data.setLoginState
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.WebActivity
import com.garlevio.android.voicestorm.login.LoginViewModel.LoginPage
import com.intel.sharehub.R

/**
 * Hosts the login pages (welcome, find community, choose method, sign in, recovery, complete
 * registration, web login). Pages are fragments in fragment_container; each page after the first
 * goes on the back stack under its destination id, so back returns to the page before it.
 */
class LoginActivity : HelperActivity() {

    lateinit var viewModel: LoginViewModel

    private var progressShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // The fragments take their view model from the factory kept in LoginHelpers.
        val factory = LoginViewModelFactory(VoiceStormApp.getInstance(), intent.extras ?: Bundle())
        setLoginState(factory)
        viewModel = ViewModelProvider(this, factory).get(LoginViewModel::class.java)

        viewModel.pageStateLiveData().observe(this) { event ->
            event.take()?.let { showLoginPage(it) }
        }
        viewModel.progressLiveData.observe(this) { event ->
            event.take()?.let { showProgress(it.show, it.message) }
        }

        if (savedInstanceState == null) {
            navigateTo(viewModel.startPageId())
        }
    }

    /**
     * Shows the page of a login navigation id (R.id.loginWelcome, loginFindByCode, ...).
     */
    fun navigateTo(destinationId: Int) {
        val fragment: Fragment = when (destinationId) {
            R.id.loginFindByCode -> LoginFindCommunityByCodeFragment()
            R.id.loginFindByEmail -> LoginFindCommunityByEmailFragment()
            R.id.loginSignIn -> LoginSignInFragment()
            R.id.loginPasswordRecover, R.id.loginUsernameRecover -> LoginRecoverFragment()
            R.id.loginRecoverSent -> LoginRecoverSentFragment()
            else -> LoginWelcomeFragment()
        }
        showFragment(fragment, resources.getResourceEntryName(destinationId))
    }

    /**
     * Returns to the page if it is on the back stack, else shows it.
     */
    fun popBackStackTo(destinationId: Int) {
        val name = resources.getResourceEntryName(destinationId)
        if (!supportFragmentManager.popBackStackImmediate(name, 0)) {
            navigateTo(destinationId)
        }
    }

    /**
     * Goes back one page; false when there is no page to go back to.
     */
    fun popNavigation(): Boolean {
        return supportFragmentManager.popBackStackImmediate()
    }

    /**
     * Drops every page and starts again from the start page.
     */
    fun restartFlow() {
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.findFragmentById(R.id.fragment_container)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
        navigateTo(viewModel.startPageId())
    }

    /**
     * True while a login request is in progress.
     */
    fun isLoginFlowActive(): Boolean = progressShown

    fun setScreenshotProtection(enabled: Boolean) {
        if (enabled) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * Opens the web login/registration page in the given mode.
     */
    fun openWebRegistration(screen: WebRegFlowMode, email: String? = null, userName: String? = null) {
        val fragment = LoginWebFragment()
        val args = Bundle()
        args.putString("com.garlevio.android.voicestorm.Email", email)
        args.putString("com.garlevio.android.voicestorm.UserName", userName)
        args.putBoolean("com.garlevio.android.voicestorm.FromInvite", viewModel.fromInviteFlag())
        args.putString("com.garlevio.android.voicestorm.verificationCode", viewModel.verificationCode())
        args.putString("com.garlevio.android.voicestorm.WebRegFlowMode", screen.name)
        fragment.arguments = args
        showFragment(fragment, LoginWebFragment::class.java.simpleName)
    }

    fun fireAcceptInvitationsActivity(url: String?) {
        openWebPage(url)
    }

    fun fireTermsConditionsActivity(url: String?) {
        openWebPage(url)
    }

    /**
     * Login is done: MainActivity runs startup again with the new session and routes on, with
     * the extras of the intent that first started it.
     */
    fun navigateToMain() {
        ActivityNavigator.navigate(this, ActivityNavigator.Destination.Main,
            viewModel.mainIntentValue()?.extras,
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        finish()
    }

    private fun showLoginPage(page: LoginPage) {
        when (page) {
            is LoginPage.WelcomePage -> navigateTo(R.id.loginWelcome)
            is LoginPage.LoginPageDefault, is LoginPage.EmailPage -> navigateTo(R.id.loginSignIn)
            is LoginPage.ChooseMethodPage -> showFragment(LoginChooseMethodFragment(), LoginChooseMethodFragment::class.java.simpleName)
            is LoginPage.CompleteRegistration -> {
                val fragment = LoginCompleteRegistrationFragment()
                val args = Bundle()
                args.putString("com.garlevio.android.voicestorm.Email", page.emailOrUsername?.toString())
                fragment.arguments = args
                showFragment(fragment, LoginCompleteRegistrationFragment::class.java.simpleName)
            }
            is LoginPage.RecoverPasswordPage -> navigateTo(viewModel.passwordRecoverPageId())
            // After a password sign-in (saved, device registered) the session is ready.
            is LoginPage.PasswordPage -> navigateToMain()
            // After a recovery request: back to the sign-in page.
            is LoginPage.SignInPage -> popBackStackTo(R.id.loginSignIn)
            is LoginPage.SsoPage -> openWebRegistration(WebRegFlowMode.SsoSignIn)
            is LoginPage.CreateAccountPage -> openWebRegistration(WebRegFlowMode.CreateAccount)
        }
    }

    private fun showFragment(fragment: Fragment, name: String) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, name)
        // The first page is not on the back stack, so back from it leaves the activity.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) != null) {
            transaction.addToBackStack(name)
        }
        transaction.commit()
    }

    private fun showProgress(show: Boolean, message: String?) {
        progressShown = show
        findViewById<View>(R.id.multi_dot_loading).visibility = if (show) View.VISIBLE else View.GONE
        val messageView = findViewById<TextView>(R.id.message)
        messageView.text = message
        messageView.visibility = if (show && message != null) View.VISIBLE else View.GONE
    }

    private fun openWebPage(url: String?) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("com.garlevio.android.voicestorm.PostUrl", url)
        startActivity(intent)
    }
}
