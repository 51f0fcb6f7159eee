/*
 * Turns a full-sharing widget link into a full post view that also opens the share dialog. A match
 * on the path sets the destination, hands the matcher to applyMatcher, stores the Uri and builds
 * the extras, all on this singleton, so they hold whatever the last successful call wrote.
 */
package app.deeplink

import android.net.Uri
import android.util.Log
import app.ui.BundleBuilder
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import java.util.regex.Pattern

object ArticleShareAppLinkMatcher : AppLinkData() {
    private val pattern = Pattern.compile(
        "[A-Z/]?Link/([0-9]{4,6})/Widget/FullSharing/([0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12})[.+]?",
        Pattern.CASE_INSENSITIVE)

    override fun matches(uri: Uri): Boolean {
        val path = uri.path ?: return false
        val m = pattern.matcher(path)
        // find is unanchored and case-insensitive, so "/a/link/1234/widget/fullsharing/<uuid>/b"
        // still matches; group 2 is the UUID-shaped post id.
        if (m.find()) {
            Log.i(TAG, "ArticleShareAppLinkMatcher matched: " + path)
            destination = ActivityNavigator.Destination.ViewPostFull
            applyMatcher(m)
            setUri(uri)
            extras = BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", m.group(2))
                .putBoolean("com.garlevio.android.voicestorm.OpenShareDialog", true)
            return true
        }
        return false
    }
}
