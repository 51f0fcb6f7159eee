/*
 * Holds a user's theme: two color strings, a square logo URL and a cover image.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserTheme(
    @JvmField var primaryColor: String? = null,
    @JvmField var primaryColorMobile: String? = null,
    @JvmField var squareLogoUrl: String? = null,
    @JvmField var coverImage: DsApiCoverImage? = null
)
