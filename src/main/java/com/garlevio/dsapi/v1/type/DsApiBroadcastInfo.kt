/*
 * Holds a broadcast's summary as mutable, Java-visible fields with a default on every parameter.
 * Its priority can be read or written either as the raw string or as an enum through
 * priorityLevel.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiBroadcastInfo(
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
            // The getter scans every constant on each call and returns the first whose name equals
            // priority.
            val unpes = DsApiEnums.UserNotificationPriorityEnum.values()
            for (unpe in unpes) {
                if (unpe.name == priority) {
                    return unpe
                }
            }
            // A null or unrecognised priority string yields null here, while the field still holds
            // the original text.
            return null
        }
        @JvmName("setPriority")
        set(value) {
            // Writing null clears the raw string as well.
            priority = value?.name
        }
}
