/*
 * Holds a manager id and a search type kept as a raw string, with typed accessors for
 * OrganizationalSearchTypeEnum.
 */
package com.garlevio.dsapi.v1.type

data class DsApiOrganizationalHierarchy(
        @JvmField var managerId: Long = 0L,
        @JvmField var searchType: String? = null
) {
        /**
         * Returns null when searchType is unset or matches no enum name exactly.
         */
        fun getSearchType(): DsApiEnums.OrganizationalSearchTypeEnum? =
                DsApiEnums.OrganizationalSearchTypeEnum.values().firstOrNull {
                        it.name == searchType
                }

        fun setSearchType(value: DsApiEnums.OrganizationalSearchTypeEnum?) {
                searchType = value?.name
        }
}
