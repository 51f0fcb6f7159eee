package com.garlevio.dsapi.v1.type

/**
 * Maps type with the same enum lookup as DsApiSurveyQuestion.
 */
data class DsApiSurveyQuestionResult(
    @JvmField var questionId : Long = 0,
    @JvmField var type: String? = null,
    @JvmField var text: String? = null,
    @JvmField var answers: List<DsApiSurveyAnswerResults>? = null,
) {
    // Resolves the raw type name to its enum constant, or null when none matches.
    fun getType(): DsApiEnums.SurveyQuestionTypeEnum? =
        DsApiEnums.SurveyQuestionTypeEnum.values().firstOrNull { it.name == type }

    fun setType(value: DsApiEnums.SurveyQuestionTypeEnum?) {
        type = value?.name
    }
}
