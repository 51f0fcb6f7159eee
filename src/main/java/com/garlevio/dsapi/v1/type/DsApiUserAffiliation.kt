/*
 * Pairs an affiliation question with its answer; both default to null, which allows no-argument
 * construction.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserAffiliation(
    @JvmField var question: DsApiAffiliationQuestion? = null,
    @JvmField var answer: DsApiAffiliationAnswer? = null
    )
