/*
 * Maps a survey begin link to the survey welcome destination, with the survey id and, when
 * present, an activity id as extras; these are assigned to this singleton only once the bundle is
 * built.
 */
package app.deeplink

import android.net.Uri
import android.util.Log
import app.ui.BundleBuilder
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import java.util.regex.Pattern

object SurveyAppLinkMatcher : AppLinkData() {
    private val pattern = Pattern.compile(
        "[A-Z/]?Link/([0-9]{4,6})/Survey/Begin/([0-9]+)[.+]?", Pattern.CASE_INSENSITIVE)

    override fun matches(uri: Uri): Boolean {
        val path = uri.path ?: return false
        val m = pattern.matcher(path)
        if (m.find()) {
            Log.i(TAG, "SurveyAppLinkMatcher matched: " + path)
            destination = ActivityNavigator.Destination.SurveyWelcome
            applyMatcher(m)
            setUri(uri)
            // Group 2 is an unbounded run of digits. "/Link/1234/Survey/Begin/77" gives SurveyId
            // 77, but digits beyond the Long range make toLong throw out of matches.
            val extras = BundleBuilder().putLongObject("com.garlevio.android.voicestorm.SurveyId", m.group(2)?.toLong())

            activityDetail?.let {
                extras.putLong("com.garlevio.android.voicestorm.ActivityId", java.lang.Long.valueOf(it))
            }
            this.extras = extras
            return true
        }
        return false
    }
}
