/*
 * Describes one gallery image; displayOrder is 0 when not supplied.
 */
package com.garlevio.dsapi.v1.type

data class DsApiGalleryImageInfo(
    @JvmField var id : String? = null,
    @JvmField var name : String? = null,
    @JvmField var displayOrder : Int = 0
)
