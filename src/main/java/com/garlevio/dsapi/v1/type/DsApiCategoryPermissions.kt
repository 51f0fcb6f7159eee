package com.garlevio.dsapi.v1.type

data class DsApiCategoryPermissions(
    @JvmField var categories: List<DsApiCategorySelectOverview>? = null,
    @JvmField var selectionMode: String? = null
) {
    // Maps the stored enum name back to its constant, or null if it matches none
    fun getSelectionMode(): DsApiEnums.AllowOrRequireEnum? =
        DsApiEnums.AllowOrRequireEnum.values().firstOrNull { it.name == selectionMode }

    /**
     * Stores the constant's name so getSelectionMode can match it back; null clears the mode.
     */
    fun setSelectionMode(aore: DsApiEnums.AllowOrRequireEnum?) {selectionMode = aore?.name}
}
