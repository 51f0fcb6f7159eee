/*
 * Routes a member channel settings link to the add-channel destination, passing the path's 4 to 6
 * digit group as the SphereId extra.
 */
package app.deeplink

import android.net.Uri
import android.util.Log
import app.ui.BundleBuilder
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import java.util.regex.Pattern

object SocialAccountsAppLinkMatcher : AppLinkData() {
    private val pattern = Pattern.compile(
        "[A-Z/]?Link/([0-9]{4,6})/member/settings/channels", Pattern.CASE_INSENSITIVE
    )

    override fun matches(uri: Uri): Boolean {
        val path = uri.path ?: return false
        val m = pattern.matcher(path)
        if (m.find()) {
            Log.i(TAG, "SocialAccountsLinkMatcher matched: $path")
            destination = ActivityNavigator.Destination.AddChannel
            applyMatcher(m)
            setUri(uri)
            // Group 1 always takes part once find succeeds, so extras are always replaced here;
            // "/link/4321/member/settings/channels" gives SphereId 4321.
            m.group(1)?.let {
                this.extras = BundleBuilder.create().putLong("com.garlevio.android.voicestorm.SphereId", it.toLong())
            }
            return true
        }
        return false
    }
}
