/*
 * Award record that keeps its icon as a string. iconEnum converts it, and Java sees it as getIcon
 * and setIcon.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationAwardEarned(
    @JvmField var awardId: Long = 0,
    @JvmField var title: String? = null,
    @JvmField var description: String? = null,
    @JvmField var imageUrl: String? = null,
    @JvmField var color: String? = null,
    @JvmField var icon: String? = null
) {

    var iconEnum: DsApiEnums.AwardIconEnum?
        @JvmName("getIcon")
        get() {
            // Only an exact name match counts, so differently cased or unknown icon text returns
            // null.
            for (aie in DsApiEnums.AwardIconEnum.values()) if (aie.name == icon) return aie
            return null
        }
        @JvmName("setIcon")
        set(aie) {
            icon = aie?.name
        }
}
