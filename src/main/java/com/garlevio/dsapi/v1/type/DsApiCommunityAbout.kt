/*
 * Holds the text of a community's about page, null when absent.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCommunityAbout(
    @JvmField var aboutPageText: String? = null
)
