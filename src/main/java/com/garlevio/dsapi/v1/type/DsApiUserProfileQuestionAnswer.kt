/*
 * An answer to a profile question, given by answer id with the answer text and free text.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserProfileQuestionAnswer(
    @JvmField var answerId: Long = 0,
    @JvmField var answer: String? = null,
    @JvmField var freeText: String? = null
)
