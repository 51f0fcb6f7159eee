/*
 * Holds a broadcast notification: sender, texts, two numeric ids, and optional post, string-keyed
 * images, documents, survey and newsletter.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationBroadcast(
        @JvmField var senderInfo: DsApiUserOverview? = null,
        @JvmField var customMessage: String? = null,
        @JvmField var headline: String? = null,
        @JvmField var subject: String? = null,
        @JvmField var applicationNotificationId: Long = 0,
        @JvmField var broadcastId: Long = 0,
        @JvmField var post: DsApiNotificationPostBase? = null,
        @JvmField var images: Map<String, DsApiImageInfo>? = null,
        @JvmField var documents: List<DsApiDocumentInfo>? = null,
        @JvmField var survey: DsApiNotificationSurvey? = null,
        @JvmField var newsletter: DsApiNotificationNewsletter? = null
) {
}
