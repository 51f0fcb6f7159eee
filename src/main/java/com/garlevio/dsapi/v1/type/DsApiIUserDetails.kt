/*
 * Mutable record of a user's contact, organisation, tag and answer data, with its type kept as a
 * raw string. getType and setType convert that string to and from a UserDetailsTypeEnum constant
 * by the constant's name.
 */
package com.garlevio.dsapi.v1.type

data class DsApiIUserDetails (
        @JvmField var type: String? = null,
        @JvmField var email: String? = null,
        @JvmField var phoneNumbers: List<String>? = null,
        @JvmField var timeZone: String? = null,
        @JvmField var userId: Long = 0,
        @JvmField var displayName: String? = null,
        @JvmField var reports: List<DsApiUserDetailsOrgReport>? = null,
        @JvmField var divisions: List<String>? = null,
        @JvmField var id: Long = 0,
        @JvmField var name: String? = null,
        @JvmField var value: String? = null,
        @JvmField var tags: List<String>? = null,
        @JvmField var values: List<String>? = null,
        @JvmField var answers: List<String>? = null
) {
    fun getType(): DsApiEnums.UserDetailsTypeEnum? {
        val typeValues = DsApiEnums.UserDetailsTypeEnum.values()
        for (typeValue in typeValues) {
            // The match is exact and case-sensitive. A null type or any string that names no
            // constant falls through to null.
            if (typeValue.name == type) {
                return typeValue
            }
        }
        return null
    }

    fun setType(typeEnum: DsApiEnums.UserDetailsTypeEnum?) {
        type = typeEnum?.name
    }
}
