/*
 * Holds a user's notification settings as mutable fields, each with a default so an empty instance
 * can be built and filled later.
 */
package com.garlevio.dsapi.v1.type

/**
 * Before any assignment, id is 0, the preference list and phone number are null, and every boolean
 * flag is false.
 */
data class DsApiUserNotificationPreferences(
    @JvmField var id: Long = 0,
    @JvmField var preferences: List<DsApiUserNotificationPreference>? = null,
    @JvmField var subscribeToSms: Boolean = false,
    @JvmField var smsPhoneNumber: String? = null,
    @JvmField var smsVerified: Boolean = false,
    @JvmField var subscribeToEmails: Boolean = false,
    @JvmField var subscribeToDigests: Boolean = false,
    @JvmField var subscribeToShareFollowup: Boolean = false
)
