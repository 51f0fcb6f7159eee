/*
 * Turns a registration link into a login destination marked as coming from an invite, carrying the
 * email and verification code taken from the query string.
 */
package app.deeplink

import android.net.Uri
import android.util.Log
import app.ui.BundleBuilder
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import java.util.regex.Pattern

object RegisterAppLinkMatcher : AppLinkData() {
    private val pattern = Pattern.compile(
        "[A-Z/]?Link/([0-9]{4,6})/User/Register[.+]?",
        Pattern.CASE_INSENSITIVE)

    override fun matches(uri: Uri): Boolean {
        val path = uri.path ?: return false
        val m = pattern.matcher(path)
        if (m.find()) {
            Log.i(TAG, "RegisterAppLinkMatcher matched: " + path)
            destination = ActivityNavigator.Destination.Login
            applyMatcher(m)
            setUri(uri)
            extras = BundleBuilder.create()
                .putBoolean("com.garlevio.android.voicestorm.FromInvite", true)
                .putString("com.garlevio.android.voicestorm.Email", uri.getQueryParameter("email"))
                .putString("com.garlevio.android.voicestorm.verificationCode",
                    uri.getQueryParameter("verificationCode"))
            return true
        }
        return false
    }
}
