/*
 * Groups a community's theme colors, logo URLs and cover image.
 */
package com.garlevio.dsapi.v1.type

/**
 * Only coverImageEnabled is non-nullable; it defaults to false whether or not coverImage is set.
 */
data class DsApiCommunityTheme(
    @JvmField var primaryColor: String? = null,
    @JvmField var backgroundColor: String? = null,
    @JvmField var mobileAccentColor: String? = null,
    @JvmField var mobileTintColor: String? = null,
    @JvmField var logoUrl: String? = null,
    @JvmField var squareLogoUrl: String? = null,
    @JvmField var coverImageEnabled: Boolean = false,
    @JvmField var coverImage: DsApiCoverImage? = null
)
