/*
 * Holds a survey together with its questions, images and the user's answers as mutable fields.
 * Status and type are kept as raw strings, which typed enum accessors convert by constant name.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiSurveyWithAnswers(
    @JvmField var id: Long = 0L,
    @JvmField var title: String? = null,
    @JvmField var description: String? = null,
    @JvmField var status: String? = null,
    @JvmField var images: Map<String?, DsApiImageInfo?>? = null,
    @JvmField var questionCount: Int = 0,
    @JvmField var settings: DsApiSurveySettings? = null,
    @JvmField var userStartDate: Date? = null,
    @JvmField var userCompleteDate: Date? = null,
    @JvmField var type: String? = null,
    @JvmField var showResultsAfterCompletion: Boolean = false,
    @JvmField var totalCompleted: Int = 0,
    @JvmField var questions: List<DsApiQuestionWithOptions?>? = null,
    @JvmField var answers: List<DsApiAnswer?>? = null
) {
    // status enum

    fun getStatus(): DsApiEnums.SurveyStatusEnum? {
        // The comparison with constant names is exact and case-sensitive, so a null status or a
        // string that names no constant yields null.
        return DsApiEnums.SurveyStatusEnum.values().firstOrNull { it.name == status }
    }

    fun setStatus(value: DsApiEnums.SurveyStatusEnum?) {
        // Stores the constant's name, so getStatus finds it again; passing null clears the field.
        status = value?.name
    }

    // survey type enum

    fun getType(): DsApiEnums.SurveyType? {
        // Uses the same exact name lookup as getStatus: unmatched or null yields null.
        return DsApiEnums.SurveyType.values().firstOrNull { it.name == type }
    }

    fun setType(value: DsApiEnums.SurveyType?) {
        type = value?.name
    }

}
