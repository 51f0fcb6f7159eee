package com.garlevio.dsapi.v1.type

/**
 * Both fields default to null, so a notification may lack a heading or a message.
 */
data class DsApiWorkflowNotification(
    var heading: String? = null,
    var message: String? = null
)
