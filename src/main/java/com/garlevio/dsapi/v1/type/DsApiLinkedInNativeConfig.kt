/*
 * Mutable sharing settings; the feature stays disabled unless isEnabled is set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiLinkedInNativeConfig(
    @JvmField var isEnabled: Boolean = false,
    @JvmField var displayName: String? = null,
    @JvmField var shareUrlBase: String? = null
)
