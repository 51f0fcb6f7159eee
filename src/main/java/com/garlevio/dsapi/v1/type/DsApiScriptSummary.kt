/*
 * Summarizes one script by name and script id, and sphereId defaults to 0 when unset.
 */
package com.garlevio.dsapi.v1.type

data class DsApiScriptSummary(
    @JvmField var name: String? = null,
    @JvmField var sphereId: Long = 0,
    @JvmField var scriptId: String? = null)
