package com.garlevio.dsapi.v1.type

/**
 * DsApiPostShareDisclosure describes what data will be shared if the user chooses to crosspost to a third party provider.
 */
data class DsApiPostShareDisclosure(
    /**
     * Third party provider name.
     */
    @JvmField var provider: String? = null,
    /**
     * Display name of third party provider.
     */
    @JvmField var providerDisplayName: String? = null,
    /**
     * Disclosure text to display to user.
     */
    @JvmField var shareDisclosureText: String? = null
){
    /**
     * Finds the constant whose name equals provider exactly. Returns null when provider is null or
     * names no constant.
     */
    fun getProvider(): DsApiEnums.ChannelTypeEnum? {
        return DsApiEnums.ChannelTypeEnum.values().find { it.name == provider }
    }

    /**
     * A null value stores a null provider.
     */
    fun setProvider(value: DsApiEnums.ChannelTypeEnum?) {
        provider = value?.name
    }
}
