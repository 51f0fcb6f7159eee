/*
 * Survey checks on posts, exposed to Java as the class PollUtils.
 */
@file:JvmName("PollUtils")

package app.util

import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost

fun DsApiPost.isSingleQuestionSurvey(): Boolean {
    if (getPostType() != DsApiEnums.ArticleTypeEnum.Survey) {
        return false
    }
    val questionCount = survey?.questions?.size ?: 0
    return questionCount == 1
}

/**
 * Looks only at the first option of the sole question; other options are not checked for images.
 */
fun DsApiPost.hasSurveyImages(): Boolean {
    return isSingleQuestionSurvey() &&
            survey?.questions?.firstOrNull()?.options?.getOrNull(0)?.images != null
}
