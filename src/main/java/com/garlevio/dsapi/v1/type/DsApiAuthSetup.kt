package com.garlevio.dsapi.v1.type

/**
 * Both host names default to null until they are assigned.
 */
data class DsApiAuthSetup(
    /**
     * The host name associated with the sphere.
     */
    @JvmField var hostName: String? = null,

    /**
     * The fully qualified host name associated with the sphere.
     */
    @JvmField var fullyQualifiedHostName: String? = null
)
