/*
 * An update that pairs an answer id with optional free text.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserQuestionAnswerUpdate(
    @JvmField var answerId: Long = 0,
    @JvmField var freeText: String? = null
)
