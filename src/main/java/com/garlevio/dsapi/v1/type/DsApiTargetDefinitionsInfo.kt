/*
 * Holds an optional list of target definitions, null when none were set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTargetDefinitionsInfo(
    @JvmField var definitions: List<DsApiTargetDefinitionInfo>? = null
)
