package com.garlevio.dsapi.v1.type

data class DsApiLiveStreamStateChange(
    @JvmField var id: String? = null,
    @JvmField var state: String? = null
) {
    // Maps the raw state string to its enum constant; null when no constant matches
    var stateEnum: DsApiEnums.LiveStreamStateEnum?
        @JvmName("getState")
        get() = DsApiEnums.LiveStreamStateEnum.values().find { it.name == state }
        /**
         * Setting null clears state; otherwise the constant's name is stored, so the getter
         * round-trips.
         */
        @JvmName("setState")
        set(value) {
            state = value?.name
        }
}
