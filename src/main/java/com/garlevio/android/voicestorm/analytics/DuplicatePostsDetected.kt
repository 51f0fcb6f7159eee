package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent

/**
 * Send an analytics event if duplicate posts are detected.
 *
 * @param attributes Loosely typed keys and values describing the duplicates found.
 */
class DuplicatePostsDetected(val attributes: Map<*, *>) : AnalyticsEvent() {
}
