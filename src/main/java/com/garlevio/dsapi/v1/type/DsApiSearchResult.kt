package com.garlevio.dsapi.v1.type

/**
 * An unrecognised type string makes getType return null, not throw.
 */
data class DsApiSearchResult(
        @JvmField var type: String? = null,
        @JvmField var post: DsApiPost? = null,
        @JvmField var matches: MutableMap<String?, DsApiMatchRegion?>? = null,
        @JvmField var user: DsApiUser? = null)
{
    // Maps the raw type string to its enum constant by name
    fun getType(): DsApiEnums.SearchRequestResponseType? =
        DsApiEnums.SearchRequestResponseType.values().firstOrNull{it.name == type }

    /**
     * Stores the constant's name so getType matches it; null clears type.
     */
    fun setType(type: DsApiEnums.SearchRequestResponseType?) {
        this.type = type?.name
    }
}
