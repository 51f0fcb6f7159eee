/*
 * Holds one affiliation profile question with its scoring position, visibility and required flag.
 * The question type is kept as a string, mapped to a ProfileQuestionTypeEnum constant on read and
 * written back as the constant's name, with null clearing it.
 */
package com.garlevio.dsapi.v1.type

data class DsApiAffiliationQuestion(
    @JvmField var questionId: Long = 0,
    @JvmField var name: String? = null,
    @JvmField var scorePosition: Int = 0,
    @JvmField var description: String? = null,
    @JvmField var questionType: String? = null,
    @JvmField var required: Boolean = false,
    @JvmField var isPubliclyVisible: Boolean = false,
) {
    // maps the stored type name to its enum, null when no constant matches
    fun getQuestionType(): DsApiEnums.ProfileQuestionTypeEnum? =
        DsApiEnums.ProfileQuestionTypeEnum.values().firstOrNull { it.name == questionType }

    fun setQuestionType(value: DsApiEnums.ProfileQuestionTypeEnum?) {
        questionType = value?.name
    }
}
