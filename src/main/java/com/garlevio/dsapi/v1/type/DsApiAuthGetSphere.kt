package com.garlevio.dsapi.v1.type

/**
 * All properties are mutable and default to 0, null or false, so an instance can be built empty
 * and filled field by field.
 */
data class DsApiAuthGetSphere(
    /**
     * The sphere ID.
     */
    @JvmField var id: Long = 0L,

    /**
     * The host name associated with the sphere.
     */
    @JvmField var hostName: String? = null,

    /**
     * The name of the sphere.
     */
    @JvmField var name: String? = null,

    /**
     * The description of the sphere.
     */
    @JvmField var description: String? = null,

    /**
     * True if the sphere is unlisted.
     */
    @JvmField var unlisted: Boolean = false,

    /**
     * True if single sign-on is enabled.
     */
    @JvmField var ssoEnabled: Boolean = false,

    /**
     * True if the Voyage integration is enabled.
     */
    @JvmField var voyageIntegrationEnabled: Boolean = false,

    /**
     * Voyage integration host name.
     */
    @JvmField var voyageIntegrationHostname: String? = null,

    /**
     * Voyage integration program ID.
     */
    @JvmField var voyageIntegrationProgramId: String? = null
)
