/*
 * Holds one activity record with points, dates, images, survey questions and keywords. The
 * activity type lives as a plain string, and getActivityType returns the ActivityActionEnum
 * constant whose name matches it exactly, or null when none does.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiActivity(
    @JvmField var activityId: Long = 0,
    @JvmField var activityType: String? = null,
    @JvmField var title: String? = null,
    @JvmField var description: String? = null,
    @JvmField var points: Int = 0,
    @JvmField var startDate: Date? = null,
    @JvmField var endDate: Date? = null,
    @JvmField var createdDate: Date? = null,
    @JvmField var images: Map<String, DsApiImageInfo>? = null,
    @JvmField var articleId: String? = null,
    @JvmField var pageTemplateName: String? = null,
    @JvmField var questions: List<DsApiSurveyQuestion>? = null,
    @JvmField var keywords: List<String>? = null,
    @JvmField var completed: Boolean = false
) {
    // get activity type reference
    fun getActivityType(): DsApiEnums.ActivityActionEnum? =
        DsApiEnums.ActivityActionEnum.values().firstOrNull { it.name == activityType }

    /**
     * Storing the name means a later getActivityType returns the same constant, and passing null
     * clears it.
     */
    fun setActivityType(value: DsApiEnums.ActivityActionEnum?) {
        activityType = value?.name
    }
}
