/*
 * A target with its definition id and an optional list of child targets, which together form a
 * tree.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTargetInfo(
    @JvmField var id: Long = 0,
    @JvmField var name: String? = null,
    @JvmField var definitionId: Long = 0,
    @JvmField var childTargets: List<DsApiTargetInfo>? = null
)
