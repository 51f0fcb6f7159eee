/*
 * Describes a cover image by its URL, integer height and integer width.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCoverImage(
        @JvmField var coverImageUrl: String? = null,
        @JvmField var coverImageHeight: Int = 0,
        @JvmField var coverImageWidth: Int = 0
)
