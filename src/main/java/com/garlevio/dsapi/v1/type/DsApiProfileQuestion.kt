/*
 * Holds one DsApiAffiliationQuestion with its list of DsApiUserProfileQuestionAnswer entries, both
 * nullable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiProfileQuestion(
    @JvmField var question: DsApiAffiliationQuestion? = null,
    @JvmField var answers: List<DsApiUserProfileQuestionAnswer>? = null
)
