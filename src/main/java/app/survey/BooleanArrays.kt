package app.survey

import android.view.View
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import com.google.android.material.snackbar.Snackbar
import com.intel.sharehub.R

/**
 * Helpers of the survey screens: the flags of required questions still without answers, and the
 * message shown once a survey is completed.
 */
object BooleanArrays {

    /** The index of the first true flag, or -1 when there is none (or no array). */
    fun indexOfFirstTrue(flags: BooleanArray?): Int {
        if (flags != null) {
            for (index in flags.indices) {
                if (flags[index]) {
                    return index
                }
            }
        }
        return -1
    }

    fun countTrue(flags: BooleanArray): Int = flags.count { it }

    /**
     * Tells the member the survey was completed, with the points it awards when it awards any.
     * Nothing is shown without a view.
     */
    fun showSurveyCompleted(survey: DsApiSurveyWithAnswers?, view: View?) {
        if (view == null) {
            return
        }
        val points = survey?.settings?.pointsAwarded ?: 0
        val resources = view.resources
        val message = if (points > 0) {
            resources.getQuantityString(R.plurals.survey_completed_with_points, points, points)
        } else {
            resources.getString(R.string.survey_completed_message)
        }
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }
}
