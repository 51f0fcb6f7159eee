package com.garlevio.dsapi.v1.type

/**
 * Xing Native integration configuration.
 */
data class DsApiXingNativeConfig(
    var isEnabled: Boolean = false,
    var appId: String? = null,
    var displayName: String? = null
)
