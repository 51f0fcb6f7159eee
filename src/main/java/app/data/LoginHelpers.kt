package app.data

import android.os.Bundle

import androidx.navigation.NavController

import logging.error

import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.login.LoginActivity
import com.garlevio.android.voicestorm.login.LoginViewModelFactory

/**
 * Built when this file is first loaded, with an empty Bundle, and kept until setLoginState
 * replaces it.
 */
private var loginState: LoginViewModelFactory = LoginViewModelFactory(VoiceStormApp.getInstance(), Bundle())

fun HelperFragment.getFragmentTag(): String {
    return "${this::class.simpleName}.FRAGMENT_TAG"
}

fun HelperFragment.getLoginActivity(): LoginActivity? {
    return activity as? LoginActivity
}

/**
 * Reading graph throws when none has been set, so a caught exception means false.
 */
fun NavController.isGraphSet(): Boolean {
    return try {
        graph
        true
    } catch (e: Exception) {
        logchannelConfig.error { "isGraphSet() caught an exception." }
        e.printStackTrace()
        false
    }
}

fun setLoginState(createLoginState: LoginViewModelFactory) {
    loginState = createLoginState
}

fun getLoginState() = loginState
