package com.garlevio.dsapi.v1.type

/**
 * An unmatched surveyQuestionType string stays stored as-is, while its getter returns null.
 */
data class DsApiSurveyQuestion(
    @JvmField var surveyQuestionId: Long = 0,
    @JvmField var surveyQuestionType: String? = null,
    @JvmField var required: Boolean = false,
    @JvmField var displayOrder: Long = 0,
    @JvmField var text: String? = null,
    @JvmField var options: List<DsApiSurveyOption>? = null,
) {
    // Resolves the raw type name to its enum constant, or null when none matches.
    fun getSurveyQuestionType(): DsApiEnums.SurveyQuestionTypeEnum? =
        DsApiEnums.SurveyQuestionTypeEnum.values().firstOrNull { it.name == surveyQuestionType }

    /**
     * Writes the constant's name so the getter returns the same constant. Null clears the raw
     * string.
     */
    fun setSurveyQuestionType(value: DsApiEnums.SurveyQuestionTypeEnum?) {
        surveyQuestionType = value?.name
    }
}
