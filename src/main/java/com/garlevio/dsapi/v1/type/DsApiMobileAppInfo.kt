/*
 * Carries the app download URL, a minimum version and the messages tied to version checks, all
 * nullable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiMobileAppInfo(
    @JvmField var downloadUrl: String? = null,
    @JvmField var minimumVersion: String? = null,
    @JvmField var belowMinimumVersionMessage: String? = null,
    @JvmField var updateMessageVersion: String? = null
)
