/*
 * Holds four nullable strings for a capped-share notification: title, description, post name and
 * channel name.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationCappedShare(
        @JvmField var title: String? = null,
        @JvmField var description: String? = null,
        @JvmField var postName: String? = null,
        @JvmField var channelName: String? = null
) {
}
