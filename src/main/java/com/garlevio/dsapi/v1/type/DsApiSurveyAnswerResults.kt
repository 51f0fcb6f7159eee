/*
 * Data class holding an option id, its text and a count, with numbers zero by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSurveyAnswerResults (
    @JvmField var optionId: Long = 0,
    @JvmField var text: String? = null,
    @JvmField var count: Int = 0,
)
