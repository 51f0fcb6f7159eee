/*
 * Sends a member downloads link to the login destination, passing the path's leading 4 to 6 digit
 * group as the SphereId extra.
 */
package app.deeplink

import android.net.Uri
import android.util.Log
import app.ui.BundleBuilder
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import java.util.regex.Pattern

object DownloadsAppLinkMatcher : AppLinkData() {
    val pattern = Pattern.compile("[A-Z/]?Link/([0-9]{4,6})/member/downloads", Pattern.CASE_INSENSITIVE)

    override fun matches(uri: Uri): Boolean {
        val path = uri.path ?: return false
        val m = pattern.matcher(path)
        if (m.find()) {
            Log.i(TAG, "DownloadsAppLinkMatcher matched: " + path)
            destination = ActivityNavigator.Destination.Login
            applyMatcher(m)
            setUri(uri)
            // Group 1 is mandatory in the pattern, so after find it is non-null, and at six digits
            // at most toLong cannot overflow; "/Link/12345/member/downloads" gives SphereId 12345.
            m.group(1)?.let {
                this.extras = BundleBuilder.create().putLong("com.garlevio.android.voicestorm.SphereId", it.toLong())
            }
            return true
        }
        return false
    }
}
