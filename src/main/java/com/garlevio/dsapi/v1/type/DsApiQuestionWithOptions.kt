/*
 * Holds one survey question and its list of options as mutable fields, and surveyQuestionType
 * exposes the raw type string as an enum value.
 */
package com.garlevio.dsapi.v1.type

data class DsApiQuestionWithOptions(
    @JvmField var id: Long = 0,
    @JvmField var type: String? = null,
    @JvmField var text: String? = null,
    @JvmField var displayOrder: Long = 0,
    @JvmField var isOptional: Boolean = false,
    @JvmField var options: List<DsApiOption>? = null
) {
    /**
     * The getter compares each enum name to type exactly, so a null or unmatched string gives
     * null. Setting null clears type.
     */
    @get:JvmName("getType")
    @set:JvmName("setType")
    var surveyQuestionType: DsApiEnums.SurveyQuestionTypeEnum?
        get() {
            val surveyQuestionTypeEnums = DsApiEnums.SurveyQuestionTypeEnum.values()
            for (surveyQuestionTypeEnum in surveyQuestionTypeEnums) {
                if (surveyQuestionTypeEnum.name == type) {
                    return surveyQuestionTypeEnum
                }
            }

            return null
        }
        set(surveyQuestionType) {
            type = surveyQuestionType?.name
        }
}
