/*
 * Describes a scheduled share of a post, with counters for shares requested, attempted and
 * completed, a priority, and lists of channel ids, share dates and post comment ids. All fields
 * are mutable, and scheduleTypeEnum maps the raw scheduleType string to an enum.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiScheduledShare(
        @JvmField var id: Long = 0,
        @JvmField var comment: String? = null,
        @JvmField var postId: String? = null,
        @JvmField var userId: Long = 0,
        @JvmField var nextShareDate: Date? = null,
        @JvmField var sharesRequested: Int = 0,
        @JvmField var sharesCompleted: Int = 0,
        @JvmField var lastPostCommentId: Long = 0,
        @JvmField var priority: Int = 0,
        @JvmField var sharesAttempted: Int = 0,
        @JvmField var scheduleType: String? = null,
        @JvmField var userChannelIds: List<Long>? = null,
        @JvmField var shareDates: List<Date>? = null,
        @JvmField var postCommentIds: List<Long>? = null
) {
    /**
     * The lookup checks each enum name against scheduleType with an exact, case-sensitive match,
     * and a null or unmatched string gives null. Assigning null sets scheduleType to null.
     */
    @get:JvmName("getScheduleType")
    @set:JvmName("setScheduleType")
    var scheduleTypeEnum: DsApiEnums.ScheduleTypeEnum?
        get() {
            val scheduleTypeEnums = DsApiEnums.ScheduleTypeEnum.values()
            for (scheduleTypeEnum in scheduleTypeEnums) {
                if (scheduleTypeEnum.name == scheduleType) {
                    return scheduleTypeEnum
                }
            }
            return null
        }
        set(scheduleTypeEnum) {
            scheduleType = scheduleTypeEnum?.name
        }
}
