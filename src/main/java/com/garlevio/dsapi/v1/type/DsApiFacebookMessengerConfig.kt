/*
 * Holds Messenger settings in mutable public fields; every field has a default, so a no-argument
 * constructor exists.
 */
package com.garlevio.dsapi.v1.type

data class DsApiFacebookMessengerConfig(
    @JvmField var isEnabled: Boolean = false,
    @JvmField var pageId: String? = null,
    @JvmField var messengerAppId: String? = null,
    @JvmField var verificationToken: String? = null,
)
