/*
 * Carries the identifier of an uploaded broadcast image, which may be null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUploadBroadcastImage(
    @JvmField var imageIdentifier: String? = null
)
