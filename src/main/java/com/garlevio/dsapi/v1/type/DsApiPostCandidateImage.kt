/*
 * An image option with a URL and integer width and height that default to zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostCandidateImage(
    @JvmField var url: String? = null,
    @JvmField var width: Int = 0,
    @JvmField var height: Int = 0
)
