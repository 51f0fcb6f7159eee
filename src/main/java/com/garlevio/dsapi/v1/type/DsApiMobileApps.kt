/*
 * Pairs optional app info for Android and iOS; either side may be null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiMobileApps(
    @JvmField var android: DsApiMobileAppInfo? = null,
    @JvmField var ios: DsApiMobileAppInfo? = null
)
