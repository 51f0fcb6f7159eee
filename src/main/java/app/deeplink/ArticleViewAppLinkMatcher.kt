/*
 * Maps an article redirect link to the full post view, with extras that can also trigger a like or
 * open the discussion comment tab. Each match writes to this singleton, and the extras property is
 * assigned only after the local bundle is complete.
 */
package app.deeplink

import android.net.Uri
import android.util.Log
import app.ui.BundleBuilder
import app.util.Utilities
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsCommentFragment
import java.util.regex.Pattern

object ArticleViewAppLinkMatcher : AppLinkData() {
    private val pattern = Pattern.compile(
        "[A-Z/]?Link/([0-9]{4,6})/Article/Redirect/([0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12})[.+]?",
        Pattern.CASE_INSENSITIVE)

    override fun matches(uri: Uri): Boolean {
        val path = uri.path ?: return false
        val m = pattern.matcher(path)
        if (m.find()) {
            Log.i(TAG, "ArticleViewAppLinkMatcher matched: " + uri.path)
            destination = ActivityNavigator.Destination.ViewPostFull
            applyMatcher(m)
            setUri(uri)
            val extras = BundleBuilder().putString("com.garlevio.android.voicestorm.PostId", m.group(2))

            // activityDetail is read only after applyMatcher and setUri have run for this match;
            // when it is null, no ActivityId is added.
            activityDetail?.let {
                extras.putLong("com.garlevio.android.voicestorm.ActivityId", java.lang.Long.valueOf(it))
            }

            // showDiscussions gates both actions. If it is absent or false, only PostId and
            // possibly ActivityId are sent. With "?showDiscussions=true&action=LikePost",
            // DoLikePost is set, and any other action opens the comment tab instead.
            val doAction = uri.getBooleanQueryParameter("showDiscussions", false)
            if (doAction) {
                if (Utilities.objectsEqual("LikePost", uri.getQueryParameter("action"))) {
                    extras.putBoolean("com.garlevio.android.voicestorm.DoLikePost", true)
                } else {
                    extras.putBoolean("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", true)
                    extras.putString("BUNDLE_NAVIGATE_TO_FRAG", ViewDiscussionsCommentFragment::class.java.name)
                }
            }
            this.extras = extras
            return true
        }
        return false
    }
}
