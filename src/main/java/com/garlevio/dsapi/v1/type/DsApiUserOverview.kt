/*
 * A compact user summary. Its fields are mutable, so the parcel reader can fill a default-built
 * instance one field at a time.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiUserOverview(
    @JvmField var id: Long = 0,
    @JvmField var userId: Long = 0,
    @JvmField var displayName: String? = null,
    @JvmField var profilePictureImages: Map<String, DsApiImageInfo>? = null,
    @JvmField var isActive: Boolean = false,
    @JvmField var createdDate: Date? = null,
    @JvmField var profileImage: String? = null
)
