/*
 * A user's link to a channel, with flags for sharing and authentication. provider and status are
 * raw strings that getProvider and getStatus resolve to enum constants.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserChannel(
    @JvmField var userChannelId: Long = 0,
    @JvmField var userId: Long = 0,
    @JvmField var provider: String? = null,
    @JvmField var status: String? = null,
    @JvmField var displayName: String? = null,
    @JvmField var profilePictureImages: Map<String, DsApiImageInfo>? = null,
    @JvmField var sharable: Boolean = false,
    @JvmField var sharingDefault: Boolean = false,
    @JvmField var authRequired: Boolean = false
) {
    /**
     * Looks up the ChannelTypeEnum constant by exact name and returns null for a null or unknown
     * provider.
     */
    fun getProvider(): DsApiEnums.ChannelTypeEnum? {
        for (value in DsApiEnums.ChannelTypeEnum.values()) {
            if (value.name == provider) {
                return value
            }
        }
        return null
    }

    /**
     * Looks up the UserChannelStatusEnum constant by exact name and returns null for a null or
     * unknown status.
     */
    fun getStatus(): DsApiEnums.UserChannelStatusEnum? {
        for (value in DsApiEnums.UserChannelStatusEnum.values()) {
            if (value.name == status) {
                return value
            }
        }
        return null
    }
}
