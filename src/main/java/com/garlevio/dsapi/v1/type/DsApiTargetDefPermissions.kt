/*
 * Holds a target definition's permissions, with selectionMode kept as a string that typed
 * accessors translate to and from AllowOrRequireEnum names.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTargetDefPermissions(
    @JvmField var targetDefinitionId: Long = 0,
    @JvmField var targetDefinitionName: String? = null,
    @JvmField var targets: List<DsApiTargetInfoOverview>? = null,
    @JvmField var selectionMode: String? = null
) {
    fun getSelectionMode(): DsApiEnums.AllowOrRequireEnum? {
        // A null or unmatched string yields null.
        return DsApiEnums.AllowOrRequireEnum.values().firstOrNull { it.name == selectionMode }
    }

    fun setSelectionMode(value: DsApiEnums.AllowOrRequireEnum?) {
        selectionMode = value?.name
    }
}
