/*
 * Sends a news feed link to the home destination; unlike most matchers here it builds no extras
 * itself, and only sets the destination, passes the matcher to applyMatcher and stores the Uri.
 */
package app.deeplink

import android.net.Uri
import android.util.Log
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import java.util.regex.Pattern

object NewsFeedAppLinkMatcher : AppLinkData() {
    private val pattern = Pattern.compile(
        "[A-Z/]?Link/([0-9]{4,6})/News/Feed[.+]?", Pattern.CASE_INSENSITIVE
    )

    override fun matches(uri: Uri): Boolean {
        val m = pattern.matcher(uri.path ?: return false)
        if (m.find()) {
            Log.d(TAG, "NewsFeedAppLinkMatcher matched: ${uri.path}")
            destination = ActivityNavigator.Destination.Home
            applyMatcher(m)
            setUri(uri)
            return true
        }
        return false
    }
}
