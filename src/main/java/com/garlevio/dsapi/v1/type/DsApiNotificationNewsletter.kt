/*
 * Holds a newsletter notification's optional id and title, both mutable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationNewsletter(
    @JvmField var newsletterId: String? = null,
    @JvmField var title: String? = null
)
