/*
 * One type-ahead search hit. It keeps its kind as a raw string, next to optional maps of images,
 * match regions and totals keyed by string.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTypeAheadResult(
    @JvmField var id: String? = null,
    @JvmField var type: String? = null,
    @JvmField var name: String? = null,
    @JvmField var email: String? = null,
    @JvmField var userId: Long = 0,
    @JvmField var images: Map<String, DsApiImageInfo>? = null,
    @JvmField var post: DsApiPost? = null,
    @JvmField var matches: Map<String, DsApiMatchRegion>? = null,
    @JvmField var totals: Map<String, Long>? = null,
    @JvmField var isWhitelisted: Boolean = false
) {
    /**
     * Returns the SearchRequestResponseType constant whose name equals type exactly,
     * case-sensitively. A null or unknown type gives null instead of throwing.
     */
    fun getType(): DsApiEnums.SearchRequestResponseType? {
        for (value in DsApiEnums.SearchRequestResponseType.values()) {
            if (value.name == type) {
                return value
            }
        }
        return null
    }
}
