package com.garlevio.dsapi.v1.type

/**
 * answers is null by default, not an empty list, so callers must handle both.
 */
data class DsApiAnswers(
    /**
     *  The list of answers to questions
     */
    @JvmField var answers: MutableList<DsApiAnswer>? = null
)
