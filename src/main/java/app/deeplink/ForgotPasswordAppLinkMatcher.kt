package app.deeplink

import android.net.Uri
import android.util.Log
import app.ui.BundleBuilder
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.intel.sharehub.R
import java.util.regex.Pattern

object ForgotPasswordAppLinkMatcher : AppLinkData() {
    private val pattern = Pattern.compile(
        "[A-Z/]?Link/([0-9]{4,6})/User/ForgotPassword[.+]?",
        Pattern.CASE_INSENSITIVE)

    override fun matches(uri: Uri): Boolean {
        // uri.path is null for opaque URIs, and those never match.
        val m = pattern.matcher(uri.path ?: return false)
        if (m.find()) {
            Log.d(TAG, "ForgotPasswordAppLinkMatcher matched:" + uri.path)
            // Other links also share Login, so the password recovery start page is what sets
            // this one apart. No SphereId is put here.
            destination = ActivityNavigator.Destination.Login
            applyMatcher(m)
            setUri(uri)
            extras = BundleBuilder.create().putInt("com.garlevio.android.voicestorm.startPage",
                R.id.loginPasswordRecover)
            return true
        }
        return false
    }
}
