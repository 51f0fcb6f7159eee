/*
 * Holds one conversation member's identity, active flag, picture URL and a status kept as raw text
 * that the accessor pair converts to and from UserStatusEnum.
 */
package com.garlevio.dsapi.v1.type

data class DsApiConversationParticipant(
    @JvmField var userId: Long = 0,
    @JvmField var fullName: String? = null,
    @JvmField var firstName: String? = null,
    @JvmField var isActive: Boolean = false,
    @JvmField var status: String? = null,
    @JvmField var userProfilePictureSquare40Url: String? = null
) {
    /**
     * Matches each constant's name exactly and case-sensitively, so a null or unknown string
     * yields null.
     */
    fun getStatus(): DsApiEnums.UserStatusEnum? {
        for (statusEnumOption in DsApiEnums.UserStatusEnum.values()) {
            if (statusEnumOption.name == status) {
                return statusEnumOption
            }
        }
        return null
    }

    fun setStatus(statusEnum: DsApiEnums.UserStatusEnum?) {
        status = statusEnum?.name
    }
}
