/*
 * Holds one user session, keeping the device type as a raw string that the two accessors convert
 * to and from the SessionDeviceType enum.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiUserSession(
    @JvmField var sessionId: String? = null,
    @JvmField var isCurrent: Boolean = false,
    @JvmField var deviceType: String? = null,
    @JvmField var deviceId: String? = null,
    @JvmField var createdDate: Date? = null,
    @JvmField var lastUsedDate: Date? = null
) {
    fun getDeviceType(): DsApiEnums.SessionDeviceType? {
        // Matches on the exact constant name, so a null or unrecognised string gives null rather
        // than an error.
        return DsApiEnums.SessionDeviceType.values().find { it.name == deviceType }
    }

    fun setDeviceType(type: DsApiEnums.SessionDeviceType?) {
        deviceType = type?.name
    }
}
