/*
 * Recognises a broadcast link and routes it to the broadcast detail screen, with the numeric
 * broadcast id as a long extra; each match rewrites the state on this singleton.
 */
package app.deeplink

import android.net.Uri
import android.util.Log
import app.ui.BundleBuilder
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import java.util.regex.Pattern

object BroadcastAppLinkMatcher : AppLinkData() {
    private val pattern = Pattern.compile(
        "[A-Z/]?Link/([0-9]{4,6})/broadcast/([0-9]+)[.+]?", Pattern.CASE_INSENSITIVE
    )

    override fun matches(uri: Uri): Boolean {
        val m = pattern.matcher(uri.path ?: return false)
        if (m.find()) {
            Log.d(TAG, "BroadcastAppLinkMatcher matched: ${uri.path}")
            destination = ActivityNavigator.Destination.ViewBroadcastDetail
            applyMatcher(m)
            setUri(uri)
            // Group 2 is an unbounded run of digits. "/Link/1234/broadcast/42" gives BroadcastId
            // 42, while a value past the Long range makes toLong throw out of matches.
            this.extras = BundleBuilder.create()
                .putLong("com.garlevio.android.voicestorm.BroadcastId", m.group(2)?.toLong()?:return false)
            return true
        }
        return false
    }
}
