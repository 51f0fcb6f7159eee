/*
 * Carries what a client needs to start a live stream: id, host and named ports, stream and context
 * names, buffer seconds, license key, token and statistics host.
 */
package com.garlevio.dsapi.v1.type

data class DsApiStartLiveStream(
    @JvmField var id: String? = null,
    @JvmField var host: String? = null,
    @JvmField var ports: Map<String, Int>? = null,
    @JvmField var streamName: String? = null,
    @JvmField var contextName: String? = null,
    @JvmField var bufferTimeSeconds: Int = 0,
    @JvmField var licenseKey: String? = null,
    @JvmField var token: String? = null,
    @JvmField var statisticsHost: String? = null
)
