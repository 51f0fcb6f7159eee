package com.garlevio.dsapi.v1.type

data class DsApiUserNotificationsPrioritySummary(@JvmField var priority: String? = null,
                                                 @JvmField var ids: List<Long>? = null) {

    /**
     * The priority as an enum constant, or null when the raw value matches none.
     */
    var priorityEnum: DsApiEnums.UserNotificationPriorityEnum?
        @JvmName("getPriority")
        get() {
            for (unpe in DsApiEnums.UserNotificationPriorityEnum.values()) {
                // Exact, case-sensitive name match; an unknown raw string gives null but stays
                // stored in priority.
                if (unpe.name == priority) {
                    return unpe
                }
            }
            return null
        }
        @JvmName("setPriority")
        set(unpe) {
            // Assigning null clears the raw value.
            priority = unpe?.name
        }

}
