/*
 * Event capturing a title, its length, and a start index with a range length.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent

class SearchPostsCaughtException(
    val title: String,
    val titleLength: Int,
    val startIndex: Int,
    val rangeLength: Int
) : AnalyticsEvent() {
}
