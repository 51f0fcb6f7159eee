/*
 * Carries a community name and its translated form, both as nullable strings.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPrivateCommunityLayout(
    @JvmField var communityName: String? = null,
    @JvmField var translatedCommunityName: String? = null
)
