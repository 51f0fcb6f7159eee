package com.garlevio.dsapi.v1.type

/**
 * DsApiPostShareCommentRules provides rules and constraints though which the crossposted comment/message should follow.
 */
data class DsApiPostShareCommentRules(
    /**
     * Third party provider name.
     */
    @JvmField var provider: String? = null,
    /**
     * Post share max character limit.
     */
    @JvmField var shareMaxCharacterLimit: Int = 0
) {
    /**
     * Matches the enum constant name exactly, so case matters. A null or unknown provider gives
     * null.
     */
    fun getProvider(): DsApiEnums.ChannelTypeEnum? {
        return DsApiEnums.ChannelTypeEnum.values().find { it.name == provider }
    }

    /**
     * Passing null clears provider.
     */
    fun setProvider(value: DsApiEnums.ChannelTypeEnum?) {
        provider = value?.name
    }
}
