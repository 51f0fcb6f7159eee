/*
 * Holds one answer to an affiliation question: its text, score, free-text reply, decline flag and
 * position.
 */
package com.garlevio.dsapi.v1.type

data class DsApiAffiliationAnswer(
    @JvmField var answerId: Long = 0,
    @JvmField var answer: String? = null,
    @JvmField var score: Double = 0.0,
    @JvmField var freeText: String? = null,
    @JvmField var declineToAnswer: Boolean = false,
    @JvmField var position: Long = 0
)
