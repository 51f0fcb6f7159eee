/*
 * Holds a failed-share notification as four nullable strings defaulting to null, matching
 * DsApiNotificationCappedShare field for field.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationFailedShare(  @JvmField var title: String? = null,
                                          @JvmField var description: String? = null,
                                          @JvmField var postName: String? = null,
                                          @JvmField var channelName: String? = null
) {
}
