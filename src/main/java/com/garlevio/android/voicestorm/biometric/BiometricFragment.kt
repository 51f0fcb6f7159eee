/*
 * Shows a welcome banner and a biometric prompt bound to a cipher from BiometricHelper, and
 * finishes its activity once the prompt ends. onCreate builds the cipher and finishes at once when
 * there is none. onCreateView builds the prompt and its callbacks, onViewCreated starts the first
 * prompt, and onResume restarts it on later resumes. Success sets RESULT_OK only when the returned
 * cipher can actually encrypt. Every finish goes through one posted runnable, so several callbacks
 * close the activity once.
 */
package com.garlevio.android.voicestorm.biometric

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.CryptoObject
import androidx.core.content.ContextCompat
import java.security.GeneralSecurityException
import app.analytics.AnalyticsDispatcher
import app.api.requests.AppSettings
import app.databinding.LoginBiometricBinding
import app.dsapi.DsApiHelper
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.analytics.ErrorBiometricAuth
import com.intel.sharehub.R
import java.util.concurrent.Executor

class BiometricFragment : HelperFragment() {
    private lateinit var mContext: Context

    private lateinit var binding: LoginBiometricBinding

    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    private var cryptoObject: CryptoObject? = null
    /**
     * Set by onViewCreated so that the onResume right after it does not start a second prompt.
     * onResume clears it, so later resumes prompt again.
     */
    private var authenticationStarted = false
    private lateinit var biometricHelper: BiometricHelper

    /**
     * Shared instance, so scheduleCallback can remove a pending copy before posting it again.
     */
    private val dismissRunnable = Runnable {
        activity?.finish()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        biometricHelper = BiometricHelper.Factory.getInstance(mContext)
        cryptoObject = biometricHelper.createCryptoObject()
        // A null cipher, for example from an invalidated key, ends the screen with the default
        // cancelled result. The later lifecycle methods skip the prompt on null.
        if (cryptoObject == null) {
            Log.w(TAG, "onCreate: no CryptoPbject")
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LoginBiometricBinding.inflate(layoutInflater, container, false)
        // Captured by the callback below. The first failure moves it from 1 to 2 without
        // dismissing, and the second finds 2 >= 2 and dismisses, so two failed reads close the
        // screen.
        var authAttempts = 1
        // Main-thread executor, so the callbacks can touch views and the activity directly.
        executor = ContextCompat.getMainExecutor(mContext)
        biometricPrompt = BiometricPrompt(this, executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    Log.i(FRAGMENT_TAG, "Biometric authentication error encountered: $errorCode - $errString")
                    // a canceled prompt does not dismiss the screen
                    if(errorCode != BiometricPrompt.ERROR_CANCELED){
                        scheduleCallback(dismissRunnable)
                    }
                    // Dispatched for every error, cancellation included.
                    AnalyticsDispatcher.onStateChanged(ErrorBiometricAuth(errString.toString()))
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    // Failed twice dismiss the fragment
                    if (authAttempts++ >= 2) scheduleCallback(dismissRunnable)
                }

                override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult
                ) {
                    super.onAuthenticationSucceeded(result)
                    // A success without a working cipher still dismisses but leaves the result
                    // cancelled.
                    if (isCipherUnlocked(result.cryptoObject)) {
                        activity?.setResult(Activity.RESULT_OK)
                    } else {
                        Log.w(TAG, "onAuthenticationSucceeded: cipher could not be used")
                    }
                    scheduleCallback(dismissRunnable)
                }
            })

        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(
                getString(
                    R.string.biometric_auth_prompt_title,
                    communityManager.communityBasicInfo.name
                )
            )
            .setDescription(getString(R.string.biometric_auth_prompt_description))
            .setNegativeButtonText(getString(R.string.biometric_auth_prompt_cancel))
            .setConfirmationRequired(true)
            .build()

        bindWelcomeBanner()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // On first start, onViewCreated prompts and sets the flag, then onResume clears it without
        // prompting. Returning from the background later runs onResume alone, which prompts again.
        if (authenticationStarted) {
            authenticationStarted = false
        } else if (cryptoObject != null) {
            biometricPrompt.authenticate(promptInfo, cryptoObject!!)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (cryptoObject != null) {
            biometricPrompt.authenticate(promptInfo, cryptoObject!!)
            authenticationStarted = true
        }
    }

    private fun bindWelcomeBanner(){
        binding.communityTitle.text = getString(
            R.string.login_community_welcome_banner,
            communityManager.communityBasicInfo.name
        )
        binding.communityLogo.logoUrl = DsApiHelper.getCurrentSquareLogoUrl()
    }

    /**
     * Encrypts a fixed input with the returned cipher. Because the key needs authentication for
     * each use, only a cipher unlocked by this prompt succeeds, and either caught exception counts
     * as not unlocked.
     */
    private fun isCipherUnlocked(crypto: CryptoObject?): Boolean {
        val cipher = crypto?.cipher ?: return false
        return try {
            cipher.doFinal(FRAGMENT_TAG.toByteArray(Charsets.UTF_8)) != null
        } catch (e: GeneralSecurityException) {
            false
        } catch (e: IllegalStateException) {
            false
        }
    }

    /**
     * Removing before posting keeps at most one pending finish, and the zero delay still defers it
     * until the current callback has returned.
     */
    private fun scheduleCallback(runnable: Runnable) {
        binding.communityTitle.removeCallbacks(runnable)
        binding.communityTitle.postDelayed(runnable, 0)
    }

    companion object {
        private const val TAG = "BiometricFragment"

        @JvmField
        val FRAGMENT_TAG = BiometricFragment::class.java.name + "FRAGMENT_TAG"
        /**
         * Read once when the companion is initialized and shared by all instances.
         */
        private val communityManager: AppSettings = AppSettings.getInstance()
    }
}
