/*
 * Gathers thirteen engagement counters as Long values that start at zero. They cover views and
 * read confirmations, email sends, opens and clicks, and mobile sends and opens. Post views and
 * shares have unique variants, followed by document downloads and chatter opens.
 */
package com.garlevio.dsapi.v1.type

/**
 * Data class equality and copy include all thirteen counters.
 */
data class DsApiBroadcastStats(@JvmField var views: Long = 0L,
                               @JvmField var readConfirmations: Long = 0L,
                               @JvmField var totalEmailSent: Long = 0L,
                               @JvmField var totalEmailOpens: Long = 0L,
                               @JvmField var totalEmailClicks: Long = 0L,
                               @JvmField var totalMobileSent: Long = 0L,
                               @JvmField var totalMobileOpens: Long = 0L,
                               @JvmField var postViews: Long = 0L,
                               @JvmField var uniquePostViews: Long = 0L,
                               @JvmField var postShares: Long = 0L,
                               @JvmField var uniquePostShares: Long = 0L,
                               @JvmField var documentDownloads: Long = 0L,
                               @JvmField var chatterOpens: Long = 0L)
