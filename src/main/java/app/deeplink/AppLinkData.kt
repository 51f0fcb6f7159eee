package app.deeplink

import android.net.Uri
import app.ui.BundleBuilder
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import java.util.regex.Matcher

/**
 * What an app link matcher found in a link: the screen it opens, the extras for that screen, the
 * community (group 1 of every matcher's pattern) and the link itself. Each matcher object fills
 * these in matches(); AppLinkParser hands the first matcher that matched to AppLinkHandlerActivity.
 */
abstract class AppLinkData {

    var destination: ActivityNavigator.Destination? = null

    /** The extras of the destination screen; null when the matcher adds none. */
    var extras: BundleBuilder? = null

    var sphereId: Long = 0L
        private set

    /** The member the link was sent to ("userId" query parameter), 0 when absent. */
    var userId: Long = 0L
        private set

    /** The tracked activity of the link ("activityId" query parameter). */
    var activityDetail: String? = null
        private set

    /** The link as clicked, for the link-clicked event. */
    var clickData: String? = null
        private set

    abstract fun matches(uri: Uri): Boolean

    fun getParams(): BundleBuilder? = extras

    /**
     * Group 1 of every app link pattern is the community's sphere id.
     */
    protected fun applyMatcher(matcher: Matcher) {
        sphereId = matcher.group(1)?.toLongOrNull() ?: 0L
    }

    protected fun setUri(uri: Uri) {
        clickData = uri.toString()
        userId = uri.getQueryParameter("userId")?.toLongOrNull() ?: 0L
        activityDetail = uri.getQueryParameter("activityId")
    }

    companion object {
        const val TAG = "AppLinkData"
    }
}
