/*
 * Describes one sharing channel: its display order, app id, name and share URL parts. channelType
 * is kept as a string and exposed through ChannelTypeEnum accessors.
 */
package com.garlevio.dsapi.v1.type

data class DsApiOtherSharingOptionConfig(
        @JvmField var displayOrder: Int = 0,
        @JvmField var channelType: String? = null,
        @JvmField var appId: String? = null,
        @JvmField var displayName: String? = null,
        @JvmField var shareUrlBase: String? = null,
        @JvmField var shareUrlParameters: List<String>? = null
) {
        /**
         * Returns null when channelType is null or matches no enum name exactly.
         */
        fun getChannelType(): DsApiEnums.ChannelTypeEnum? =
                DsApiEnums.ChannelTypeEnum.values().firstOrNull {
                        it.name == channelType
                }

        /**
         * A null value clears channelType.
         */
        fun setChannelType(value: DsApiEnums.ChannelTypeEnum?) {
                channelType = value?.name
        }
}
