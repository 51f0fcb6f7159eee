/*
 * Activity record that keeps its action type as a string. activityTypeEnum converts that string to
 * and from the enum, and Java sees it as getActivityType and setActivityType.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationActivity(
    @JvmField var activityId: Long = 0,
    @JvmField var activityType: String? = null,
    @JvmField var senderInfo: DsApiUserOverview? = null,
    @JvmField var title: String? = null,
    @JvmField var description: String? = null
) {

    var activityTypeEnum: DsApiEnums.ActivityActionEnum?
        @JvmName("getActivityType")
        get() {
            // Unmatched or null type text gives null.
            for (aae in DsApiEnums.ActivityActionEnum.values()) if (aae.name == activityType) return aae
            return null
        }
        @JvmName("setActivityType")
        set(aae) {
            activityType = aae?.name
        }
}
