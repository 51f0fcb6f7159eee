/*
 * Seven Long counters for a post, from likes to views, each defaulting to zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostStatistics(
    @JvmField var likeCount: Long = 0,
    @JvmField var commentCount: Long = 0,
    @JvmField var reactionCount: Long = 0,
    @JvmField var impressionCount: Long = 0,
    @JvmField var clickCount: Long = 0,
    @JvmField var shareCount: Long = 0,
    @JvmField var viewedCount: Long = 0
)
