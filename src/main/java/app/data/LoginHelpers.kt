/*
 * Keeps the process-wide login view-model factory in a top-level property, built from the app
 * instance and an empty bundle and replaced only through setLoginState. Also offers helpers for
 * fragment tags, host-activity casts and NavController graph checks.
 */
package app.data

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.login.LoginActivity
import com.garlevio.android.voicestorm.login.LoginViewModelFactory

/**
 * Renames the JVM getter so it does not clash with the getLoginState function below.
 */
@get:JvmName("currentLoginState")
var loginState: LoginViewModelFactory = LoginViewModelFactory(VoiceStormApp.getInstance(), Bundle())
    private set

fun HelperFragment.getFragmentTag(): String {
    // For a class named SignInFragment this yields "SignInFragment.FRAGMENT_TAG". An anonymous
    // class has no simple name and gives "null.FRAGMENT_TAG".
    return "${this::class.simpleName}.FRAGMENT_TAG"
}

fun HelperFragment.getLoginActivity(): LoginActivity? {
    return activity as? LoginActivity
}

fun NavController.isGraphSet(): Boolean {
    // Reading graph throws when no graph has been set, so any caught exception means false.
    return try {
        graph
        true
    } catch (e: Exception) {
        loginLogger.error { "isGraphSet() caught an exception." }
        e.printStackTrace()
        false
    }
}

fun setLoginState(createLoginState: LoginViewModelFactory) {
    loginState = createLoginState
}

fun getLoginState() = loginState

fun loginViewModelFactory() = loginState

/**
 * The host activity as the type the caller expects; null when it is another activity.
 */
inline fun <reified T> Fragment.helperActivity(): T? = activity as? T

/**
 * The same helpers for callers that name them through LoginHelpers.
 */
object LoginHelpers {
    fun getLoginState() = loginState

    fun getLoginActivity(fragment: Fragment): LoginActivity? = fragment.activity as? LoginActivity

    fun getFragmentTag(fragment: Fragment): String = "${fragment::class.simpleName}.FRAGMENT_TAG"
}
