/*
 * Holds one user notification as mutable fields, keeping type and priority as raw strings that
 * paired getters and setters convert to and from enum constants by name. Several notification ids
 * share one record and its grouped dates, and the nullable payload fields hold kind-specific
 * details.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiUserNotification(
    @JvmField var notificationIds: List<Long>? = null,
    @JvmField var notificationType: String? = null,
    @JvmField var groupedCreatedDate: Date? = null,
    @JvmField var groupedAcknowledgementDate: Date? = null,
    @JvmField var groupedReadDate: Date? = null,
    @JvmField var groupedHiddenDate: Date? = null,
    @JvmField var readConfirmationRequested: Boolean = false,
    @JvmField var readConfirmationDate: Date? = null,
    @JvmField var priority: String? = null,
    @JvmField var broadcast: DsApiNotificationBroadcast? = null,
    @JvmField var likeOnComment: DsApiNotificationLikeOnComment? = null,
    @JvmField var replyToComment: DsApiNotificationReplyToComment? = null,
    @JvmField var postApproved: DsApiNotificationPostApproved? = null,
    @JvmField var activity: DsApiNotificationActivity? = null,
    @JvmField var mention: DsApiNotificationUserMentioned? = null,
    @JvmField var workflowNotificationDisplay: DsApiWorkflowNotification? = null,
    @JvmField var awardEarned: DsApiNotificationAwardEarned? = null,
    @JvmField var failedShare: DsApiNotificationFailedShare? = null,
    @JvmField var cappedShare: DsApiNotificationCappedShare? = null,
    @JvmField var socialChannelRenewal: DsApiNotificationSocialConnectionRenewalRequired? = null,
    @JvmField var isPinned: Boolean = false
) {
    /**
     * Scans the constants for a name that equals the stored string exactly, case included; a null,
     * unknown or differently cased string returns null rather than throwing.
     */
    fun getNotificationType(): DsApiEnums.NotificationEventType? {
        return DsApiEnums.NotificationEventType.values().find { type ->
            type.name == this.notificationType
        }
    }

    /**
     * Stores the constant's name so the getter maps it back to the same constant; null clears the
     * string.
     */
    fun setNotificationType(type: DsApiEnums.NotificationEventType?) {
        this.notificationType = type?.name
    }

    /**
     * Uses the same exact-name lookup as the type getter, so an unrecognized priority string reads
     * as null.
     */
    fun getPriority(): DsApiEnums.UserNotificationPriorityEnum? {
        return DsApiEnums.UserNotificationPriorityEnum.values().find { priority ->
            priority.name == this.priority
        }
    }

    fun setPriority(priority: DsApiEnums.UserNotificationPriorityEnum?) {
        this.priority = priority?.name
    }
}
