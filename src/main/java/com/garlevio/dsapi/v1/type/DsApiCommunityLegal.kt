/*
 * Wraps a community's terms of use, which stay null when none are given.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCommunityLegal(
    @JvmField var termsOfUse: DsApiTermsOfUse? = null
)
