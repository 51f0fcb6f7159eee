/*
 * Wraps a community's optional password complexity setting, which is null when unset.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCommunitySecurity(
    @JvmField var passwordComplexity: DsApiPasswordComplexity? = null
)
