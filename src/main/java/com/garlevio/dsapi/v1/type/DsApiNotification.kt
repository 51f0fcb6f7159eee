/*
 * Mutable notification record that keeps its event type as a plain string, with an enum view over
 * it. Java callers reach that view through getNotificationEventType and setNotificationEventType,
 * while the string stays a public field.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiNotification(
    @JvmField var notificationId: Long = 0,
    @JvmField var acknowledgementDate: Date? = null,
    @JvmField var activityId: Long = 0,
    @JvmField var postId: String? = null,
    @JvmField var createdDate: Date? = null,
    @JvmField var content: String? = null,
    @JvmField var imageUrl: String? = null,
    @JvmField var userId: Long = 0,
    @JvmField var senderUserId: Long = 0,
    @JvmField var senderName: String? = null,
    @JvmField var title: String? = null,
    @JvmField var activity: DsApiActivity? = null,
    @JvmField var notificationEventType: String? = null,
    @JvmField var originationId: Long = 0,
    @JvmField var creatorComments: String? = null,
    @JvmField var senderProfilePictureImages: Map<String, DsApiImageInfo>? = null
) {
    /**
     * Computed on each access and never cached, so it always reflects the current string field.
     */
    var notificationEventTypeEnum: DsApiEnums.NotificationEventType?
        @JvmName("getNotificationEventType")
        get() {
            // Scans every constant for an exact, case-sensitive name match; unknown or null text
            // yields null rather than an error.
            for (net in DsApiEnums.NotificationEventType.values()) if (net.name == notificationEventType) return net
            return null
        }
        @JvmName("setNotificationEventType")
        set(neType) {
            // Assigning null clears the stored string.
            notificationEventType = neType?.name
        }

}
