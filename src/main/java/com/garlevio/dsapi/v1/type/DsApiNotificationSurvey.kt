package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * surveyId and questionCount default to 0, so an unset value reads as zero, not null.
 */
data class DsApiNotificationSurvey (
    @JvmField var surveyId: Long = 0,
    @JvmField var title: String? = null,
    @JvmField var images: Map<String, DsApiImageInfo>? = null,
    @JvmField var type: String? = null,
    @JvmField var settings: DsApiSurveySettings? = null,
    @JvmField var questionCount: Int = 0,
    @JvmField var userStartDate: Date? = null,
    @JvmField var userCompleteDate: Date? = null,
    @JvmField var status: String? = null
) {
    // Maps the raw status name to its enum constant, or null if unknown
    fun getStatus(): DsApiEnums.SurveyStatusEnum? =
        DsApiEnums.SurveyStatusEnum.values()
            .firstOrNull { it.name == status }

    /**
     * Stores the constant's name so getStatus maps it back; null clears it.
     */
    fun setStatus(value: DsApiEnums.SurveyStatusEnum?) {
        status = value?.name
    }

    // Maps the raw type name to its enum constant, or null if unknown
    fun getType(): DsApiEnums.SurveyType? =
        DsApiEnums.SurveyType.values()
            .firstOrNull { it.name == type }

    /**
     * Stores the constant's name so getType maps it back; unmatched raw names read as null.
     */
    fun setType(value: DsApiEnums.SurveyType?) {
        type = value?.name
    }
}
