/*
 * Mutable image metadata: size label, URL, pixel dimensions, MIME type and alt text. The
 * dimensions default to 0.
 */
package com.garlevio.dsapi.v1.type

data class DsApiImageInfo (
        @JvmField var size: String? = null,
        @JvmField var url: String? = null,
        @JvmField var width: Int = 0,
        @JvmField var height: Int = 0,
        @JvmField var mimeType: String? = null,
        @JvmField var altText: String? = null
)
