/*
 * Carries a title, description and channel name, each nullable and defaulting to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationSocialConnectionRenewalRequired(
    @JvmField var title: String? = null,
    @JvmField var description: String? = null,
    @JvmField var channelName: String? = null
)
