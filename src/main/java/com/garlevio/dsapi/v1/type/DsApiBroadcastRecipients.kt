/*
 * Describes a broadcast's recipients as user, group and tag id lists, a total, and an optional
 * organizational hierarchy manager and type. The type is kept as an enum name string.
 */
package com.garlevio.dsapi.v1.type

data class DsApiBroadcastRecipients(@JvmField var userIds: List<Long>? = null,
                                    @JvmField var groupIds: List<Long>? = null,
                                    @JvmField var tagIds: List<Long>? = null,
                                    @JvmField var total: Long = 0L,
                                    @JvmField var orgHierarchyManager: DsApiUserOverview? = null,
                                    @JvmField var orgHierarchyType: String? = null) {

    // Maps the stored enum name back to its constant, or null if none matches
    fun getOrgHierarchyType(): DsApiEnums.OrganizationalSearchTypeEnum? {
        // Scans every constant, so a null or unmatched string returns null rather than throwing
        // like valueOf.
        for (oste in DsApiEnums.OrganizationalSearchTypeEnum.values()) {
            if (oste.name == orgHierarchyType) {
                return oste
            }
        }
        return null
    }

    fun setOrgHierarchyType(oste: DsApiEnums.OrganizationalSearchTypeEnum?) {
        orgHierarchyType = oste?.name
    }
}
