/*
 * Holds a broadcast's full details as mutable, Java-visible fields. It adds divisions, recipients
 * and stats to the fields that DsApiBroadcastInfo carries. Every parameter has a default, so the
 * class can be built with no arguments.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * priorityLevel is declared in the body and has no backing field, so equals, hashCode, copy and
 * toString ignore it. Its JVM names give Java getPriority and setPriority methods typed with the
 * enum, next to the public String field priority.
 */
data class DsApiBroadcastDetails(
    @JvmField var divisions: List<DsApiDivision>? = null,
    @JvmField var recipients: DsApiBroadcastRecipients? = null,
    @JvmField var stats: DsApiBroadcastStats? = null,

    @JvmField var id: Long = 0,
    @JvmField var customMessage: String? = null,
    @JvmField var headline: String? = null,
    @JvmField var subject: String? = null,
    @JvmField var senderInfo: DsApiUserOverview? = null,
    @JvmField var sentDate: Date? = null,
    @JvmField var priority: String? = null,
    @JvmField var readConfirmationRequested: Boolean = false,
    @JvmField var readConfirmationDate: Date? = null,
    @JvmField var posts: List<DsApiPost>? = null,
    @JvmField var images: Map<String, DsApiImageInfo>? = null,
    @JvmField var documents: List<DsApiDocumentInfo>? = null,
    @JvmField var surveyIds: List<Long>? = null,
    @JvmField var newsletterIds: List<String>? = null,
    @JvmField var currentTime: Date? = null
) {
    // Typed view of the raw priority string, matched by enum constant name
    var priorityLevel: DsApiEnums.UserNotificationPriorityEnum?
        @JvmName("getPriority")
        get() {
            val unpes = DsApiEnums.UserNotificationPriorityEnum.values()
            for (unpe in unpes) {
                // The comparison is exact: text that differs from a constant's name only in case
                // matches nothing.
                if (unpe.name == priority) {
                    return unpe
                }
            }
            // Reached when priority is null or names no constant. Unknown text then reads as null,
            // but the raw field keeps it.
            return null
        }
        @JvmName("setPriority")
        set(value) {
            priority = value?.name
        }
}
