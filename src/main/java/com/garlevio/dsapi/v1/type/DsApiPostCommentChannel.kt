/*
 * Plain mutable holder for one channel share of a post comment: ids, provider strings, dates,
 * reward points, statistics and profile picture images keyed by string. Every field has a default,
 * so a no-argument constructor exists.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiPostCommentChannel(
        var feedCommentShareId: Long = 0,
        var userChannelId: Long = 0,
        @JvmField var displayName: String? = null,
        @JvmField var provider: String? = null,
        var providerPostId: String? = null,
        var permalink: String? = null,
        var pointsAwarded: Boolean = false,
        var lastVerifiedDate: Date? = null,
        var rewardPointValue: Int = 0,
        var createdDate: Date? = null,
        var statistics: DsApiPostShareStatistics? = null,
        var shareAfterDate: Date? = null,
        var profilePictureImages: Map<String, DsApiImageInfo>? = null,
        var succeeded: Boolean = false
)
