/*
 * Routes an inbox link to messaging, with extras that name the conversation and ask for it to be
 * opened; each match overwrites this singleton's destination and extras.
 */
package app.deeplink

import android.net.Uri
import android.util.Log
import app.ui.BundleBuilder
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import java.util.regex.Pattern

object MessageAppLinkMatcher : AppLinkData() {
    private val pattern = Pattern.compile(
        "[A-Z/]?Link/([0-9]{4,6})/Inbox/([0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12})[.+]?",
        Pattern.CASE_INSENSITIVE)

    override fun matches(uri: Uri): Boolean {
        val path = uri.path ?: return false
        val m = pattern.matcher(path)
        if (m.find()) {
            Log.d(TAG, "MessageAppLinkMatcher matched: " + uri.path)
            destination = ActivityNavigator.Destination.Messaging
            applyMatcher(m)
            setUri(uri)
            // Group 2 is the UUID-shaped id, passed as a string unchanged, so the letter case from
            // the path is kept even though matching ignores case.
            extras = BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.ConversationId", m.group(2))
                .putBoolean("com.garlevio.android.voicestorm.OpenConversation", true)
            return true
        }
        return false
    }
}
