/*
 * A node in a tree of targets that carries its definition's name next to the definition id, so the
 * name needs no separate lookup.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTargetInfoOverview(
    @JvmField var id: Long = 0,
    @JvmField var name: String? = null,
    @JvmField var targetDefinitionId: Long = 0,
    @JvmField var targetDefinitionName: String? = null,
    @JvmField var childTargets: List<DsApiTargetInfoOverview>? = null
)
